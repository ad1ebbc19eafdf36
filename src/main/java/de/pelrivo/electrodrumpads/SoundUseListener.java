/*
 * Sends message 5 with -1, a value no list row index can take, when the sound dialog's Use button
 * is pressed.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class SoundUseListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	SoundUseListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.drumEngine.onMessage(5, -1);
	}
}
