/*
 * Confirm-button handler for a date picker popup. It copies the picker's current date text into
 * the target TextView and then closes the activity's datePickerPopup.
 */
package com.dorvoza;

import android.view.View;
import android.widget.TextView;

import com.selectdate.DatePickerView;

final class DatePickerConfirmListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;
    final TextView textView;
    final DatePickerView picker;

    DatePickerConfirmListener(PaymentStatisticActivity activity, TextView textView,
            DatePickerView picker) {
        super();
        this.activity = activity;
        this.textView = textView;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        textView.setText(picker.getDate());
        // The popup field is read at click time, so whichever popup the activity holds at that
        // moment is the one dismissed.
        activity.datePickerPopup.dismiss();
    }
}
