/*
 * Stores 4 as "rate" in the "info" preferences, the same value RateListener stores, and flushes it
 * to storage at once.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class NeverAskAgainListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	NeverAskAgainListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Preferences pref = Gdx.app.getPreferences("info");
		pref.putInteger("rate", 4);
		pref.flush();
	}
}
