/*
 * Runs on the UI thread and shows the dialog for the activity's dialogId, read when it runs.
 */
package de.pelrivo.electrodrumpads;

class ShowDialogRunnable implements Runnable
{
	final MainActivity activity;

	ShowDialogRunnable(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void run()
	{
		activity.showMainDialog(activity.dialogId);
	}
}
