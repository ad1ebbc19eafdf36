package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

/**
 * Any cancel click, whatever the button id, calls switchScreen with -1.
 */
class MainDialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogCancelListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.switchScreen((byte)-1);
    }
}
