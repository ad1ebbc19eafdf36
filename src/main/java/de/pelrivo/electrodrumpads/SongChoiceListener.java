package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

/**
 * Passes the tapped song index to the engine as message 3.
 */
class SongChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SongChoiceListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.drumEngine.onMessage(3, Integer.valueOf(id));
    }
}
