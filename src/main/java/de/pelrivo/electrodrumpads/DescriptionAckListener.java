/*
 * Stores in the "yoursongs" preferences that the list description was acknowledged, so
 * YourSongs.onCreate stops showing it. Flushing writes the value to storage at once.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class DescriptionAckListener implements DialogInterface.OnClickListener
{
	final YourSongs songs;

	DescriptionAckListener(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Preferences pref = Gdx.app.getPreferences("yoursongs");
		pref.putBoolean("description", true);
		pref.flush();
	}
}
