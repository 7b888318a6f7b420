/*
 * Opens a centered date picker popup for the bought-date field, seeded from the field's current
 * text, and wires its confirm button to DatePickConfirmListener. The popup is kept in the
 * activity's numberPopup, where the confirm listener finds it to close it.
 */
package com.dorvoza;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dorvoza.util.AppUtils;
import com.selectdate.DateFormatChecker;
import com.selectdate.DatePickerView;
import com.selectdate.DateSelectListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

final class DatePickerOpenListener implements View.OnClickListener {
	final CompleteDataActivity activity;
	
	DatePickerOpenListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(activity);
		// A tap while the popup is showing does nothing, so only one picker exists at a time; a
		// dismissed one is rebuilt.
		if (activity.numberPopup == null || !activity.numberPopup.isShowing()) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.timepicker, null);
			ImageButton confirmBtn = (ImageButton) view.findViewById(R.id.timerpicker_confirm);
			activity.numberPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background together with outside-touchable and focusable lets a tap outside or the
			// back key close the popup.
			activity.numberPopup.setBackgroundDrawable(new BitmapDrawable());
			activity.numberPopup.setOutsideTouchable(true);
			activity.numberPopup.setFocusable(true);
			activity.numberPopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
			DateSelectListener listener = new DateSelectListener(activity);
			DatePickerView pickerView = new DatePickerView(view);
			pickerView.screenHeight = listener.screenHeight;
			String boughtDate = activity.boughtDateView.getText().toString();
			// An empty field starts the picker at today.
			if (boughtDate == null || "".equals(boughtDate)) {
				boughtDate = AppUtils.formatDate(new Date());
			}
			Calendar c = Calendar.getInstance();
			// Text that fails the format check or the parse leaves the calendar at the current
			// time.
			if (DateFormatChecker.isValid(boughtDate, "yyyy-MM-dd")) {
				try {
					Date date = activity.dateFormat.parse(boughtDate);
					c.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Calendar.MONTH is zero based, so a March date reaches setDate as month 2.
			pickerView.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			confirmBtn.setOnClickListener(new DatePickConfirmListener(activity, pickerView));
		}
	}

}
