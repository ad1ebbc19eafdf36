/*
 * Answers "no" on the delete confirmation by posting dialog id 2 again, so the name prompt is
 * built anew with a fresh field.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	DeleteDismissListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.openDialog((byte) 2);
	}
}
