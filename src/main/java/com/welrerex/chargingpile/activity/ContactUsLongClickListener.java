/*
 * Forwards long presses to the contact page's onQrCodeLongClick and returns its answer.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 联系我们长按侦听器
 *
 */
final class ContactUsLongClickListener implements View.OnLongClickListener {

    /**
     * 联系我们Activity
     */
    private final ContactUsActivity activity;

    private ContactUsLongClickListener(ContactUsActivity contactUsActivity) {
        this.activity = contactUsActivity;
    }

    public static View.OnLongClickListener create(ContactUsActivity contactUsActivity) {
        return new ContactUsLongClickListener(contactUsActivity);
    }

    @Override
    public boolean onLongClick(View v) {
        // The returned boolean tells Android whether the long press was consumed; true keeps a
        // normal click from following it.
        return activity.onQrCodeLongClick(v);
    }
}
