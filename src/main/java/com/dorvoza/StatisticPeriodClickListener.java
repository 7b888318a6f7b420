/*
 * Click handler that opens the statistics date picker for one date field. It calls showDatePicker
 * with the activity, the inflater, the target TextView and that view's current text.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class StatisticPeriodClickListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;
    final LayoutInflater inflater;
    final TextView textView;

    StatisticPeriodClickListener(PaymentStatisticActivity activity, LayoutInflater inflater, TextView textView) {
        super();
        this.activity = activity;
        this.inflater = inflater;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so any date written into the view since construction is
        // passed along.
        PaymentStatisticActivity.showDatePicker(activity, inflater, textView,
                textView.getText().toString());
    }
}
