/*
 * Maps a tap on the song options list to showOptionsDialog(which + 1), so item 0 opens dialog 1.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class SongOptionsListener implements DialogInterface.OnClickListener
{
	final YourSongs songs;

	SongOptionsListener(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		songs.showOptionsDialog(which + 1);
	}
}
