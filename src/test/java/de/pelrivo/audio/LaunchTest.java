/*
 * Checks the first launch: one splash draw, then the menu frame, the default sound loaded on every
 * pad and the launch counter; a second test checks that a Korean locale picks the Korean menu
 * texture.
 */
package de.pelrivo.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import robodevice.ShadowSpriteBatch.Draw;
import robodevice.ShadowTexture;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startsWithSplashThenMenuAndLoadsThePadSounds() throws Exception {
		Driver d = new Driver();
		List<Draw> splash = d.frame();
		assertEquals(1, splash.size());
		assertEquals(600, splash.get(0).region.getRegionWidth());
		assertEquals("texture.png", ((ShadowTexture) Shadow.extract(splash.get(0).region.getTexture())).file.name());
		Driver.await(() -> d.screen.state == DrumPadScreen.MENU);
		List<Draw> menu = d.frame();
		assertEquals(7, menu.size());
		assertEquals(d.screen.backgroundRegion, menu.get(0).region);
		// The menu regions follow the background in reverse index order, so draw 1 is
		// menuRegions[5] and draw 6 is menuRegions[0].
		for (int j = 6; j-- != 0;)
			assertEquals(d.screen.menuRegions[j], menu.get(6 - j).region);
		// Default sound id per pad index, compared through the apk offset where each pad's loaded
		// file starts.
		byte[] ids = { 5, 6, 4, 3, 2, 1, 15, 0, 7, 18, 17, 16 };
		for (int i = 12; i-- != 0;)
			assertEquals(d.offsetOf(ids[i] + ".wav"), d.padSound(i));
		assertEquals(1, Gdx.app.getPreferences("info").getInteger("rate"));
		d.close();
		assertTrue(d.activity.isDestroyed());
	}

	@Test
	@Config(qualifiers = "ko")
	public void aKoreanDeviceGetsTheKoreanMenu() {
		Driver d = Driver.menu();
		assertEquals(1, d.activity.getLanguage());
		assertEquals("menu_ko.png", ((ShadowTexture) Shadow.extract(d.screen.menuTexture)).file.name());
	}
}
