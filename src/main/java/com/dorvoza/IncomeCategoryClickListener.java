/*
 * Picks an income category. It clears every category highlight, hides the keyboard, highlights the
 * tapped category and stores that category's localized label in the activity's income record.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

/**
 * 选择收入类型的点击监听类
 */
final class IncomeCategoryClickListener implements View.OnClickListener {

	final IncomeActivity activity;
	
	IncomeCategoryClickListener(final IncomeActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		// Clearing first keeps only one category highlighted at a time.
		IncomeActivity.resetTypeBackgrounds(this.activity);
		AppUtils.hideKeyboard(activity);
		// An unknown view id leaves this null, which clears any category stored earlier.
		String category = null; 
		switch (view.getId()) {
			case R.id.income_shipping :
				this.activity.shippingLayout.setBackgroundResource(R.drawable.bg_picked);
				category = this.activity.getString(R.string.shipping);
				break;
			case R.id.income_salary :
				this.activity.salaryLayout.setBackgroundResource(R.drawable.bg_picked);
				category = this.activity.getString(R.string.salary);
				break;
			case R.id.income_reimbursement :
				this.activity.reimbursementLayout.setBackgroundResource(R.drawable.bg_picked);
				category = this.activity.getString(R.string.reimbursement);
				break;
			case R.id.income_bonus :
				this.activity.bonusLayout.setBackgroundResource(R.drawable.bg_picked);
				category = this.activity.getString(R.string.bonus);
				break;
			case R.id.income_other :
				this.activity.otherLayout.setBackgroundResource(R.drawable.bg_picked);
				category = this.activity.getString(R.string.book_other);
				break;
			default : break;
		}
		// The label string is saved rather than the view id, so the stored value follows the app's
		// language.
		this.activity.income.category = category;
	}

}
