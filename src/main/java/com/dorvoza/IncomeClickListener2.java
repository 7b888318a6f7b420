/*
 * Click handler that hides the soft keyboard and then opens the activity's time picker, passing it
 * the scroll view and the date text view.
 */
package com.dorvoza;

import android.view.View;
import com.dorvoza.util.AppUtils;

final class IncomeClickListener2 implements View.OnClickListener {

	private final IncomeActivity activity;

	IncomeClickListener2(IncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.hideKeyboard(activity);
		activity.showTimePicker(activity.scrollView, activity.dateText);
	}
}
