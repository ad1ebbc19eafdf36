/*
 * Stores 0 as "rate" in the "info" preferences when the rating prompt is put off. The other two
 * buttons of that prompt store 4.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class LaterListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	LaterListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Preferences pref = Gdx.app.getPreferences("info");
		pref.putInteger("rate", 0);
		pref.flush();
	}
}
