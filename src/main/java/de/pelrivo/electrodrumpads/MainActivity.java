/*
 * Runs the drum pad screen inside a full-screen activity and serves as its ScreenController, so
 * the engine can ask for toasts, dialogs, other screens, the language and the banner height. The
 * engine passes small integer ids. showMessage and openDialog store these in fields that the
 * posted MainToast and ShowDialogRunnable read back on the UI thread. showMainDialog maps each
 * dialog id to a dialog whose listeners call back into this activity or into drumEngine.onMessage.
 * onCreate builds drumEngine and adView, so it must run before any of these callbacks.
 */
package de.pelrivo.electrodrumpads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import de.pelrivo.audio.DrumPadScreen;
import de.pelrivo.audio.PadConfig;
import de.pelrivo.audio.ScreenController;
import de.pelrivo.audio.WavFiles;

/**
 * Hosts the libGDX drum view with an ad banner over it. showMessage and openDialog post their work
 * with runOnUiThread, so either can be called from any thread.
 */
public class MainActivity extends AndroidApplication implements ScreenController
{
	/**
	 * Non-null only while the loading spinner of dialog id 0 is showing. Each id 0 call either
	 * opens it or cancels and forgets it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * MainToast reads this when it runs, not when it is posted, so a second showMessage before then
	 * replaces the first message.
	 */
	int messageIndex;
	/**
	 * ShowDialogRunnable also reads this when it runs, so the latest openDialog value wins.
	 */
	int dialogId;
	/**
	 * Text field of the save dialog (id 2), replaced each time that dialog is built;
	 * DeleteConfirmListener sets it back to null.
	 */
	EditText nameInput;
	/**
	 * Created in onCreate; the sound and delete listeners send it messages through onMessage.
	 */
	DrumPadScreen drumEngine;
	/**
	 * 0 when the R.string.language resource is "0", otherwise 1, as set in onCreate.
	 */
	private byte language;
	private AdView adView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		RelativeLayout r = new RelativeLayout(this);
		// requestWindowFeature must come before setContentView, which is why setContentView is the
		// last step of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window w = getWindow();
		w.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		w.clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		w.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);


		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.maxSimultaneousSounds = 12;
		
		// Initializing the drum player engine
		language = (byte) (getResources().getString(R.string.language).equals("0") ? 0 : 1);
		final PadConfig conf = new PadConfig(new float[] { 0.90588236f, 0.19215687f, 0.78431374f },
				new byte[] { 5, 6, 4, 3, 2, 1, 15, 0, 7, 18, 17, 16 }, 14);
		drumEngine = new DrumPadScreen(this, conf);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.loadAd(new AdRequest());
		
		// Wrap-content size pinned to the parent's top, so the banner lies over the top edge of
		// the drum view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		// The drum view is added first and the banner second, so the banner is drawn on top of it.
		r.addView(initializeForView(drumEngine, cfg));
		r.addView(adView, params);
		setContentView(r);
	}

	@Override
	public byte getLanguage()
	{
		return (language);
	}

	@Override
	public void showMessage(final int message)
	{
		// The value indexes R.array.main when MainToast runs.
		messageIndex = message;
		runOnUiThread(new MainToast(this));
	}

	@Override
	public int getBannerHeight()
	{
		// View.getHeight gives 0 until the banner has been laid out.
		return (adView.getHeight());
	}

	@Override
	public void openScreen(byte screenId)
	{
		// Valid ids are 0 to 4. Any other id does nothing, and so does a page that no app on the
		// device can open.
		try
		{
			switch (screenId)
			{
			case 0:
				startActivity(new Intent(this, YourSongs.class));
				break;

			case 1:
				startActivity(new Intent(this, Options.class));
				break;

			case 2:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio-page.example/pages/app")));
				break;

			case 3:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.donation")));
				break;

			case 4:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Publisher")));
			}
		}
		catch (ActivityNotFoundException e)
		{
		}
	}

	@Override
	public void openDialog(byte dialog)
	{
		dialogId = dialog;
		runOnUiThread(new ShowDialogRunnable(this));
	}

	/**
	 * Runs on the UI thread through ShowDialogRunnable. Ids 0 to 5 and -1 each build a dialog. Id
	 * 0 opens the spinner when none is shown and otherwise closes it, so id 0 calls have to come
	 * in open/close pairs.
	 */
	void showMainDialog(int result)
	{
		Resources res = getResources();
		
		switch (result)
		{
		case 0:
			if (progressDialog == null)
				progressDialog = ProgressDialog.show(this, "", res.getString(R.string.load), true);
			else
			{
				progressDialog.cancel();
				progressDialog = null;
			}
			
			break;

		case 1:
			new AlertDialog.Builder(this).setItems(R.array.metronom_list,
					new BeatChoiceListener(this)).create().show();
			break;

		case 2:
			final View v = getLayoutInflater().inflate(R.layout.save, null);
			nameInput = (EditText) v.findViewById(R.id.name);

			// The file-name filter is appended after any filters the layout already sets, so those
			// stay in force.
			final FileNameInputFilter filter = new FileNameInputFilter(this);
			final InputFilter old[] = nameInput.getFilters();
			final InputFilter mix[] = new InputFilter[old.length + 1];

			// result is reused as a countdown index. With 2 old filters it copies index 1, then 0,
			// and stops at -1. With none, the loop body never runs.
			result = old.length;

			while (--result != -1)
			{
				mix[result] = old[result];
			}

			mix[mix.length - 1] = filter;
			nameInput.setFilters(mix);

			// Not cancelable, so the back key can't close it; only Abort or Save ends it.
			new AlertDialog.Builder(this)
					.setTitle(R.string.save_big)
					.setView(v)
					.setNegativeButton(R.string.abort,
							new MainDialogCancelListener(this))
					.setPositiveButton(R.string.save_small,
							new SongNameConfirmListener(this))
					.setCancelable(false).create().show();
			break;

		case 3:
			final String s[] = WavFiles.getNameArray();

			// With no saved songs a plain notice replaces the chooser, so SongChoiceListener is
			// only given a non-empty list.
			if (s.length == 0)
			{
				new AlertDialog.Builder(this)
						.setMessage(R.string.record_a_song_to_play_it_back)
						.setNeutralButton(R.string.ok, null).create().show();
			}
			else
			{
				new AlertDialog.Builder(this).setItems(s,
						new SongChoiceListener(this)).create().show();
			}

			break;

		case 4:
			// Not cancelable, so one of the three buttons always sets "rate": 4 for never or yes,
			// 0 for later.
			new AlertDialog.Builder(this)
					.setMessage(R.string.do_you_like_this_app_then_give_us_5_stars)
					.setNegativeButton(R.string.never_ask_again,
							new NeverAskAgainListener(this))
					.setNeutralButton(R.string.later, new LaterListener(this))
					.setPositiveButton(R.string.yes, new RateListener(this))
					.setCancelable(false).create().show();
			break;

		case 5:
			// Item 0 is preselected. Each tap sends its index to the engine, Use sends -1, and
			// Abort or back sends Integer.MIN_VALUE through the cancel listener.
			new AlertDialog.Builder(this).setSingleChoiceItems(R.array.sound_list,
					0, new SoundSelectListener(this))
					.setPositiveButton(R.string.use, new SoundUseListener(this))
					.setNegativeButton(R.string.abort, new SoundCancelListener(this))
					.setOnCancelListener(new SoundDismissListener(this)).create()
					.show();

			break;

		// Delete confirmation. Its "no" button reopens the save dialog through openDialog(2).
		case -1:
			new AlertDialog.Builder(this)
					.setMessage(R.string.do_you_really_want_to_delete_this_song)
					.setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
					.setNegativeButton(R.string.no, new DeleteDismissListener(this))
					.setCancelable(false).create().show();
			break;
		}
	}
}
