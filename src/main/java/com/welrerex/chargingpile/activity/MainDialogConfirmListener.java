/*
 * Click handler that keeps a download URL and a dialog fixed at creation and, on click, passes
 * them with the clicked view to the main screen's downloadApk, matching HomeDialogConfirmListener
 * for a different activity.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class MainDialogConfirmListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String url;
    private final android.app.Dialog dialog;

    private MainDialogConfirmListener(MainActivity activity, String url, android.app.Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MainActivity activity, String url, android.app.Dialog dialog) {
        return new MainDialogConfirmListener(activity, url, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.downloadApk(url, dialog, v);
    }

}
