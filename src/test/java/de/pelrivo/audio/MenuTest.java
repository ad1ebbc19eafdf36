/*
 * Taps each menu row, each a sixth of the screen below the ad banner, and checks the activity or
 * page it starts; then checks that unresolvable page intents and taps inside the banner start
 * nothing, and that Back from the menu finishes the activity.
 */
package de.pelrivo.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import de.pelrivo.electrodrumpads.Options;
import de.pelrivo.electrodrumpads.YourSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void rowsOpenTheirScreensAndBackFinishes() {
		Driver d = Driver.menu();
		ShadowActivity shadow = shadowOf(d.activity);
		int bar = d.activity.getBannerHeight(), row = (d.screen.screenHeight - bar) / 6;
		d.tap(50, bar + row + 10);
		assertEquals(YourSongs.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		d.tap(50, bar + 2 * row + 10);
		assertEquals(Options.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		String[] pages = { "https://studio-page.example/pages/app", "market://details?id=com.example.donation", "market://search?q=pub:Example+Publisher" };
		for (int r = 3; r < 6; r++) {
			d.tap(50, bar + r * row + 10);
			Intent page = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[r - 3], page.getDataString());
		}
		// With activity checks on none of the three pages resolves, and openScreen must survive
		// each.
		shadowOf(d.activity.getApplication()).checkActivities(true);
		for (byte page = 2; page < 5; page++)
			d.activity.openScreen(page);
		shadowOf(d.activity.getApplication()).checkActivities(false);
		d.tap(50, bar / 2);
		assertNull(shadow.getNextStartedActivity());
		// Row 0 opens the pads; Back from there returns to the menu instead of finishing.
		d.tap(50, bar + 10);
		assertEquals(DrumPadScreen.IDLE, d.screen.state);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(DrumPadScreen.MENU, d.screen.state);
		((View) ReflectionHelpers.getField(d.activity, "adView")).layout(0, 0, 0, 0);
		d.tap(50, 10);
		assertEquals(pages[2], shadow.getNextStartedActivity().getDataString());
		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(d.activity.isFinishing());
	}
}
