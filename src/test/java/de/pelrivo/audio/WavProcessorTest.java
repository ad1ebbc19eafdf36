/*
 * Tests WavProcessor's writing, reading, pitch resampling, looping segment reads and mixing
 * without launching the app, by giving Gdx.files an AndroidFiles over the test application. pcm
 * parses and checks the 44-byte header of 16-bit mono 44100 Hz PCM, and ramp supplies samples that
 * differ by position.
 */
package de.pelrivo.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WavProcessorTest {

	@Before
	public void files() {
		Application app = RuntimeEnvironment.getApplication();
		Gdx.files = new AndroidFiles(app.getAssets(), app.getFilesDir().getAbsolutePath());
	}

	/** The samples of a 16-bit mono WAV with a 44-byte header, after checking that header. */
	public static short[] pcm(InputStream in) throws IOException {
		ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
		in.close();
		assertEquals("RIFF", new String(wav.array(), 0, 4));
		// The RIFF size counts every byte after the first 8, and the data size at byte 40 every
		// byte after the header.
		assertEquals(wav.capacity() - 8, wav.getInt(4));
		assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
		assertEquals(1, wav.getShort(20));
		assertEquals(1, wav.getShort(22));
		assertEquals(44100, wav.getInt(24));
		assertEquals(16, wav.getShort(34));
		assertEquals(wav.capacity() - 44, wav.getInt(40));
		short[] data = new short[wav.getInt(40) / 2];
		wav.position(44);
		wav.asShortBuffer().get(data);
		return data;
	}

	static short[] ramp(int length) {
		short[] data = new short[length];
		for (int i = length; i-- != 0;)
			data[i] = (short) (i - 16000);
		return data;
	}

	@Test
	public void writtenAndReadDataStayTheSame() throws IOException {
		short[] data = ramp(5001);
		WavProcessor.writeWav("/t/ramp.wav", data);
		assertArrayEquals(data, pcm(Gdx.files.external("/t/ramp.wav").read()));
		assertArrayEquals(data, WavProcessor.readWavSegment("/t/ramp.wav", 0, data.length));
		assertArrayEquals(pcm(Gdx.files.internal("24.wav").read()), WavProcessor.readWav("24.wav"));
	}

	@Test
	public void pitchShiftResamplesBySteps() {
		short[] data = { 0, 100, 200, 300, 400 };
		// Step 5 keeps the data, step 0 doubles its length with midpoints and repeats the last
		// sample, step 15 keeps every second sample, and step 10 reads at positions 0, 1.5 and 3.
		assertArrayEquals(data, WavProcessor.pitchShift(5, data));
		assertArrayEquals(new short[] { 0, 50, 100, 150, 200, 250, 300, 350, 400, 400 }, WavProcessor.pitchShift(0, data));
		assertArrayEquals(new short[] { 0, 200, 400 }, WavProcessor.pitchShift(15, data));
		assertArrayEquals(new short[] { 0, 150, 300, 0 }, WavProcessor.pitchShift(10, data));
		assertEquals(9, WavProcessor.pitchShift(1, data).length);
	}

	@Test
	public void aSegmentWrapsAroundFromItsOffsetAndRepeats() {
		short[] song = ramp(10000);
		WavProcessor.writeWav("/t/song.wav", song);
		// The cases cover a segment inside the song, one exactly as long as it, one repeating it
		// more than twice, and one starting 100 samples before the end.
		int[][] cases = { { 0, 5000 }, { 3000, 10000 }, { 3000, 25000 }, { 3000, 4000 }, { 3000, 8000 }, { 9900, 5000 } };
		for (int[] c : cases) {
			short[] segment = WavProcessor.readWavSegment("/t/song.wav", c[0], c[1]);
			assertEquals(c[1], segment.length);
			for (int i = 0; i < c[1]; i++)
				assertEquals("offset " + c[0] + " length " + c[1] + " at " + i, song[(c[0] + i) % song.length], segment[i]);
		}
	}

	@Test
	public void mixingCutsASoundAtItsReleaseAndClips() throws IOException {
		short[] sound = pcm(Gdx.files.internal("15.wav").read());
		byte[] pads = { 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		float[] pitches = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
		// The -100 event is listed first, yet it still sets the mix length to 30000.
		ArrayList<NoteEvent> take = new ArrayList<NoteEvent>(List.of(new NoteEvent(30000, (byte) -100), new NoteEvent(100, (byte) 15),
				new NoteEvent(1100, (byte) -15), new NoteEvent(5000, (byte) 15), new NoteEvent(5000, (byte) 15)));
		WavProcessor.mixSamples(take, pitches, null, 0, pads);
		short[] mix = pcm(Gdx.files.external("/.pelrivo/drumpads/cache/cache.wav").read());
		assertEquals(30000, mix.length);
		for (int i = 0; i < 30000; i++) {
			// The release at 1100 cuts the first hit after 1000 samples, and the two hits at 5000
			// add up to twice the sound, clipped to the short range.
			int expected = i >= 100 && i < 1100 ? sound[i - 100] : i >= 5000 && i - 5000 < sound.length ? 2 * sound[i - 5000] : 0;
			assertEquals("at " + i, Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, expected)), mix[i]);
		}
	}
}
