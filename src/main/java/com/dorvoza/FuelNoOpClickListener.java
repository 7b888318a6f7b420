/*
 * Takes clicks and does nothing with them, so a view can be clickable without any action.
 */
package com.dorvoza;

import android.view.View;

/**
 * 空执行的点击监听类
 */
final class FuelNoOpClickListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelNoOpClickListener(final FuelActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		//NOOP
	}

}
