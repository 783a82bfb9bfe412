package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * Runnable that gives the stored view to the head icon screen when it runs, through removeAnimatedView.
 */
final class HeadIconPostTask implements Runnable {
    private final HeadIconActivity activity;
    private final View view;

    private HeadIconPostTask(HeadIconActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static Runnable create(HeadIconActivity activity, View view) {
        return new HeadIconPostTask(activity, view);
    }

    @Override
    public void run() {
        activity.removeAnimatedView(view);
    }

}
