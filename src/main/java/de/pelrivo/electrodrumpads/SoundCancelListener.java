/*
 * Cancels the sound dialog from its negative button, which fires SoundDismissListener and so
 * reports Integer.MIN_VALUE to the engine.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class SoundCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	SoundCancelListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
