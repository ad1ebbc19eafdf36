/*
 * Shows a settings dialog again on the UI thread when FeedbackSendTask finds the email or feedback
 * text empty after trimming.
 */
package de.pelrivo.electrodrumpads;

class FeedbackInvalidInputRunnable implements Runnable {
    final FeedbackSendTask sendTask;

    FeedbackInvalidInputRunnable(FeedbackSendTask feedbackSendTask) {
        sendTask = feedbackSendTask;
    }

    public void run() {
        sendTask.dialogListener.options.showSettingDialog(5);	// show invalid input feedback
    }
}
