/*
 * Validates a custom start/end range typed into two TextViews and, when it is valid, reloads the
 * statistics for it. Both texts are parsed with AppUtils.parseDate. An end date before the start
 * date shows a long toast and leaves the duration popup open. Otherwise loadStatistic receives
 * both dates, reformatted, and the popup is dismissed.
 */
package com.dorvoza;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.util.AppUtils;

import java.util.Date;

final class DateRangeConfirmListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;
    final TextView startTextView;
    final TextView endTextView;

    DateRangeConfirmListener(PaymentStatisticActivity activity, TextView startTextView,
            TextView endTextView) {
        super();
        this.activity = activity;
        this.startTextView = startTextView;
        this.endTextView = endTextView;
    }

    @Override
    public final void onClick(View v) {
        Date startDate = AppUtils.parseDate(startTextView.getText().toString());
        Date endDate = AppUtils.parseDate(endTextView.getText().toString());
        // Equal start and end dates are accepted because Date.before is strict.
        if (endDate.before(startDate)) {
            Toast.makeText(
                    PaymentStatisticActivity.application,
                    activity.getString(R.string.end_data_before_start_date),
                    Toast.LENGTH_LONG).show();
        } else {
            // Passes 0 and 0 in place of a Calendar field and offset, together with both dates;
            // the tab listener does the reverse, passing a field and offset with null dates.
            PaymentStatisticActivity.loadStatistic(activity,
                    0, 0, AppUtils.formatDate(startDate),
                    AppUtils.formatDate(endDate));
            activity.durationPopup.dismiss();
        }
    }
}
