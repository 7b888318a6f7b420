/*
 * Passes taps on the fuel page's back button to the activity's own back handling.
 */
package com.dorvoza;

import android.view.View;

/**
 * Fuel页面回退按钮的点击监听类
 */
final class FuelBackClickListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelBackClickListener(final FuelActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
