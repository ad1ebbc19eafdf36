package de.pelrivo.electrodrumpads;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import de.pelrivo.audio.WavFiles;

/**
 * Runs on its own thread. It stops any current player, then plays the song at selectedIndex as
 * read at run time.
 */
class SongPlayer implements Runnable
{
	final YourSongs songs;

	SongPlayer(YourSongs yourSongs)
	{
		songs = yourSongs;
	}

	@Override
	public void run()
	{
		// Quick taps start a thread each, so the player is checked and replaced under the
		// activity's lock, as the activity itself does.
		synchronized (songs)
		{
			if (songs.player != null)
			{
				songs.player.stop();
				songs.player.release();
				songs.player = null;
			}

			songs.player = MediaPlayer.create(songs.getApplicationContext(),
					Uri.fromFile(WavFiles.getSampleFile((String) ((SongAdapter) songs.getListAdapter()).getItem(songs.selectedIndex))));

			// create gives null for a file that cannot be played.
			if (songs.player == null)
				return;

			// Both channels get the current music stream volume, as a gain from 0 to 1.
			final float vol = (float) songs.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ songs.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			songs.player.setVolume(vol, vol);
			songs.player.start();
		}
	}
}
