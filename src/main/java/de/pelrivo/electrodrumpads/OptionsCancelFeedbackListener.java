/*
 * When the feedback dialog is cancelled, drops the Options references to the email and feedback
 * fields, as FeedbackSendTask does after a send.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

class OptionsCancelFeedbackListener implements DialogInterface.OnClickListener {
    final Options options;

    OptionsCancelFeedbackListener(Options optionsActivity) {
        options = optionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        options.emailInput = null;
        options.feedbackInput = null;
    }
}
