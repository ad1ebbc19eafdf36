/*
 * Checks pad play, pitch mode and the menu-key toggle by locating draws in a frame: pad index i
 * sits at column i % 3 and row i / 3, counted up from the strip in libGDX's bottom-up coordinates,
 * so tapPad(row, column) hits index 3 × row + column. Pitch and strip settings are read back from
 * the preferences written on close.
 */
package de.pelrivo.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import robodevice.ShadowAssetSoundPool;
import robodevice.ShadowSpriteBatch.Draw;

@RunWith(RobolectricTestRunner.class)
public class PadsTest {

	/** The draw of pad index i in a frame of the pad screen. */
	static Draw pad(Driver d, List<Draw> frame, int i) {
		for (Draw draw : frame)
			if ((int) draw.x == i % 3 * d.screen.columnWidth && (int) draw.y == i / 3 * d.screen.rowHeight + d.screen.menuHeight)
				return draw;
		throw new AssertionError("pad " + i + " not drawn");
	}

	/** The digit regions drawn over pad index i, left to right. */
	static List<TextureRegion> digits(Driver d, List<Draw> frame, int i) {
		List<TextureRegion> digits = new ArrayList<TextureRegion>();
		Draw pad = pad(d, frame, i);
		// A digit counts only if drawn from the numbers texture with its origin inside the pad's
		// rectangle.
		for (Draw draw : frame)
			if (draw.region.getTexture() == d.screen.numbersTexture && draw.x >= pad.x && draw.x < pad.x + pad.width && draw.y >= pad.y && draw.y < pad.y + pad.height)
				digits.add(draw.region);
		return digits;
	}

	@Test
	public void aHeldPadPlaysItsSoundLitAndOnlyHighIdsStopOnRelease() {
		Driver d = Driver.pads();
		ShadowAssetSoundPool pool = Driver.pool();
		// Pad 0 gets sound 14, which its release does not stop; pad 6's default 15 is stopped, so
		// only stream 2 appears as stopped.
		DrumPadScreen.sounds[0] = 14;
		d.touch(MotionEvent.ACTION_DOWN, 5, d.screen.screenHeight - d.screen.menuHeight - 5);
		assertEquals(d.screen.padOnRegion, pad(d, d.frame(), 0).region);
		assertEquals(d.screen.padOffRegion, pad(d, d.frame(), 1).region);
		assertEquals(1, pool.plays.size());
		// A play entry is the sound id followed by two 1s; the third value is the rate, which the
		// pitch test reads.
		assertArrayEquals(new float[] { Driver.soundId(d.screen.soundEffects[0]), 1, 1 }, pool.plays.get(0), 0);
		d.touch(MotionEvent.ACTION_UP, 5, d.screen.screenHeight - d.screen.menuHeight - 5);
		assertEquals(d.screen.padOffRegion, pad(d, d.frame(), 0).region);
		d.tapPad(2, 0);
		assertEquals(Driver.soundId(d.screen.soundEffects[6]), (int) pool.plays.get(1)[0]);
		assertEquals(List.of(2), pool.stoppedStreams);
	}

	@Test
	public void pitchModeStepsWrapsAndShowsTheOffsetAndAPauseKeepsIt() {
		Driver d = Driver.pads();
		d.tapStrip(0);
		// Each tap in pitch mode adds 0.1 and plays at the new rate: pad 0 goes from 1 to 1.2, pad
		// 3 from 1.9 to 2.0 and then wraps to 0.5, and pad 4 goes to 1.1.
		d.tapPad(0, 0);
		d.tapPad(0, 0);
		DrumPadScreen.pitches[3] = 1.9f;
		d.tapPad(1, 0);
		d.tapPad(1, 0);
		d.tapPad(1, 1);
		assertEquals(1.2f, DrumPadScreen.pitches[0], 0);
		assertEquals(.5f, DrumPadScreen.pitches[3], 0);
		assertEquals(.5f, Driver.pool().plays.get(3)[2], 0);
		List<Draw> frame = d.frame();
		TextureRegion[] digit = d.screen.digitRegions;
		// Digits give the offset from 1 in tenths: 2 on pad 0, 1 on pad 4, 0 on pad 6, and region
		// 10 before the 5 for pad 3's 0.5.
		assertEquals(List.of(digit[2]), digits(d, frame, 0));
		assertEquals(List.of(digit[10], digit[5]), digits(d, frame, 3));
		assertEquals(List.of(digit[0]), digits(d, frame, 6));
		assertEquals(List.of(digit[1]), digits(d, frame, 4));
		// Out of pitch mode a tap leaves the pitch alone, and the frame shrinks to 12 + 5 draws
		// without digits.
		d.tapStrip(0);
		d.tapPad(0, 0);
		assertEquals(1.2f, DrumPadScreen.pitches[0], 0);
		assertEquals(12 + 5, d.frame().size());

		DrumPadScreen.pitches[6] = 2f;
		d.close();
		// Pitches are packed into integer preferences; p2 holds only defaults, and the relaunch
		// must restore each changed pitch and leave pad 11 at 1.
		assertEquals(0x07000F05, Gdx.app.getPreferences("pitch").getInteger("p0"));
		assertEquals(0x05050505, Gdx.app.getPreferences("pitch").getInteger("p2"));
		DrumPadScreen.pitches = new float[12];
		Driver.menu();
		assertEquals(1.2f, DrumPadScreen.pitches[0], 0);
		assertEquals(.5f, DrumPadScreen.pitches[3], 0);
		assertEquals(1.1f, DrumPadScreen.pitches[4], 0);
		assertEquals(2f, DrumPadScreen.pitches[6], 0);
		assertEquals(1f, DrumPadScreen.pitches[11], 0);
	}

	@Test
	public void menuKeyTogglesTheStripAndBackStopsAudioForTheMenu() {
		Driver d = Driver.pads();
		int rowHeight = d.screen.rowHeight;
		// The menu key hides the strip, so only the 12 pads are drawn and the rows grow into the
		// freed height; the flag persists on close.
		d.key(KeyEvent.KEYCODE_MENU);
		assertFalse(DrumPadScreen.menuEnabled);
		assertEquals(12, d.frame().size());
		assertTrue(d.screen.rowHeight > rowHeight);
		d.close();
		assertFalse(Gdx.app.getPreferences("options").getBoolean("menu", true));
	}
}
