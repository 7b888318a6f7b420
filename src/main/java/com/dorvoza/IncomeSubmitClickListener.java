/*
 * Saves the income through PaymentSaveTask with the "incomeKey" kind and the activity's isEditing
 * flag, but only after validateInput accepts the form.
 */
package com.dorvoza;

import android.view.View;

/**
 * 提交按钮的点击监听类
 */
final class IncomeSubmitClickListener implements View.OnClickListener {

	final IncomeActivity activity;
	
	IncomeSubmitClickListener(final IncomeActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		if (IncomeActivity.validateInput(this.activity)) {
			new PaymentSaveTask(this.activity, "incomeKey", this.activity.income, this.activity.isEditing).execute();
		}
	}

}
