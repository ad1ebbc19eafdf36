/*
 * Applies the rename dialog's name to the selected song. A blank or already used name reopens the
 * dialog; otherwise the file is renamed and the list entry is replaced and resorted.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;
import android.widget.Toast;
import de.pelrivo.audio.WavFiles;

class RenameListener implements DialogInterface.OnClickListener
{
	final YourSongs songs;

	RenameListener(final YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Trimmed, so a name of only spaces counts as blank. Slashes and backslashes were already
		// blocked by NameFilter.
		final String name = songs.nameInput.getText().toString().trim();

		if (name.equals(""))
		{
			// Reopening builds a new dialog from the layout, so the typed text is not carried
			// over.
			songs.showOptionsDialog(2);
		}
		else if (WavFiles.sampleExists(name))
		{
			songs.showOptionsDialog(2);
			Toast.makeText(songs.getApplicationContext(),
					R.string.a_song_with_this_name_already_exists, Toast.LENGTH_LONG)
					.show();
		}
		else
		{
			final SongAdapter songAdapter = (SongAdapter) songs.getListAdapter();

			WavFiles.renameSample((String) songAdapter.getItem(songs.selectedIndex), name);
			songAdapter.remove(songAdapter.getItem(songs.selectedIndex));
			songAdapter.add(name);
			// Resorts by plain String order, so uppercase names come before lowercase ones.
			songAdapter.sort(new NameComparator(this));
			songs.nameInput = null;
		}
	}
}
