package com.welrerex.chargingpile.activity;

import android.support.v7.app.a_2;

final class MessageBoardDismissTask implements Runnable {

    private final MessageBoardActivity activity;
    private final a_2 dialog;

    private MessageBoardDismissTask(MessageBoardActivity activity, a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Runnable create(MessageBoardActivity activity, a_2 dialog) {
        return new MessageBoardDismissTask(activity, dialog);
    }

    @Override
    public void run() {
        MessageBoardActivity.dismissDialog(activity, dialog);
    }
}
