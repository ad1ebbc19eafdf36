package de.pelrivo.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import de.pelrivo.electrodrumpads.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import robodevice.ShadowAssetSoundPool;
import robodevice.ShadowSpriteBatch;
import robodevice.ShadowSpriteBatch.Draw;

/** Drives MainActivity as a user would: launch, touches, keys, and what the next frame draws. */
public final class Driver {

	/** The folder the app keeps its songs in, below the external storage root. */
	public static final String SONGS = "/.pelrivo/drumpads/wav/";

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final DrumPadScreen screen;

	public Driver() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		screen = (DrumPadScreen) activity.getApplicationListener();
	}

	/** Launches MainActivity and waits for the main menu. */
	public static Driver menu() {
		Driver d = new Driver();
		await(() -> d.screen.state == DrumPadScreen.MENU);
		d.frame();
		return d;
	}

	/** Launches MainActivity and opens the pad screen. */
	public static Driver pads() {
		Driver d = menu();
		d.tap(d.screen.screenWidth / 2, d.activity.getBannerHeight() + 10);
		return d;
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next alert dialog to show. */
	public static AlertDialog dialog() {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog;
	}

	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		await(() -> true);
	}

	/** What the first frame begun after this call draws. */
	public List<Draw> frame() {
		for (int i = 2; i-- != 0;) {
			ShadowSpriteBatch.lastFrame = null;
			await(() -> ShadowSpriteBatch.lastFrame != null);
		}
		return ShadowSpriteBatch.lastFrame;
	}

	View view() {
		return ((AndroidGraphics) Gdx.graphics).getView();
	}

	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		frame();
	}

	/** Presses and releases at x, y in the view's pixels, y growing downward. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the pad at row (0 at the bottom) and column. */
	public void tapPad(int row, int column) {
		tap(column * screen.columnWidth + 5, screen.screenHeight - screen.menuHeight - row * screen.rowHeight - 5);
	}

	/** Taps the strip button 0 to 4. */
	public void tapStrip(int button) {
		tap(button * screen.screenWidth / 5 + 5, screen.screenHeight - 5);
	}

	public void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/** The SoundPool stand-in behind Gdx.audio. */
	public static ShadowAssetSoundPool pool() {
		return Shadow.extract(ReflectionHelpers.getField(Gdx.audio, "soundPool"));
	}

	/** The SoundPool id of a loaded Sound. */
	public static int soundId(Sound sound) {
		return ReflectionHelpers.getField(sound, "soundId");
	}

	/** The start offset in the apk of the sound file that pad i has loaded. */
	public long padSound(int pad) {
		return pool().loadedOffsets.get(soundId(screen.soundEffects[pad]) - 1);
	}

	/** The start offset of an asset in the apk, as the SoundPool stand-in keeps it for loads. */
	public long offsetOf(String asset) throws IOException {
		try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
			return fd.getStartOffset();
		}
	}

	/** The MediaPlayer stand-in behind the screen's music, or null without music. */
	public MediaPlayer music() {
		Object music = ReflectionHelpers.getField(screen, "music");
		return music == null ? null : (MediaPlayer) ReflectionHelpers.getField(music, "player");
	}

	/** An asset as MediaPlayer names it. */
	public DataSource asset(String name) throws IOException {
		try (AssetFileDescriptor asset = activity.getAssets().openFd(name)) {
			return DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
		}
	}

	/** Pauses and finishes the activity, as leaving the app does. */
	public void close() {
		activity.finish();
		controller.pause().stop().destroy();
	}
}
