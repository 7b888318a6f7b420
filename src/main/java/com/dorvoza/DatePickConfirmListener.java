/*
 * Writes the picker's date into the activity's bought-date field and closes the popup held in
 * numberPopup when the confirm button is tapped.
 */
package com.dorvoza;

import android.view.View;

import com.selectdate.DatePickerView;

final class DatePickConfirmListener implements View.OnClickListener {
	final DatePickerView picker;
	final CompleteDataActivity activity;

	DatePickConfirmListener(CompleteDataActivity activity, DatePickerView picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		activity.boughtDateView.setText(picker.getDate());
		activity.numberPopup.dismiss();
	}

}
