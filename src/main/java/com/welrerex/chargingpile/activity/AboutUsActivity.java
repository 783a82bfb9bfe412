/*
 * Static about-us screen that loads its layout, sets the title and lets the back button finish it.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.R;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleText("关于我们");
		showBackButton();
	}
}
