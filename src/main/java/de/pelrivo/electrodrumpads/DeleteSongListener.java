/*
 * Deletes the long-pressed song's file once the user confirms. The name leaves the list only if
 * WavFiles.deleteSample returns true, so the list keeps the name when the deletion fails.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;
import de.pelrivo.audio.WavFiles;

class DeleteSongListener implements DialogInterface.OnClickListener
{
	final YourSongs songs;

	DeleteSongListener(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final SongAdapter songAdapter = (SongAdapter) songs.getListAdapter();

		if (WavFiles.deleteSample((String) songAdapter.getItem(songs.selectedIndex)) == true)
		{
			songAdapter.remove(songAdapter.getItem(songs.selectedIndex));
		}
	}
}
