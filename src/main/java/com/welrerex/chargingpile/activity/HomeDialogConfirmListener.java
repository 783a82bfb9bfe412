/*
 * Click handler that keeps a URL and a dialog fixed at creation and, on click, passes both plus
 * the clicked view to the home screen's downloadUpdate; the URL is not checked here, so any value
 * reaches the activity as is.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class HomeDialogConfirmListener implements View.OnClickListener {
    private final HomeActivity activity;
    private final String url;
    private final android.app.Dialog dialog;

    private HomeDialogConfirmListener(HomeActivity activity, String url, android.app.Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeActivity activity, String url, android.app.Dialog dialog) {
        return new HomeDialogConfirmListener(activity, url, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.downloadUpdate(url, dialog, v);
    }

}
