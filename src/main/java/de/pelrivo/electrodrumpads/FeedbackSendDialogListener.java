/*
 * Starts a feedback send when its dialog button is clicked. It shows an indeterminate progress
 * dialog, stores it in options.progressDialog, then runs FeedbackSendTask on a new thread, which
 * closes that dialog itself.
 */
package de.pelrivo.electrodrumpads;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class FeedbackSendDialogListener implements DialogInterface.OnClickListener {
    final Options options;

    FeedbackSendDialogListener(Options optionsActivity) {
        options = optionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        options.progressDialog = ProgressDialog.show(options.getOptions(), "", options.getResources().getString(R.string.load), true);
        new Thread(new FeedbackSendTask(this)).start();
    }
}
