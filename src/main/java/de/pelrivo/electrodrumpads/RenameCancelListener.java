/*
 * Clears the list's rename field when renaming is aborted, the same reset RenameListener does
 * after a successful rename.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener
{
	final YourSongs songs;

	RenameCancelListener(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		songs.nameInput = null;
	}
}
