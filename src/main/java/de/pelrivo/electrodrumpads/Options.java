/*
 * Shows the settings list and answers each tapped row. Row 0 toggles the engine's menu flag at
 * once. Rows 1 to 3 ask for confirmation only when there is something to reset or delete, and the
 * other rows open their dialog directly. The confirmations go to listener classes that receive
 * this activity. The menu flag is saved to the "options" preferences each time the activity
 * pauses.
 */
package de.pelrivo.electrodrumpads;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import de.pelrivo.audio.DrumPadScreen;
import de.pelrivo.audio.WavFiles;

public class Options extends ListActivity
{
	/**
	 * Both fields are replaced each time the feedback dialog (row 5) is built.
	 */
	EditText emailInput;
	EditText feedbackInput;
	ProgressDialog progressDialog;

	/**
	 * Row positions in R.array.options that onListItemClick compares taps against. They are
	 * compile-time constants so the switches can use them as case labels.
	 */
	private final byte menuToggleIndex = 0;
	private final byte resetPitchIndex = 1;
	private final byte resetSoundsIndex = 2;
	private final byte deleteSongsIndex = 3;
	private final byte faqIndex = 4;
	private final byte feedbackIndex = 5;
	private final byte imprintIndex = 6;

	final Options getOptions()
	{
		return (this);
	}

	/**
	 * Rows 1 to 3 get yes/no confirmations whose "no" button has no listener and only closes the
	 * dialog. Rows 4 and 6 show text with an OK button.
	 */
	final void showSettingDialog(int index)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (index)
		{
		case resetPitchIndex:
			builder.setMessage(R.string.do_you_really_want_to_reset_the_pitch)
					.setPositiveButton(R.string.yes, new OptionsResetListener(this))
					.setNegativeButton(R.string.no, null);
			break;

		case resetSoundsIndex:
			builder.setMessage(R.string.do_you_really_want_to_reset_the_sounds)
					.setPositiveButton(R.string.yes, new OptionsClearListener(this))
					.setNegativeButton(R.string.no, null);
			break;

		case deleteSongsIndex:
			builder.setMessage(R.string.do_you_really_want_to_delete_all_your_songs)
					.setPositiveButton(R.string.yes, new OptionsDeleteAllListener(this))
					.setNegativeButton(R.string.no, null);
			break;

		case feedbackIndex:
			final View v = getLayoutInflater().inflate(R.layout.feedback, null);
			emailInput = (EditText) v.findViewById(R.id.email);
			feedbackInput = (EditText) v.findViewById(R.id.feedback);

			builder.setTitle(R.string.feedback)
					.setMessage(R.string.feedback_text)
					.setView(v)
					.setNegativeButton(R.string.abort,
							new OptionsCancelFeedbackListener(this))
					.setPositiveButton(R.string.submit,
							new FeedbackSendDialogListener(this));

			break;

		case faqIndex:
			builder.setTitle(R.string.faq)
					.setMessage(R.string.faq_text).setNeutralButton(R.string.ok, null);
			break;

		case imprintIndex:
			builder.setTitle(R.string.imprint)
					.setMessage(R.string.imprint_text)
					.setNeutralButton(R.string.ok, null);
			break;
		}

		// Every branch ends here, so each call shows exactly one new dialog.
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		final Window w = getWindow();
		w.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		w.clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		w.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		setListAdapter(new OptionsListAdapter(this, this, getResources()
				.getStringArray(R.array.options)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		switch (position)
		{
		case menuToggleIndex:
			// The flag is held statically in DrumPadScreen; notifyDataSetChanged makes the list
			// redraw its rows after the toggle.
			DrumPadScreen.toggleMenu();
			((OptionsListAdapter) getListAdapter()).notifyDataSetChanged();
			break;

		case resetPitchIndex:
			// When the pitches already equal the defaults, no dialog opens and the tap does
			// nothing; rows 2 and 3 follow the same rule.
			if (DrumPadScreen.pitchesAtDefault() == false)
				showSettingDialog(position);
			break;

		case resetSoundsIndex:
			if (DrumPadScreen.soundsAtDefault() == false)
				showSettingDialog(position);
			break;

		case deleteSongsIndex:
			if (WavFiles.isEmpty() == false)
				showSettingDialog(position);
			break;

		// Rows 4 to 6 and any later position go straight to showSettingDialog.
		default:
			showSettingDialog(position);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saving on pause keeps the toggle whether the user leaves with back or switches to
		// another app.
		final Preferences pref = Gdx.app.getPreferences("options");
		pref.putBoolean("menu", DrumPadScreen.isMenuEnabled());
		pref.flush();
	}
}
