/*
 * Shows a long toast telling the user the feedback could not be sent. FeedbackSendTask posts it to
 * the UI thread when the request fails or the reply does not start with '1'.
 */
package de.pelrivo.electrodrumpads;

import android.widget.Toast;

class FeedbackErrorRunnable implements Runnable {
    final FeedbackSendTask sendTask;

    FeedbackErrorRunnable(FeedbackSendTask feedbackSendTask) {
        sendTask = feedbackSendTask;
    }

    public void run() {
        Toast.makeText(sendTask.dialogListener.options.getApplicationContext(), R.string.an_error_was_detected_your_feedback_could_not_be_sent_please_try_again_later, Toast.LENGTH_LONG).show();
    }
}
