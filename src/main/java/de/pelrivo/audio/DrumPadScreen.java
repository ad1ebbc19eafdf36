/*
 * Runs a twelve-pad drum screen on libGDX as both application listener and input processor, moving
 * from LOADING through MENU to IDLE. create loads the textures and starts AssetLoader, which fills
 * the regions, sounds and pitches and then switches to MENU. In IDLE, render polls every touch
 * pointer each frame to play pads, and while recording it appends NoteEvents stamped in samples
 * since recordStart. Stopping a take starts a MixTask thread in saveThread, and a name that later
 * reaches onMessage starts RecordingSaver, which waits for that thread. The static pitch and sound
 * arrays are shared with those threads and written to preferences in pause.
 */
package de.pelrivo.audio;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class DrumPadScreen implements ApplicationListener, InputProcessor {

	final static byte IDLE = 0, MENU = 1, LOADING = 2;
	// nanoseconds per sample at 44.1 kHz
	final static long NANOS_PER_SAMPLE = 22675L;

	/**
	 * Per-pad playback rates in tenths from 0.5 to 2.0, indexed row * 3 + column, with row 0 just
	 * above the bottom strip.
	 */
	static float[] pitches = new float[12];
	static byte[] sounds = new byte[12];

	static PadConfig config;

	static boolean menuEnabled;

	/**
	 * Set by resetSounds so that resume rebuilds the Sound objects from the restored ids.
	 */
	private static boolean soundsDirty;

	/**
	 * pitchMode makes a press raise that pad's pitch instead of playing it normally, and
	 * pendingSoundChange makes the next pressed pad take selectedSound.
	 */
	private boolean pitchMode, musicPlaying, recording, pendingSoundChange;
	/**
	 * Set only by onMessage type 3; MixTask mixes the track in only while this is true.
	 */
	boolean trackLoaded;
	private byte selectedSound;
	byte state = LOADING;

	/**
	 * Pixel layout: topBarHeight is the strip at the top, menuHeight the button strip at the
	 * bottom, and rowHeight by columnWidth one pad cell. playPosition is the track position in
	 * samples when the take began.
	 */
	int screenWidth, screenHeight, menuHeight, rowHeight, columnWidth, topBarHeight, trackIndex, playPosition;
	private int recordStart;

	long startTime;
	Thread saveThread;

	Texture texture, numbersTexture, menuTexture;

	private TextureRegion fullRegion;
	TextureRegion backgroundRegion, padOffRegion, padOnRegion, topBarRegion;
	TextureRegion[] digitRegions, menuRegions, labelRegions;

	Sound[] soundEffects;

	private Music music;

	private SpriteBatch batch;

	private boolean[] padPlayed = new boolean[12];
	private boolean[] padTouched = new boolean[12];

	ArrayList events;

	ScreenController controller;

	String pendingName;


	public DrumPadScreen(ScreenController sc, PadConfig pc) {

		controller = sc;
		config = pc;

	}


	/**
	 * render picks up the change only on its next layout pass, that is, once topBarHeight differs
	 * from the banner height.
	 */
	public static boolean toggleMenu() {

		menuEnabled = !menuEnabled;
		return menuEnabled;
	}


	public static boolean isMenuEnabled() {

		return menuEnabled;
	}


	/**
	 * Stores byte 5 for every row of each column's packed int, which is the stored form of 1.0.
	 */
	public static void resetPitches() {

		byte i = 12;
		while (i-- != 0)
			pitches[i] = 1f;
		Preferences prefs = Gdx.app.getPreferences("pitch");
		i = 3;
		while (i-- != 0)
			prefs.putInteger("p" + i, 0x05050505);
		prefs.flush();
	}


	public static boolean pitchesAtDefault() {

		for (float pitch : pitches)
			if (pitch != 1)
				return false;
		return true;
	}


	public static void resetSounds() {

		Preferences prefs = Gdx.app.getPreferences("sound");
		byte i;
		for (i = 12; i-- != 0;)
			prefs.putInteger("s" + i, sounds[i] = config.sounds[i]);
		prefs.flush();
		soundsDirty = true;
	}


	public static boolean soundsAtDefault() {

		for (byte i = 12; i-- != 0;)
			if (sounds[i] != config.sounds[i])
				return false;
		return true;
	}


	/**
	 * Starting a take creates a new event list and stamps recordStart as nanoTime divided into
	 * samples, so an event one second later has time about 44101. Stopping a take appends the -100
	 * end marker, stops any music and passes the events to MixTask on saveThread before opening
	 * dialog 2.
	 */
	private void toggleRecording() {

		recording = !recording;
		if (recording) {
			events = new ArrayList<NoteEvent>();
			recordStart = (int) (System.nanoTime() / NANOS_PER_SAMPLE);
			if (trackLoaded)
				playPosition = (int) (music.getPosition() * 44100d);
			pitchMode = pendingSoundChange = false;
			controller.showMessage(0);
		} else {
			events.add(new NoteEvent((int) (System.nanoTime() / NANOS_PER_SAMPLE - recordStart), (byte) -100));
			if (music != null) {
				music.stop();
				music.dispose();
				music = null;
			}
			musicPlaying = false;
			saveThread = new Thread(new MixTask(this));
			saveThread.start();
			controller.openDialog((byte) 2);
		}
	}


	@Override
	public void create() {

		Gdx.input.setInputProcessor(this);

		Gdx.gl.glClearColor(config.clearColor[0], config.clearColor[1], config.clearColor[2], 1);
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();

		batch = new SpriteBatch(24);

		texture = new Texture(Gdx.files.internal("texture.png"));
		numbersTexture = new Texture(Gdx.files.internal("numbers.png"));

		// The splash image is the only region render needs before AssetLoader has run.
		fullRegion = new TextureRegion(texture, 0, 0, 600, 800);
		switch (controller.getLanguage()) {
			case 0:
				menuTexture = new Texture(Gdx.files.internal("menu_en.png"));
				break;
			case 1:
				menuTexture = new Texture(Gdx.files.internal("menu_ko.png"));
				break;
		}

		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		numbersTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		menuTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		startTime = System.currentTimeMillis();
		Thread loader = new Thread(new AssetLoader(this));
		loader.start();
	}


	@Override
	public void resize(int width, int height) {
	}


	/**
	 * Handles replies from the controller. Type 1 loops file data + 24 (data 3 plays "27.wav")
	 * without marking a track, type 3 loops a WavFiles entry that MixTask will mix, type 5
	 * previews or arms a sound change, and type 2 names the finished take. Every branch that
	 * starts playback first stops and disposes the old music, so only one Music object is alive at
	 * a time.
	 */
	public void onMessage(int type, Object data) {

		switch (type) {
			case 1:
				if (music != null) {
					music.stop();
					music.dispose();
					music = null;
				}
				trackLoaded = false;
				music = Gdx.audio.newMusic(Gdx.files.internal((Integer) data + 24 + ".wav"));
				music.setLooping(true);
				music.play();
				musicPlaying = true;
				break;
			case 2:
				// A null name discards the take, and so does a name for a take that pause has
				// already dropped. Any other name starts the saver, which waits for mixing to end.
				if (data != null && saveThread != null) {
					controller.openDialog((byte) 0);
					pendingName = (String) data;
					Thread saver = new Thread(new RecordingSaver(this));
					saver.start();
				} else {
					saveThread = null;
					events = null;
					pendingName = null;
				}
				break;
			case 3:
				if (music != null) {
					music.stop();
					music.dispose();
					music = null;
				}
				musicPlaying = false;
				trackIndex = (Integer) data;
				music = Gdx.audio.newMusic(WavFiles.getFileAt(trackIndex));
				music.setLooping(true);
				music.play();
				trackLoaded = true;
				break;
			case 5:
				if (music != null) {
					music.stop();
					music.dispose();
					music = null;
				}
				musicPlaying = trackLoaded = false;
				// MIN_VALUE only stops playback. -1 arms the next pad press to take selectedSound.
				// Any other value is a sound id, which is stored as selectedSound and played once
				// without looping.
				switch ((Integer) data) {
					case Integer.MIN_VALUE:
						return;
					case -1:
						controller.showMessage(1);
						pendingSoundChange = true;
						pitchMode = false;
						return;
					default:
						selectedSound = (byte) (int) ((Integer) data);
						music = Gdx.audio.newMusic(Gdx.files.internal(selectedSound + ".wav"));
						music.play();
						return;
				}
		}
	}


	@Override
	public boolean keyTyped(char character) {

		return false;
	}


	/**
	 * Back and Menu are always reported as used, so during LOADING, Back is swallowed and does
	 * nothing.
	 */
	@Override
	public boolean keyDown(int keycode) {

		boolean used = true;
		switch (keycode) {
			case Keys.MENU:
				if (state == IDLE) {
					toggleMenu();
					// Makes render recompute the strip and row heights, as resume does.
					topBarHeight = -999;
				}
				break;
			case Keys.BACK:
				switch (state) {
					case IDLE:
						if (recording)
							toggleRecording();
						else {
							if (music != null) {
								music.stop();
								music.dispose();
								music = null;
							}
							musicPlaying = false;
							trackLoaded = false;
							pendingSoundChange = false;
							state = MENU;
						}
						break;
					case MENU:
						Gdx.app.exit();
						break;
				}
				break;
			default:
				used = false;
				break;
		}
		return used;
	}


	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		return false;
	}


	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		return false;
	}


	@Override
	public boolean mouseMoved(int x, int y) {

		return false;
	}


	@Override
	public boolean scrolled(int amount) {

		return false;
	}


	@Override
	public void render() {

		// Layout is recomputed whenever the bar height differs from the one the controller reports;
		// resume forces this with a sentinel. Without a banner, the bar region takes its place at
		// full width in its own 188 by 38 proportions.
		if (controller.getBannerHeight() != topBarHeight) {
			topBarHeight = controller.getBannerHeight();
			if (topBarHeight == 0)
				topBarHeight = screenWidth * 38 / 188;
			menuHeight = menuEnabled ? (int) (screenWidth / 6.975f) : 0;
			rowHeight = (screenHeight - menuHeight - topBarHeight) >> 2;
		}
		switch (state) {
			case IDLE:
				// Touch flags are rebuilt from scratch each frame for pointers 0 to 11, while
				// padPlayed keeps the previous frame's state so that presses and releases can be
				// detected.
				byte i = 12;
				while (i-- != 0)
					padTouched[i] = false;
				i = 12;
				while (i-- != 0) {
					if (Gdx.input.isTouched(i)) {
						// Measured upward from the top of the bottom strip; at a height of 800
						// with menuHeight 68 and rowHeight 183, getY 700 gives y 32, which is row
						// 0.
						int y = screenHeight - Gdx.input.getY(i) - menuHeight;
						if (y > 0 && -1 < y / rowHeight && y / rowHeight < 4)
							padTouched[y / rowHeight * 3 + Math.min(Gdx.input.getX(i) / columnWidth, 2)] = true;
					}
				}
				i = 12;
				while (i-- != 0) {
					if (padTouched[i]) {
						// Only the first frame of a press acts; holding a pad does nothing more
						// until a release clears padPlayed.
						if (!padPlayed[i]) {
							if (pitchMode) {
								// Adds a tenth, truncates to tenths and wraps anything above 2.0
								// back to 0.5, so repeated taps cycle through the range.
								pitches[i] = (byte) ((pitches[i] + .1f) * 10) / 10f;
								if (pitches[i] > 2)
									pitches[i] = .5f;
								soundEffects[i].play(1, pitches[i], 0);
								padPlayed[i] = true;
							} else if (pendingSoundChange) {
								// One-shot: the pad's old Sound is freed, the new id is loaded
								// with pitch 1, and the change is cleared after this pad.
								soundEffects[i].dispose();
								soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal(selectedSound + ".wav"));
								sounds[i] = selectedSound;
								pitches[i] = 1;
								pendingSoundChange = false;
								padPlayed[i] = true;
							} else {
								soundEffects[i].play(1, pitches[i], 0);
								padPlayed[i] = true;
								if (recording)
									events.add(new NoteEvent((int) (System.nanoTime() / NANOS_PER_SAMPLE - recordStart), sounds[i]));
							}
						}
						continue;
					}
					// Only sound ids above config.maxRingingSound are cut off on release, and the
					// release is logged as the negated id; lower ids ring out.
					if (padPlayed[i] && sounds[i] > config.maxRingingSound) {
						soundEffects[i].stop();
						if (recording)
							events.add(new NoteEvent((int) (System.nanoTime() / NANOS_PER_SAMPLE - recordStart), (byte) -sounds[i]));
					}
					padPlayed[i] = false;
				}
				// 7938257 samples is about 180 s at 44.1 kHz, after which the take ends by itself. The
				// difference is cast like the event times, since recordStart keeps only an int.
				if (recording && (int) (System.nanoTime() / NANOS_PER_SAMPLE - recordStart) > 7938257)
					toggleRecording();
				Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				batch.begin();
				// Here y counts the three columns and x the four rows, so padTouched[x * 3 + y]
				// matches the touch index.
				for (byte y = 3; y-- != 0;)
					for (byte x = 4; x-- != 0;)
						batch.draw(padTouched[x * 3 + y] ? padOnRegion : padOffRegion, y * columnWidth, x * rowHeight + menuHeight, columnWidth, rowHeight);
				// Label j is centred at (j + 1) / 6 of the screen width and drawn at its texture
				// width over 600 of the screen width, so the x offset is half that drawn width.
				if (menuEnabled)
					for (byte j = 5; j-- != 0;)
						batch.draw(labelRegions[j], screenWidth / 6 * (j + 1) - screenWidth / (1200f / labelRegions[j].getRegionWidth()), screenWidth / 29.9f, screenWidth / (600f / labelRegions[j].getRegionWidth()), screenWidth / 13.95f);
				if (controller.getBannerHeight() == 0)
					batch.draw(topBarRegion, 0, screenHeight - topBarHeight, screenWidth, topBarHeight);
				if (pitchMode)
					for (byte x = 3; x-- != 0;)
						for (byte y = 4; y-- != 0;) {
							// Pitch 1.0 gives 0, and 2.0 gives 10, drawn as 1 then 0; 0.5 gives
							// -5, drawn as cell 10 and then 5.
							byte digit = (byte) (pitches[y * 3 + x] * 10 - 10);
							if (digit == 10) {
								batch.draw(digitRegions[1], columnWidth * x + columnWidth / 9, rowHeight * y + menuHeight + rowHeight / 6, columnWidth / 3, rowHeight / 1.5f);
								batch.draw(digitRegions[0], columnWidth * x + columnWidth / 9 * 4, rowHeight * y + menuHeight + rowHeight / 6, columnWidth / 3, rowHeight / 1.5f);
							} else if (digit < 0) {
								batch.draw(digitRegions[10], columnWidth * x + columnWidth / 9, rowHeight * y + menuHeight + rowHeight / 6, columnWidth / 3, rowHeight / 1.5f);
								batch.draw(digitRegions[-digit], columnWidth * x + columnWidth / 9 * 4, rowHeight * y + menuHeight + rowHeight / 6, columnWidth / 3, rowHeight / 1.5f);
							} else
								batch.draw(digitRegions[digit], columnWidth * x + columnWidth / 3, rowHeight * y + menuHeight + rowHeight / 6, columnWidth / 3, rowHeight / 1.5f);
						}
				// IDLE ends the batch itself and returns; the other states share the end call
				// after the switch.
				batch.end();
				return;
			case MENU:
				Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				batch.begin();
				batch.draw(backgroundRegion, 0, 0, screenWidth, screenHeight - topBarHeight);
				float area = screenHeight - topBarHeight;
				for (byte j = 6; j-- != 0;)
					batch.draw(menuRegions[j], screenWidth / 3.5294118f, area / 32f + j * (area / 6.0150375f), screenWidth / 2.0761247f, area / 9.195402f);
				if (controller.getBannerHeight() == 0)
					batch.draw(topBarRegion, 0, screenHeight - topBarHeight, screenWidth, topBarHeight);
				break;
			case LOADING:
				Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				batch.begin();
				batch.draw(fullRegion, 0, 0, screenWidth, screenHeight);
				break;
		}
		batch.end();
	}


	@Override
	public boolean keyUp(int keycode) {

		return false;
	}


	/**
	 * Always consumes the touch. In IDLE, the bottom strip is split into five equal buttons: at a
	 * width of 480 each is 96 pixels, so x 300 gives button 3. While recording, a tap anywhere in
	 * the strip only stops the take.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Touch y grows downward, so the bar drawn at the top of the screen is y <
		// topBarHeight.
		if (y < topBarHeight) {
			if (state != LOADING && controller.getBannerHeight() == 0)
				controller.openScreen((byte) 4);
		} else
			switch (state) {
				case IDLE:
					if (y > screenHeight - menuHeight) {
						if (recording) {
							toggleRecording();
							break;
						}
						pendingSoundChange = false;
						switch (x / (screenWidth / 5)) {
							case 0:
								pitchMode = !pitchMode;
								break;
							case 1:
								if (musicPlaying) {
									if (music != null) {
										music.stop();
										music.dispose();
										music = null;
									}
									musicPlaying = false;
								} else
									controller.openDialog((byte) 1);
								break;
							case 2:
								toggleRecording();
								break;
							case 3:
								if (trackLoaded) {
									if (music != null) {
										music.stop();
										music.dispose();
										music = null;
									}
									trackLoaded = false;
								} else
									controller.openDialog((byte) 3);
								break;
							// Button 4, and any x past five whole buttons, resets selectedSound
							// and opens the sound dialog.
							default:
								selectedSound = 0;
								controller.openDialog((byte) 5);
								break;
						}
					}
					break;
				case MENU:
					// The area below the bar is cut into six equal bands counted from the top;
					// band 0 enters the pads, and band 5 or beyond opens screen 4.
					switch ((y - topBarHeight) / ((screenHeight - topBarHeight) / 6)) {
						case 0:
							state = IDLE;
							break;
						case 1:
							controller.openScreen((byte) 0);
							break;
						case 2:
							controller.openScreen((byte) 1);
							break;
						case 3:
							controller.openScreen((byte) 2);
							break;
						case 4:
							controller.openScreen((byte) 3);
							break;
						default:
							controller.openScreen((byte) 4);
							break;
					}
					break;
			}
		return true;
	}


	/**
	 * Drops any music and any unsaved take, so a name that arrives afterwards is discarded by
	 * onMessage, and then saves pitches, sound ids and the strip flag.
	 */
	@Override
	public void pause() {

		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
		musicPlaying = false;
		trackLoaded = false;
		recording = false;
		pendingSoundChange = false;
		saveThread = null;
		events = null;
		pendingName = null;
		Preferences prefs = Gdx.app.getPreferences("pitch");
		byte i = 3;
		int value;
		// packs the four pitches of a column into one int, one byte each
		while (i-- != 0) {
			value = 0;
			// A pitch p is stored as p * 10 - 5, so 1.0, 1.5, 0.5 and 2.0 in one column pack to
			// 0x050A000F, which AssetLoader decodes back.
			value |= (int) (pitches[i] * 10) - 5 & 0xFF;
			value <<= 8;
			value |= (int) (pitches[i + 3] * 10) - 5 & 0xFF;
			value <<= 8;
			value |= (int) (pitches[i + 6] * 10) - 5 & 0xFF;
			value <<= 8;
			value |= (int) (pitches[i + 9] * 10) - 5 & 0xFF;
			prefs.putInteger("p" + i, value);
		}
		prefs.flush();
		prefs = Gdx.app.getPreferences("sound");
		for (i = 12; i-- != 0;)
			prefs.putInteger("s" + i, sounds[i]);
		prefs.flush();
		prefs = Gdx.app.getPreferences("options");
		prefs.putBoolean("menu", menuEnabled);
		prefs.flush();
	}


	@Override
	public void resume() {

		Gdx.gl.glClearColor(config.clearColor[0], config.clearColor[1], config.clearColor[2], 1);
		// Forces render to recompute the layout, since the banner height may have changed while
		// paused.
		topBarHeight = -999;
		// The pads still hold Sounds loaded for the old ids, so all twelve are reloaded from the
		// restored ids.
		if (soundsDirty) {
			soundsDirty = false;
			byte i = 12;
			while (i-- != 0) {
				soundEffects[i].dispose();
				soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal(sounds[i] + ".wav"));
			}
		}
	}


	@Override
	public void dispose() {
		
		// Null checks cover resources that are not yet assigned, some of which only AssetLoader
		// creates on its own thread.
		if (texture != null)
			texture.dispose();
		if (numbersTexture != null)
			numbersTexture.dispose();
		if (menuTexture != null)
			menuTexture.dispose();
		if (batch != null)
			batch.dispose();
		if (soundEffects != null)
			for (Sound sound : soundEffects)
				if (sound != null)
					sound.dispose();
	}
}
