/*
 * Confirms a date choice: copies the picker's date into the view chosen in showTimePicker and
 * dismisses the activity's current timePickerPopup. Each popup gets its own instance with its own
 * target and picker.
 */
package com.dorvoza;

import android.view.View;
import android.widget.TextView;

import com.selectdate.DatePickerView;

final class TimePickConfirmListener implements View.OnClickListener
{
    final BasePaymentActivity activity;

    final TextView target;

    final DatePickerView picker;

    TimePickConfirmListener(BasePaymentActivity activity, TextView target, DatePickerView picker)
    {
        this.activity = activity;
        this.target = target;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v)
    {
        target.setText(picker.getDate());
        activity.timePickerPopup.dismiss();
    }
}
