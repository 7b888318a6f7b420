/*
 * Behaves like StatisticPeriodClickListener: a click hands the activity, inflater, target TextView
 * and that view's present text to showDatePicker.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class StatisticPeriodSelectListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;
    final LayoutInflater inflater;
    final TextView textView;

    StatisticPeriodSelectListener(PaymentStatisticActivity activity, LayoutInflater inflater, TextView textView) {
        super();
        this.activity = activity;
        this.inflater = inflater;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        // The current text is read when the click happens, not when the listener is built.
        PaymentStatisticActivity.showDatePicker(activity, inflater, textView,
                textView.getText().toString());
    }
}
