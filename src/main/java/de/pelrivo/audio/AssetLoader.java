/*
 * Fills in a DrumPadScreen's texture regions, pad sounds, pitches and starting layout on its own
 * thread, which create starts. Saved "sound" and "pitch" preferences override the PadConfig
 * defaults, and the "info" counter decides whether dialog 4 opens. The state changes from LOADING
 * to MENU last, and only once at least one second has passed since startTime, so render keeps
 * drawing the splash until every region it uses is assigned.
 */
package de.pelrivo.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class AssetLoader implements Runnable {

	final DrumPadScreen screen;


	AssetLoader(DrumPadScreen ds) {

		screen = ds;
	}


	@Override
	public void run() {

		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		screen.backgroundRegion = new TextureRegion(screen.texture, 604, 0, 600, 800);
		screen.padOffRegion = new TextureRegion(screen.texture, 1208, 0, 186, 186);
		screen.padOnRegion = new TextureRegion(screen.texture, 1208, 188, 186, 186);
		screen.topBarRegion = new TextureRegion(screen.texture, 1206, 764, 188, 38);

		screen.labelRegions = new TextureRegion[5];
		screen.labelRegions[0] = new TextureRegion(screen.texture, 1208, 378, 111, 43);
		screen.labelRegions[1] = new TextureRegion(screen.texture, 1208, 425, 11, 43);
		screen.labelRegions[2] = new TextureRegion(screen.texture, 1208, 472, 33, 43);
		screen.labelRegions[3] = new TextureRegion(screen.texture, 1208, 519, 62, 43);
		screen.labelRegions[4] = new TextureRegion(screen.texture, 1208, 566, 14, 43);

		int width = screen.menuTexture.getWidth();
		screen.menuRegions = new TextureRegion[6];
		// Six full-width strips, each 87 pixels high, stacked in the menu texture; strip i starts
		// at y = i * 87.
		for (byte i = (byte) screen.menuRegions.length; i-- != 0;)
			screen.menuRegions[i] = new TextureRegion(screen.menuTexture, 0, i * 87, width, 87);

		screen.digitRegions = new TextureRegion[11];
		// Eleven 64 by 101 cells spaced 66 pixels apart; render draws index 10 before a negative
		// pitch value.
		for (byte i = (byte) screen.digitRegions.length; i-- != 0;)
			screen.digitRegions[i] = new TextureRegion(screen.numbersTexture, i * 66, 0, 64, 101);
		Preferences prefs = Gdx.app.getPreferences("sound");
		// A pad without a saved "s" entry keeps its PadConfig id, which also names its file, so id
		// 7 loads "7.wav".
		for (byte i = 12; i-- != 0;)
			DrumPadScreen.sounds[i] = (byte) prefs.getInteger("s" + i, DrumPadScreen.config.sounds[i]);
		screen.soundEffects = new Sound[12];
		for (byte i = 12; i-- != 0;)
			screen.soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal(DrumPadScreen.sounds[i] + ".wav"));

		// Read before the layout below: render recomputes the layout from it as soon as the bar
		// height differs.
		DrumPadScreen.menuEnabled = Gdx.app.getPreferences("options").getBoolean("menu", true);
		screen.screenWidth = Gdx.graphics.getWidth();
		screen.screenHeight = Gdx.graphics.getHeight();
		screen.topBarHeight = 0;
		screen.menuHeight = (int) (screen.screenWidth / 6.975f);
		screen.columnWidth = screen.screenWidth / 3;
		// The four pad rows share the height left over; at 480 by 800, menuHeight is 68 and
		// rowHeight is (800 - 68) >> 2 = 183.
		screen.rowHeight = (screen.screenHeight - screen.menuHeight - screen.topBarHeight) >> 2;

		prefs = Gdx.app.getPreferences("pitch");
		byte i = 3;
		// Each stored int holds one column's four pitches, one byte per row starting at the top
		// byte; a byte b becomes (b + 5) / 10, so the default 5 gives 1.0.
		while (i-- != 0) {
			int pitch = prefs.getInteger("p" + i, 0x05050505);
			DrumPadScreen.pitches[i] = ((pitch >> 24 & 0xFF) + 5) / 10f;
			DrumPadScreen.pitches[i + 3] = ((pitch >> 16 & 0xFF) + 5) / 10f;
			DrumPadScreen.pitches[i + 6] = ((pitch >> 8 & 0xFF) + 5) / 10f;
			DrumPadScreen.pitches[i + 9] = ((pitch & 0xFF) + 5) / 10f;
		}

		prefs = Gdx.app.getPreferences("info");
		// Counts launches up to 3. From then on, dialog 4 opens on every launch, since the count
		// is no longer increased.
		int rate = prefs.getInteger("rate");
		if (rate == 3)
			screen.controller.openDialog((byte) 4);
		else if (rate < 3) {
			prefs.putInteger("rate", ++rate);
			prefs.flush();
		}

		System.gc();
		while (System.currentTimeMillis() - screen.startTime < 1000);
		screen.state = DrumPadScreen.MENU;
	}
}
