/*
 * Records takes with strip button 2, saves them through the name dialog and reads the saved WAV
 * back with WavProcessorTest.pcm. The mix runs on the screen's saveThread, so the save helper
 * joins that thread before pressing positive, then waits for the file and for the progress dialog
 * to close. Other tests cover rejected names, discarded takes and mixing in a looping song picked
 * with strip button 3.
 */
package de.pelrivo.audio;

import static de.pelrivo.audio.WavProcessorTest.pcm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import de.pelrivo.electrodrumpads.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	static EditText name(AlertDialog save) {
		return save.findViewById(R.id.name);
	}

	/** Saves the take under name and returns the saved samples. */
	static short[] save(Driver d, AlertDialog save, String name) throws Exception {
		d.screen.saveThread.join();
		name(save).setText(name);
		Driver.press(save, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		FileHandle song = Gdx.files.external(Driver.SONGS + name + ".wav");
		Driver.await(() -> song.exists() && !ShadowDialog.getLatestDialog().isShowing());
		return pcm(song.read());
	}

	@Test
	public void aTakeIsMixedAndSavedUnderItsName() throws Exception {
		Driver d = Driver.pads();
		d.tapStrip(2);
		assertEquals(d.activity.getResources().getStringArray(R.array.main)[0], ShadowToast.getTextOfLatestToast());
		d.tapPad(1, 2);
		d.tapPad(2, 0);
		d.tapStrip(2);
		AlertDialog save = Driver.dialog();
		// The field drops a name with a slash or backslash whole, leaving it empty rather than
		// removing the character.
		name(save).setText("a/b");
		assertEquals("", name(save).getText().toString());
		name(save).setText("a\\b");
		assertEquals("", name(save).getText().toString());
		assertTrue(name(save).getFilters()[0] instanceof InputFilter.LengthFilter);
		d.screen.saveThread.join();
		List<NoteEvent> take = new ArrayList<NoteEvent>(d.screen.events);
		short[] mix = save(d, save, "take");
		// Pad 5's default sound 1 logs only its press; pad 6's 15 logs its press and its release
		// as -15; -100 ends the take at the time that equals the mix length.
		assertEquals(List.of(1, 15, -15, -100), take.stream().map(e -> (int) e.note).toList());
		assertEquals(take.get(3).time, mix.length);
		short[] sound = pcm(Gdx.files.internal("1.wav").read());
		// Before pad 6's press the mix is sound 1 alone, starting at the first event's sample and
		// silent after its end.
		for (int i = 0; i < take.get(1).time; i++)
			assertEquals(i < take.get(0).time || i - take.get(0).time >= sound.length ? 0 : sound[i - take.get(0).time], mix[i]);
		// The mix passes through cache.wav, which is gone after the save.
		assertFalse(Gdx.files.external("/.pelrivo/drumpads/cache/cache.wav").exists());
	}

	@Test
	public void anEmptyOrTakenNameAsksAgain() throws Exception {
		Driver d = Driver.pads();
		WavProcessor.writeWav(Driver.SONGS + "old.wav", new short[10]);
		d.tapStrip(2);
		// Back while recording also stops the take and opens the save dialog.
		d.key(KeyEvent.KEYCODE_BACK);
		AlertDialog save = Driver.dialog();
		name(save).setText("  ");
		// A blank name just reopens the dialog; a taken one toasts, reopens, keeps no pending name
		// and leaves old.wav the only file.
		Driver.press(save, AlertDialog.BUTTON_POSITIVE);
		save = Driver.dialog();
		name(save).setText("old");
		Driver.press(save, AlertDialog.BUTTON_POSITIVE);
		assertEquals(d.activity.getString(R.string.a_song_with_this_name_already_exists), ShadowToast.getTextOfLatestToast());
		save = Driver.dialog();
		assertNull(d.screen.pendingName);
		assertEquals(1, Gdx.files.external(Driver.SONGS).list().length);
		save(d, save, "new");
	}

	@Test
	public void anAbortedTakeIsDiscardedAfterYesAndAPausedTakeOnSave() {
		Driver d = Driver.pads();
		d.tapStrip(2);
		// Backdates the start by 7938300 samples, so the take that stops next is that long.
		ReflectionHelpers.setField(d.screen, "recordStart", (int) (System.nanoTime() / DrumPadScreen.NANOS_PER_SAMPLE) - 7938300);
		AlertDialog save = Driver.dialog();
		// No on the save dialog leads through two more dialogs answered No to a last one whose Yes
		// drops the events and the save thread.
		Driver.press(save, AlertDialog.BUTTON_NEGATIVE);
		Driver.press(Driver.dialog(), AlertDialog.BUTTON_NEGATIVE);
		Driver.press(Driver.dialog(), AlertDialog.BUTTON_NEGATIVE);
		Driver.press(Driver.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertNull(d.screen.events);
		assertNull(d.screen.saveThread);
		d.tapStrip(2);
		d.tapStrip(2);
		save = Driver.dialog();
		// A pause while the save dialog is open ends that take: the later positive press just
		// closes the dialog and writes no file.
		d.controller.pause().resume();
		name(save).setText("late");
		Driver.press(save, AlertDialog.BUTTON_POSITIVE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, Gdx.files.external(Driver.SONGS).list().length);
	}

	@Test
	public void anOwnSongLoopsAndIsMixedInFromWhereRecordingBegan() throws Exception {
		Driver d = Driver.pads();
		d.tapStrip(3);
		assertEquals(d.activity.getString(R.string.record_a_song_to_play_it_back), shadowOf(Driver.dialog()).getMessage());
		// The ramp makes every position distinct; the wait and frames below carry recording past
		// the song's end so the check sees the wrap.
		short[] song = WavProcessorTest.ramp(88200);
		WavProcessor.writeWav(Driver.SONGS + "b.wav", song);
		WavProcessor.writeWav(Driver.SONGS + "a.wav", new short[10]);
		d.tapStrip(3);
		AlertDialog songs = Driver.dialog();
		assertArrayEquals(new String[] { "a", "b" }, shadowOf(songs).getItems());
		shadowOf(songs).clickOnItem(1);
		assertEquals(DataSource.toDataSource(Gdx.files.external(Driver.SONGS + "b.wav").file().getPath()), shadowOf(d.music()).getDataSource());
		assertTrue(d.music().isLooping());
		d.tapStrip(3);
		assertNull(d.music());
		d.tapStrip(3);
		shadowOf(Driver.dialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		d.tapStrip(2);
		for (int i = 5; i-- != 0;)
			d.frame();
		d.tapStrip(2);
		short[] mix = save(d, Driver.dialog(), "mix");
		assertTrue(d.screen.playPosition + mix.length > song.length);
		// No pad was tapped, so the mix is the song read from playPosition, taken modulo its
		// length.
		for (int i = 0; i < mix.length; i++)
			assertEquals(song[(d.screen.playPosition + i) % song.length], mix[i]);
		d.tapStrip(3);
		shadowOf(Driver.dialog()).clickOnItem(1);
		// After picking a song and cancelling the sound picker, starting a recording still shows
		// exactly one toast.
		d.tapStrip(4);
		Driver.press(Driver.dialog(), AlertDialog.BUTTON_NEGATIVE);
		int toasts = ShadowToast.shownToastCount();
		d.tapStrip(2);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
