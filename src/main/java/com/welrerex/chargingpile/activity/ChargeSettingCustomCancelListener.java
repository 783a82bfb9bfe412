package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;

import com.welrerex.chargingpile.view.SettingCharge;

/**
 * 自定义金额对话框侦听器
 *
 */
final class ChargeSettingCustomCancelListener implements View.OnClickListener {

    /**
     * 充电设置Activity
     */
    private final ChargeSettingActivity activity;

    /**
     * 自定义金额Item
     */
    private final SettingCharge charge;

    /**
     * 自定义金额设置对话框
     */
    private final Dialog dialog;

    /**
     * All three references are fixed at creation, so every click passes the same item and dialog,
     * and one listener serves one dialog.
     */
    private ChargeSettingCustomCancelListener(ChargeSettingActivity activity, SettingCharge settingCharge, Dialog dialog) {
        this.activity = activity;
        this.charge = settingCharge;
        this.dialog = dialog;
    }

    /**
     * Factory binding the setting page, the custom amount item and its dialog.
     */
    public static View.OnClickListener create(ChargeSettingActivity activity, SettingCharge settingCharge, Dialog dialog) {
        return new ChargeSettingCustomCancelListener(activity, settingCharge, dialog);
    }

    @Override
    public void onClick(View v) {
        // A click here cancels the custom amount through the activity,
        // passing the item and the dialog to close.
        activity.onCustomCancel(charge, dialog, v);
    }
}
