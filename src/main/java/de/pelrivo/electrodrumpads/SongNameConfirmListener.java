package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;
import android.widget.Toast;

import de.pelrivo.audio.WavFiles;

// The "OK" button clicked event for the song name input
class SongNameConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SongNameConfirmListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * The name is trimmed first, so "  beat " is checked and saved as "beat".
     */
    public void onClick(DialogInterface dialogInterface, int id) {
        String name = activity.nameInput.getText().toString().trim();

        if(name.equals(""))
        {
            // Both rejection paths call openDialog(2) and never reach the engine, so it never
            // gets an empty or existing name.
            activity.openDialog((byte)2);	// song name empty?
        }
        else if(WavFiles.sampleExists(name))	// a song with this name already exists?
        {
            activity.openDialog((byte)2);
            Toast.makeText(activity.getApplicationContext(), R.string.a_song_with_this_name_already_exists, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // nameInput is cleared only once a name is accepted.
            activity.nameInput = null;
            activity.drumEngine.onMessage(2, name);	// hand the name over to the engine
        }
    }
}
