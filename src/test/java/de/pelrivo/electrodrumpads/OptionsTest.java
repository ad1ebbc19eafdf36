/*
 * Tests the Options list opened from the app's menu: row texts, the menu flag toggle, dimmed rows
 * that open nothing, reset and delete rows that act after Yes, the FAQ and imprint texts, and the
 * feedback form posted to a local FeedbackServer. open leaves the app paused, so a test that needs
 * the app again resumes its controller.
 */
package de.pelrivo.electrodrumpads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpsServer;

import de.pelrivo.audio.DrumPadScreen;
import de.pelrivo.audio.Driver;
import de.pelrivo.audio.WavProcessor;

import feedbackserver.FeedbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	Driver app;
	ActivityController<Options> controller;
	Options options;

	/** Launches the app and opens Options from its menu, which pauses the app. */
	void open() {
		app = Driver.menu();
		app.activity.openScreen((byte) 1);
		app.controller.pause();
		controller = Robolectric.buildActivity(Options.class, shadowOf(app.activity).getNextStartedActivity()).setup();
		options = controller.get();
	}

	TextView row(int position, int id) {
		return options.getListAdapter().getView(position, null, options.getListView()).findViewById(id);
	}

	int alpha(int position) {
		// Top byte of the name colour: 255 on an active row, 127 on a dimmed one.
		return row(position, R.id.name).getCurrentTextColor() >>> 24;
	}

	/** Taps a row and returns the dialog it opens, or null. */
	AlertDialog tap(int position) {
		ShadowAlertDialog.reset();
		// After the reset, a row that opens nothing leaves the latest dialog null.
		shadowOf(options.getListView()).performItemClick(position);
		Driver.await(() -> true);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rowsShowTheMenuFlagAndDimWhatThereIsNothingToDo() {
		open();
		String[] rows = options.getResources().getStringArray(R.array.options);
		assertEquals(7, rows.length);
		for (int i = 7; i-- != 0;)
			assertEquals(rows[i], row(i, R.id.name).getText().toString());
		assertEquals("on", row(0, R.id.value).getText().toString());
		// Row 0 toggles the menu flag in place without a dialog; the pause writes it to the
		// options preferences.
		assertNull(tap(0));
		assertEquals("off", row(0, R.id.value).getText().toString());
		// Rows 1 to 3 dim and open nothing while there is nothing to reset or delete.
		for (int i = 1; i < 4; i++) {
			assertEquals(127, alpha(i));
			assertNull(tap(i));
		}
		assertEquals(255, alpha(4));
		controller.pause();
		assertFalse(Gdx.app.getPreferences("options").getBoolean("menu", true));
	}

	@Test
	public void resetsAndDeleteAllActAfterYes() throws Exception {
		// A non-default pitch word, a changed pad sound and a song make all three reset and delete
		// rows start enabled.
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pitch", 0).edit();
		prefs.putInt("p1", 0x05000505).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("sound", 0).edit().putInt("s0", 9).commit();
		open();
		WavProcessor.writeWav(Driver.SONGS + "a.wav", new short[1]);
		for (int i = 1; i < 4; i++) {
			assertEquals(255, alpha(i));
			Driver.press(tap(i), AlertDialog.BUTTON_POSITIVE);
			assertEquals(127, alpha(i));
		}
		// Yes on each row restores the default pitches and pad sounds in memory and preferences,
		// deletes every song and dims the row.
		assertTrue(DrumPadScreen.pitchesAtDefault());
		assertEquals(0x05050505, Gdx.app.getPreferences("pitch").getInteger("p1"));
		assertEquals(5, Gdx.app.getPreferences("sound").getInteger("s0"));
		assertEquals(0, Gdx.files.external(Driver.SONGS).list().length);
		controller.pause().stop().destroy();
		app.controller.resume();
		// Resuming reloads all 12 pad sounds, making 24 loads with the first launch's, and pad 0
		// is back on 5.wav.
		Driver.await(() -> Driver.pool().loadedOffsets.size() == 24);
		assertEquals(app.offsetOf("5.wav"), app.padSound(0));
	}

	@Test
	public void faqAndImprintShowTheirTexts() {
		open();
		assertEquals(options.getString(R.string.faq_text), shadowOf(tap(4)).getMessage());
		assertEquals(options.getString(R.string.imprint_text), shadowOf(tap(6)).getMessage());
	}

	AlertDialog submit(AlertDialog feedback, String email, String text) {
		options.emailInput.setText(email);
		options.feedbackInput.setText(text);
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		Driver.press(feedback, AlertDialog.BUTTON_POSITIVE);
		// Waits for the progress dialog to go, then idles once more so any dialog or toast posted
		// after it shows.
		Driver.await(() -> options.progressDialog == null);
		Driver.await(() -> true);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void feedbackIsPostedOnlyWhenComplete() throws Exception {
		File log = File.createTempFile("feedback", ".log");
		HttpsServer server = FeedbackServer.start(log);
		open();
		try {
			// Text made of only a space counts as empty, so the feedback dialog returns.
			AlertDialog again = submit(tap(5), "me@example.org", " ");
			assertEquals(options.getString(R.string.feedback_text), shadowOf(again).getMessage());
			AlertDialog loading = submit(again, "me@example.org", "Nice pads\nthanks");
			assertTrue(loading instanceof ProgressDialog && !loading.isShowing());
			assertEquals(options.getString(R.string.thank_you_for_your_feedback), ShadowToast.getTextOfLatestToast());
			// The server logs one tab-separated line: the email, two values the app adds, and the
			// text with its newline turned into a space.
			assertEquals(List.of("me@example.org\t35\trobolectric\tNice pads thanks"), Files.readAllLines(log.toPath()));
		} finally {
			server.stop(0);
		}
		// With the server stopped the post fails and the error toast shows.
		submit(tap(5), "me@example.org", "Nice pads");
		assertEquals(options.getString(R.string.an_error_was_detected_your_feedback_could_not_be_sent_please_try_again_later), ShadowToast.getTextOfLatestToast());
		// Cancelling the form drops both input fields.
		Driver.press(tap(5), AlertDialog.BUTTON_NEGATIVE);
		assertNull(options.emailInput);
		assertNull(options.feedbackInput);
	}
}
