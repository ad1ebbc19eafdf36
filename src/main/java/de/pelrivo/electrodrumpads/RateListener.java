/*
 * Handles the rating prompt's positive button. It stores 4 as "rate" in the "info" preferences,
 * the same value as never-ask-again, and then opens the app store page for this app's package
 * name.
 */
package de.pelrivo.electrodrumpads;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class RateListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	RateListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Preferences pref = Gdx.app.getPreferences("info");
		// The value is stored before the store page opens, so it is kept even when no app can open
		// the page.
		pref.putInteger("rate", 4);
		pref.flush();
		// Without an app store on the device, the dialog just closes.
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
}
