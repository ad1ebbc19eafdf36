/*
 * Shows a long toast thanking the user. FeedbackSendTask posts it to the UI thread after the
 * server answers with a leading '1'.
 */
package de.pelrivo.electrodrumpads;

import android.widget.Toast;

class FeedbackThanksRunnable implements Runnable {
    final FeedbackSendTask sendTask;

    FeedbackThanksRunnable(FeedbackSendTask feedbackSendTask) {
        sendTask = feedbackSendTask;
    }

    public void run() {
        Toast.makeText(sendTask.dialogListener.options.getApplicationContext(), R.string.thank_you_for_your_feedback, Toast.LENGTH_LONG).show();
    }
}
