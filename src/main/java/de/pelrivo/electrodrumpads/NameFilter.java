/*
 * Rejects an inserted chunk of text as a whole by returning an empty replacement if any character
 * in it is a slash or backslash. Returning null accepts the chunk unchanged.
 */
package de.pelrivo.electrodrumpads;

import android.text.InputFilter;
import android.text.Spanned;

class NameFilter implements InputFilter
{
	final YourSongs songs;

	NameFilter(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public CharSequence filter(final CharSequence source, int start, final int end,
			final Spanned dest, final int dstart, final int dend)
	{
		while (start != end)
		{
			if (source.charAt(start) == '\\' || source.charAt(start) == '/')
			{
				return ("");
			}
			else
				++start;
		}

		return (null);
	}
}
