/*
 * Opens a centered date-picker popup for the truck's bought date and keeps it in
 * activity.modelPopup. The picker starts on the date already in boughtDateText, or on today when
 * that field is empty. DatePickConfirmClickListener later writes the picked date back and
 * dismisses the popup.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dorvoza.util.AppUtils;
import com.selectdate.DateFormatChecker;
import com.selectdate.DatePickerView;
import com.selectdate.DateSelectListener;

import java.util.Calendar;
import java.util.Date;

final class TruckDatePickClickListener implements OnClickListener {

	final TruckActivity activity;

	TruckDatePickClickListener(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Building is skipped when a popup already exists and is showing.
		if(activity.modelPopup == null || !activity.modelPopup.isShowing()) {
	        AppUtils.hideKeyboard(activity);
	        
	        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View dateView = inflater.inflate(R.layout.timepicker, null);
	        ImageButton dateConfirm = (ImageButton) dateView.findViewById(R.id.timerpicker_confirm);
	        
	        //实例化popupWindow对象  
	        activity.modelPopup = new PopupWindow(dateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        // 设置popupWindow的背景
	        activity.modelPopup.setBackgroundDrawable(new BitmapDrawable());  
	        // outside clickable  
	        activity.modelPopup.setOutsideTouchable(true);  
	        // get focus
	        activity.modelPopup.setFocusable(true);
	        activity.modelPopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
	        
	        // The DateSelectListener is created only so that its screenHeight can be copied into
	        // the picker.
	        DateSelectListener listener = new DateSelectListener(activity);
	        final DatePickerView datePicker = new DatePickerView(dateView);
	        datePicker.screenHeight = listener.screenHeight;
	        
	        String date = activity.boughtDateText.getText().toString();
			if(date == null || "".equals(date)) {
				date = AppUtils.formatDate(new Date());
			}
			Calendar cal = Calendar.getInstance();
			// Text that does not match yyyy-MM-dd is ignored and the calendar keeps the current
			// time, so the picker falls back to today.
			if(DateFormatChecker.isValid(date, "yyyy-MM-dd")) {
				cal.setTime(AppUtils.parseDate(date));
			}
			// Calendar.MONTH is zero-based and is passed unchanged, so a stored date in March
			// arrives as month 2.
			datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	        
	        // The confirm listener receives this picker instance, so it reads the date from the
	        // popup just built.
	        dateConfirm.setOnClickListener(new DatePickConfirmClickListener(activity, datePicker));
		}
	}
}
