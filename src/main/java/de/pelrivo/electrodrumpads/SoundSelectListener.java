/*
 * Sends each tapped row of the sound list to the engine as message 5 with the row index, starting
 * at 0.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class SoundSelectListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	SoundSelectListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.drumEngine.onMessage(5, which);
	}
}
