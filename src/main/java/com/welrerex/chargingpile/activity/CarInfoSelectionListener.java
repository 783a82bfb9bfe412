/*
 * Passes the index chosen in a ListDialogFragment list to the bound CarInfoActivity's
 * selectChargeType, which applies the selected charge type.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.dialog.ListDialogFragment;

/**
 * 选项选中侦听器
 *
 */
final class CarInfoSelectionListener implements ListDialogFragment.ItemSelectListener {

    /**
     * 汽车信息页
     */
    private final CarInfoActivity activity;

    private CarInfoSelectionListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    public static ListDialogFragment.ItemSelectListener create(CarInfoActivity activity) {
        return new CarInfoSelectionListener(activity);
    }

    @Override
    public void onItemSelected(int index) {
        // The index is passed on unchanged; this listener makes no range check of its own.
        activity.selectChargeType(index);
    }
}
