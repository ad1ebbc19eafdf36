package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

/**
 * Passes the tapped main menu index to the engine as message 3.
 */
class MainMenuChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainMenuChoiceListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.drumEngine.onMessage((byte)3, Integer.valueOf(id));
    }
}
