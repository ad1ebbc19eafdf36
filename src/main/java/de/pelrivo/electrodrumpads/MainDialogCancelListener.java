package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

/**
 * Any cancel click, whatever the button id, calls openDialog with -1.
 */
class MainDialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogCancelListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.openDialog((byte)-1);
    }
}
