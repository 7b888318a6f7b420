/*
 * Hides the keyboard and opens the payment-way popup anchored to the page's scroll view.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

/**
 * 隐藏软键盘并滚动页面的点击监听类
 */
final class IncomeClickListener implements View.OnClickListener {

	final IncomeActivity activity;
	
	IncomeClickListener(final IncomeActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View view) {
		//隐藏软键盘
		AppUtils.hideKeyboard(this.activity);
		this.activity.showPaymentWayPopup(this.activity.scrollView);
	}

}
