/*
 * Bridges ResultCallback to MessageBoardActivity by handing each result to the activity's
 * onMessageSubmitted.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.d.ResultCallback;

final class MessageBoardCallback implements ResultCallback {

    private final MessageBoardActivity activity;

    private MessageBoardCallback(MessageBoardActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(MessageBoardActivity activity) {
        return new MessageBoardCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        // The cast requires a String: any other type throws ClassCastException here, while null
        // passes through as null.
        activity.onMessageSubmitted((String) result);
    }
}
