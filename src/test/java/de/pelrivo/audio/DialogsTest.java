package de.pelrivo.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;

import de.pelrivo.electrodrumpads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import robodevice.ShadowAssetSoundPool;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void beatsLoopTheChosenItemUntilTheButtonOrBack() throws Exception {
		Driver d = Driver.pads();
		d.tapStrip(1);
		AlertDialog beats = Driver.dialog();
		assertArrayEquals(d.activity.getResources().getStringArray(R.array.metronom_list), shadowOf(beats).getItems());
		// Item 2 of the beat list starts 26.wav as a looping MediaPlayer held by the screen.
		shadowOf(beats).clickOnItem(2);
		ShadowMediaPlayer music = shadowOf(d.music());
		assertEquals(d.asset("26.wav"), music.getDataSource());
		assertEquals(State.STARTED, music.getState());
		assertTrue(d.music().isLooping());
		// A second tap on the same button stops the beat: the screen drops its music and the old
		// player ends released.
		d.tapStrip(1);
		assertNull(d.music());
		assertEquals(State.END, music.getState());
		d.tapStrip(1);
		shadowOf(Driver.dialog()).clickOnItem(0);
		music = shadowOf(d.music());
		// Back while a beat plays both releases the player and leaves the pads for the menu.
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(State.END, music.getState());
		assertEquals(DrumPadScreen.MENU, d.screen.state);
	}

	@Test
	public void aPickedSoundPreviewsAndGoesToTheNextTappedPad() throws Exception {
		Driver d = Driver.pads();
		ShadowAssetSoundPool pool = Driver.pool();
		// Off the default, so the check below shows that taking a new sound resets the pad's pitch
		// to 1.
		DrumPadScreen.pitches[0] = 1.5f;
		d.tapStrip(4);
		AlertDialog picker = Driver.dialog();
		assertEquals(24, shadowOf(picker).getItems().length);
		// Clicking an item only previews it; the choice takes effect after the positive button and
		// the next pad tap.
		shadowOf(picker).clickOnItem(7);
		assertEquals(d.asset("7.wav"), shadowOf(d.music()).getDataSource());
		Driver.press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals(d.activity.getResources().getStringArray(R.array.main)[1], ShadowToast.getTextOfLatestToast());
		assertNull(d.music());
		// The armed pad takes sound 7 instead of playing, so the pool records no play.
		d.tapPad(0, 0);
		assertEquals(0, pool.plays.size());
		assertEquals(7, DrumPadScreen.sounds[0]);
		assertEquals(1f, DrumPadScreen.pitches[0], 0);
		assertEquals(d.offsetOf("7.wav"), d.padSound(0));

		d.tapStrip(4);
		picker = Driver.dialog();
		shadowOf(picker).clickOnItem(9);
		// Negative and Back both drop the previewed item 9, so pad 1 keeps its default sound 6 and
		// plays as usual.
		Driver.press(picker, DialogInterface.BUTTON_NEGATIVE);
		assertNull(d.music());
		d.tapStrip(4);
		picker = Driver.dialog();
		shadowOf(picker).clickOnItem(9);
		picker.onBackPressed();
		Driver.await(() -> true);
		assertNull(d.music());
		d.tapPad(0, 1);
		assertEquals(1, pool.plays.size());
		assertEquals(6, DrumPadScreen.sounds[1]);

		d.close();
		assertEquals(7, Gdx.app.getPreferences("sound").getInteger("s0"));
		// Clearing the static array proves that the relaunch loads pad 0's sound from the
		// preferences the close wrote.
		DrumPadScreen.sounds = new byte[12];
		Driver next = Driver.menu();
		assertEquals(7, DrumPadScreen.sounds[0]);
		assertEquals(next.offsetOf("7.wav"), next.padSound(0));
	}

	/**
	 * Writes rate through Android SharedPreferences, which libGDX preferences on Android share by
	 * name, then launches and returns the dialog that launch showed, or null.
	 */
	static AlertDialog rateDialogAt(int rate) {
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putInt("rate", rate).commit();
		ShadowAlertDialog.reset();
		Driver.menu();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theRateDialogShowsOnTheLaunchThatReadsThree() {
		assertNull(rateDialogAt(2));
		assertEquals(3, Gdx.app.getPreferences("info").getInteger("rate"));
		Driver.press(rateDialogAt(3), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, Gdx.app.getPreferences("info").getInteger("rate"));
		Driver.press(rateDialogAt(3), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, Gdx.app.getPreferences("info").getInteger("rate"));
		assertNull(rateDialogAt(4));
		Driver.press(rateDialogAt(3), DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, Gdx.app.getPreferences("info").getInteger("rate"));
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=de.pelrivo.electrodrumpads", store.getDataString());
		// With activity checks on, the market link resolves to no activity, yet positive must
		// still store 4 without throwing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Driver.press(rateDialogAt(3), DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, Gdx.app.getPreferences("info").getInteger("rate"));
	}
}
