/*
 * Runnable that calls the charge setting page's toggleKeyboard each time it runs.
 */
package com.welrerex.chargingpile.activity;

/**
 * 切换键盘任务
 *
 */
final class ChargeSettingKeyboardRunnable implements Runnable {

    /**
     * 充电设置Activity
     */
    private final ChargeSettingActivity activity;

    private ChargeSettingKeyboardRunnable(ChargeSettingActivity chargeSettingActivity) {
        this.activity = chargeSettingActivity;
    }

    public static Runnable create(ChargeSettingActivity chargeSettingActivity) {
        return new ChargeSettingKeyboardRunnable(chargeSettingActivity);
    }

    @Override
    public void run() {
        // The page decides whether to show or hide the keyboard; this task passes no state.
        activity.toggleKeyboard();
    }
}
