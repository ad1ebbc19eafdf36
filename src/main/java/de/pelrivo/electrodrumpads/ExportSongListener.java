/*
 * Handles the export confirmation by passing two values to WavFiles.copySample: the device's
 * public music directory path and the name of the song at selectedIndex in the list adapter.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;
import android.os.Environment;
import de.pelrivo.audio.WavFiles;

class ExportSongListener implements DialogInterface.OnClickListener
{
	final YourSongs songs;

	ExportSongListener(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		WavFiles.copySample(
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_MUSIC).toString(),
				(String) ((SongAdapter) songs.getListAdapter()).getItem(songs.selectedIndex));
	}
}
