/*
 * Shows, on the UI thread, a short toast with the string at messageIndex in R.array.main. An index
 * outside that array throws.
 */
package de.pelrivo.electrodrumpads;

import android.widget.Toast;

class MainToast implements Runnable
{
	final MainActivity activity;

	MainToast(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void run()
	{
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getStringArray(R.array.main)[activity.messageIndex],
				Toast.LENGTH_SHORT).show();
	}
}
