/*
 * Handles the delete confirmation's positive button: it drops the activity's save-name field and
 * passes message 2, with no payload, to the drum engine.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	DeleteConfirmListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.nameInput = null;
		activity.drumEngine.onMessage(2, null);
	}
}
