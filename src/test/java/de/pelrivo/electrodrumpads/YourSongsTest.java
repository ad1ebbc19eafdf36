/*
 * Tests the Your songs screen under Robolectric. Each test writes WAV files into Driver.SONGS and
 * opens the screen from the main menu with open, then drives it by tapping rows, long-pressing for
 * the options dialog and pressing dialog buttons. rows reads the shown names back from the list
 * adapter, option walks through the options dialog and returns the dialog its item opens, and
 * playing waits for a new player to start. The "description" flag in the "yoursongs" preferences
 * decides whether open shows the first-visit hint.
 */
package de.pelrivo.electrodrumpads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import de.pelrivo.audio.Driver;
import de.pelrivo.audio.WavProcessor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class YourSongsTest {

	Driver app = Driver.menu();
	/**
	 * Kept so a test can pause and stop the activity that open built.
	 */
	ActivityController<YourSongs> controller;

	/** Opens Your songs from the main menu with the given songs recorded, and the hint marked seen if asked. */
	YourSongs open(boolean hintSeen, String... songs) {
		// The sample count grows with the name's length, so songs with different names give files
		// of different sizes.
		for (String song : songs)
			WavProcessor.writeWav(Driver.SONGS + song + ".wav", new short[44100 + song.length()]);
		if (hintSeen)
			Gdx.app.getPreferences("yoursongs").putBoolean("description", true);
		// Clears earlier dialogs, so a null latest dialog means this opening showed none.
		ShadowAlertDialog.reset();
		app.activity.openScreen((byte) 0);
		// The intent that the menu started is handed to Robolectric, which builds YourSongs and
		// runs it up to resumed.
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		controller = Robolectric.buildActivity(YourSongs.class, intent).setup();
		return controller.get();
	}

	static String[] rows(YourSongs songs) {
		String[] rows = new String[songs.getListAdapter().getCount()];
		// Fills the array from the last row to the first, reading the text of each row's R.id.song
		// view.
		for (int i = rows.length; i-- != 0;)
			rows[i] = ((TextView) songs.getListAdapter().getView(i, null, songs.getListView()).findViewById(R.id.song)).getText().toString();
		return rows;
	}

	/** Long-presses a row and picks an item of its options. */
	static AlertDialog option(YourSongs songs, int row, int item) {
		ListView list = songs.getListView();
		// The row is passed as both position and id, with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		AlertDialog options = Driver.dialog();
		// Checks that the long-press offered exactly the options in R.array.yoursongs_options
		// before one is clicked.
		assertArrayEquals(songs.getResources().getStringArray(R.array.yoursongs_options), shadowOf(options).getItems());
		shadowOf(options).clickOnItem(item);
		return Driver.dialog();
	}

	@Test
	public void listsTheSongsSortedWithAHintOnTheFirstVisit() {
		assertEquals(0, open(false).getListAdapter().getCount());
		assertEquals(app.activity.getString(R.string.there_are_no_songs), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		YourSongs songs = open(false, "b", "a", "C");
		// "C" comes before "a", so the order follows character codes and ignores no case.
		assertArrayEquals(new String[] { "C", "a", "b" }, rows(songs));
		// The neutral button closes the hint and stores its flag, so the next open shows no
		// dialog.
		Driver.press(Driver.dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(Gdx.app.getPreferences("yoursongs").getBoolean("description"));
		open(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	MediaPlayer playing(YourSongs songs, int row, MediaPlayer before) {
		shadowOf(songs.getListView()).performItemClick(row);
		// Passing the former player as before keeps the wait from ending on a player that is still
		// set.
		Driver.await(() -> songs.player != before && songs.player != null && songs.player.isPlaying());
		return songs.player;
	}

	@Test
	public void aTapPlaysOrStopsASongAndLeavingStopsIt() {
		YourSongs songs = open(true, "a", "b");
		MediaPlayer a = playing(songs, 0, null);
		assertEquals(Uri.fromFile(Gdx.files.external(Driver.SONGS + "a.wav").file()), shadowOf(a).getSourceUri());
		AudioManager audio = songs.getSystemService(AudioManager.class);
		// The player's volume is the music stream's volume over its maximum, with no tolerance.
		assertEquals((float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), shadowOf(a).getLeftVolume(), 0);
		// Tapping the playing row again stops it, clears player and releases it.
		shadowOf(songs.getListView()).performItemClick(0);
		assertNull(songs.player);
		assertEquals(State.END, shadowOf(a).getState());
		a = playing(songs, 0, null);
		MediaPlayer b = playing(songs, 1, a);
		assertEquals(State.END, shadowOf(a).getState());
		// Opening the first option's dialog already ends b, though the dialog is left unanswered.
		option(songs, 1, 0);
		assertEquals(State.END, shadowOf(b).getState());
		playing(songs, 1, null);
		controller.pause().stop();
		assertNull(songs.player);
		// b's source now throws IOException, so running a SongPlayer on it leaves no player set.
		ShadowMediaPlayer.addException(DataSource.toDataSource(songs, shadowOf(b).getSourceUri()), new IOException());
		new SongPlayer(songs).run();
		assertNull(songs.player);
	}

	@Test
	public void deleteRemovesTheFileAndItsRow() {
		YourSongs songs = open(true, "a", "b");
		Driver.press(option(songs, 0, 0), AlertDialog.BUTTON_POSITIVE);
		assertFalse(Gdx.files.external(Driver.SONGS + "a.wav").exists());
		assertArrayEquals(new String[] { "b" }, rows(songs));
	}

	@Test
	public void renameTakesOnlyANewNameAndKeepsTheListSorted() {
		YourSongs songs = open(true, "a", "b");
		AlertDialog rename = option(songs, 1, 1);
		songs.nameInput.setText("x\\y");
		// The input refuses the text with a backslash as a whole, leaving the field empty.
		assertEquals("", songs.nameInput.getText().toString());
		Driver.press(rename, AlertDialog.BUTTON_POSITIVE);
		// Confirming an empty name shows the rename dialog again.
		rename = Driver.dialog();
		songs.nameInput.setText("a");
		Driver.press(rename, AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.activity.getString(R.string.a_song_with_this_name_already_exists), ShadowToast.getTextOfLatestToast());
		// The spaces are trimmed, so the file becomes 0.wav and sorts before "a".
		songs.nameInput.setText(" 0 ");
		Driver.press(Driver.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(Gdx.files.external(Driver.SONGS + "0.wav").exists());
		assertFalse(Gdx.files.external(Driver.SONGS + "b.wav").exists());
		assertArrayEquals(new String[] { "0", "a" }, rows(songs));
	}

	@Test
	public void exportCopiesTheSongIntoTheMusicFolder() throws Exception {
		YourSongs songs = open(true, "a", "b");
		Driver.press(option(songs, 1, 2), AlertDialog.BUTTON_POSITIVE);
		// The third option copies the song, byte for byte, into the public Music folder under the
		// same name.
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "b.wav");
		assertArrayEquals(Files.readAllBytes(Gdx.files.external(Driver.SONGS + "b.wav").file().toPath()), Files.readAllBytes(copy.toPath()));
	}
}
