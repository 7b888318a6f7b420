/*
 * Confirm handler for the date picker popup: copies the picker's current date text into the
 * bought-date field, then dismisses the popup stored in modelPopup.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

import com.selectdate.DatePickerView;

final class DatePickConfirmClickListener implements OnClickListener {

	final TruckActivity activity;
	final DatePickerView picker;

	DatePickConfirmClickListener(TruckActivity activity, DatePickerView picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
    	activity.boughtDateText.setText(picker.getDate());
    	activity.modelPopup.dismiss();
	}
}
