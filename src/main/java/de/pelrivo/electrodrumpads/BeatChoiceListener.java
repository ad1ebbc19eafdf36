package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

/**
 * Passes the tapped beat index to the engine as message 1.
 */
class BeatChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BeatChoiceListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        // Boxed because onMessage also carries other objects, such as the song name String.
        activity.drumEngine.onMessage(1, Integer.valueOf(id));
    }
}
