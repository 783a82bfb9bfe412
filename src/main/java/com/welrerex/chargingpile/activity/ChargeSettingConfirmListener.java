package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.welrerex.chargingpile.view.SettingCharge;

/**
 * 自定义金额确认侦听器
 *
 */
final class ChargeSettingConfirmListener implements View.OnClickListener {

    /**
     * 充电设置Activity
     */
    private final ChargeSettingActivity activity;

    /**
     * 自定义金额输入框
     */
    private final EditText text;

    /**
     * 相应金额Item Layout
     */
    private final SettingCharge charge;

    /**
     * 单位字符串资源
     */
    private final int stringRes;

    /**
     * 自定义金额对话框
     */
    private final Dialog dialog;

    private ChargeSettingConfirmListener(ChargeSettingActivity activity, EditText editText, SettingCharge settingCharge
            , int stringRes, Dialog dialog) {
        this.activity = activity;
        this.text = editText;
        this.charge = settingCharge;
        this.stringRes = stringRes;
        this.dialog = dialog;
    }

    /**
     * Factory capturing the input, the amount item, its unit string and the dialog; the unit string is
     * kept fixed from when the listener is made.
     */
    public static View.OnClickListener create(ChargeSettingActivity activity, EditText editText, SettingCharge settingCharge
            , int stringRes, Dialog dialog) {
        return new ChargeSettingConfirmListener(activity, editText, settingCharge, stringRes, dialog);
    }

    @Override
    public void onClick(View v) {
        // All captured state goes to the activity: the input box, the amount item, its unit string and
        // the dialog, which it uses to apply the typed amount.
        activity.onCustomConfirm(text, charge, stringRes, dialog, v);
    }
}
