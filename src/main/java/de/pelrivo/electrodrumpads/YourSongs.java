/*
 * Lists the recorded songs, plays one on a short tap and opens an options menu on a long tap.
 * selectedIndex, nameInput and player are shared with the listener classes and SongPlayer, which
 * read the chosen song from the list adapter at selectedIndex. Playback is prepared on a new
 * thread, and every change to player holds this activity's lock. When songs exist, the description
 * dialog shows on each visit until it is acknowledged.
 */
package de.pelrivo.electrodrumpads;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import de.pelrivo.audio.WavFiles;

import java.util.ArrayList;

public class YourSongs extends ListActivity implements
		AdapterView.OnItemLongClickListener
{
	/**
	 * Rename dialog field. It is set when dialog 2 is built and cleared after a rename or an
	 * abort.
	 */
	EditText nameInput;
	/**
	 * At most one player exists at a time. Every path that replaces it holds this activity's lock
	 * and stops and releases the old one first.
	 */
	MediaPlayer player;
	/**
	 * SongPlayer reads it to scale playback to the music stream volume.
	 */
	AudioManager audioManager;

	/**
	 * -1 until a row is tapped; each tap sets it before a dialog or player reads it.
	 */
	int selectedIndex = -1;

	/**
	 * Ids 0 to 4 pick the options menu, delete confirmation, rename, export and description. Each
	 * call builds and shows a new dialog.
	 */
	final void showOptionsDialog(int index)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (index)
		{
		case 0:
			builder.setItems(R.array.yoursongs_options, new SongOptionsListener(this));
			break;

		case 1:
			builder.setMessage(R.string.do_you_really_want_to_delete_this_song)
					.setPositiveButton(R.string.yes, new DeleteSongListener(this))
					.setNegativeButton(R.string.no, null);
			break;

		case 2:
			final View v = getLayoutInflater().inflate(R.layout.save, null);
			nameInput = (EditText) v.findViewById(R.id.name);

			final NameFilter nameFilter = new NameFilter(this);
			final InputFilter oldFilter[] = nameInput.getFilters();
			final InputFilter newFilter[] = new InputFilter[oldFilter.length + 1];

			// index is reused as a countdown that copies the old filters from the last one down to
			// 0 and stops at -1.
			index = oldFilter.length;

			while (--index != -1)
			{
				newFilter[index] = oldFilter[index];
			}

			newFilter[newFilter.length - 1] = nameFilter;
			nameInput.setFilters(newFilter);

			builder.setTitle(R.string.rename_big)
					.setView(v)
					.setPositiveButton(R.string.rename, new RenameListener(this))
					.setNegativeButton(R.string.abort, new RenameCancelListener(this));
			break;

		case 3:
			builder.setTitle(R.string.export)
					.setMessage(R.string.do_you_want_to_copy_this_song_in_your_music_folder)
					.setPositiveButton(R.string.yes, new ExportSongListener(this))
					.setNegativeButton(R.string.no, null);
			break;

		case 4:
			// The OK button's listener records the acknowledgement, so this dialog stops
			// appearing.
			builder.setMessage(R.string.here_you_can_find_a_list_of_your_recorded_songs_short_press_play_song_long_press_options)
					.setNeutralButton(R.string.ok, new DescriptionAckListener(this));
		}

		builder.create().show();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		final Window w = getWindow();
		w.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		w.clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		w.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getListView().setOnItemLongClickListener(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Volume keys on this screen adjust the music stream, the same stream SongPlayer reads.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final ArrayList<String> names = WavFiles.listNames();

		// With no songs a toast is shown instead of the description, and the empty list is still
		// set as the adapter.
		if (names.isEmpty() == true)
		{
			Toast.makeText(this, R.string.there_are_no_songs, Toast.LENGTH_SHORT)
					.show();
		}
		else if (Gdx.app.getPreferences("yoursongs")
				.getBoolean("description", false) == false)
		{
			showOptionsDialog(4);
		}

		setListAdapter(new SongAdapter(this, this, names));
	}

	/**
	 * Synchronized like SongPlayer.run. It stops any playing song before the options open, so they
	 * act on a song that is not playing.
	 */
	@Override
	public synchronized boolean onItemLongClick(AdapterView parent, View view, int position,
			long id)
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}

		selectedIndex = position;
		showOptionsDialog(0);

		// Returning true consumes the long press, so no short-tap click follows it.
		return (true);
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v, int position, long id)
	{
		// A second tap on the same row while it plays stops it. Any other tap starts the tapped
		// song on a new thread, which replaces the current player.
		if (selectedIndex == position && player != null && player.isPlaying())
		{
			player.stop();
			player.release();
			player = null;
		}
		else
		{
			// Set before the thread starts, because SongPlayer reads it to pick the file.
			selectedIndex = position;
			new Thread(new SongPlayer(this)).start();
		}
	}

	@Override
	public synchronized void onStop()
	{
		super.onStop();

		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}
}
