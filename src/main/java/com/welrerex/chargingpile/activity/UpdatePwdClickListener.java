/*
 * Sends a click on the password change page to submitPassword, passing the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 修改密码点击侦听器
 *
 */
final class UpdatePwdClickListener implements View.OnClickListener {

    /**
     * 修改密码Activity
     */
    private final UpdatePwdActivity activity;

    private UpdatePwdClickListener(UpdatePwdActivity updatePwdActivity) {
        this.activity = updatePwdActivity;
    }

    /**
     * Each call binds a new listener to the given page.
     */
    public static View.OnClickListener create(UpdatePwdActivity updatePwdActivity) {
        return new UpdatePwdClickListener(updatePwdActivity);
    }

    @Override
    public void onClick(View v) {
        activity.submitPassword(v);
    }
}
