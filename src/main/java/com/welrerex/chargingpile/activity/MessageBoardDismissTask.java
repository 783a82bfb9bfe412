/*
 * Runnable that pairs a MessageBoardActivity with an AlertDialog fixed at creation and, when run,
 * calls the activity's finishWithDialog with that dialog; both references are kept until the task
 * runs.
 */
package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;

final class MessageBoardDismissTask implements Runnable {

    private final MessageBoardActivity activity;
    private final AlertDialog dialog;

    private MessageBoardDismissTask(MessageBoardActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Runnable create(MessageBoardActivity activity, AlertDialog dialog) {
        return new MessageBoardDismissTask(activity, dialog);
    }

    @Override
    public void run() {
        activity.finishWithDialog(dialog);
    }
}
