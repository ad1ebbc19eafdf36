/*
 * Tells the drum engine that the sound dialog was cancelled, by back or by Abort, through message
 * 5 with Integer.MIN_VALUE.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class SoundDismissListener implements DialogInterface.OnCancelListener
{
	final MainActivity activity;

	SoundDismissListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.drumEngine.onMessage(5, Integer.MIN_VALUE);
	}
}
