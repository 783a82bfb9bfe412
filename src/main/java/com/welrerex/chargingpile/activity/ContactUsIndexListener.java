/*
 * Receives the index chosen in a list dialog and passes it unchanged to the contact screen's
 * onMenuItemSelected, so the activity alone decides what each index means.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.dialog.ListDialogFragment;

final class ContactUsIndexListener implements ListDialogFragment.ItemSelectListener {
    private final ContactUsActivity activity;

    private ContactUsIndexListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    public static ListDialogFragment.ItemSelectListener create(ContactUsActivity activity) {
        return new ContactUsIndexListener(activity);
    }

    @Override
    public void onItemSelected(int index) {
        activity.onMenuItemSelected(index);
    }

}
