/*
 * Shows the activity_mine layout; initViews is left empty, so no views are looked up.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.R;

public class MineActivity extends BaseActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void initViews() {

    }
}
