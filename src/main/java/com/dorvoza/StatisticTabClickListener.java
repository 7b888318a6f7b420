/*
 * Handles the period tabs of the statistics screen. Every click first clears the range selection.
 * It then highlights the clicked tab and either loads statistics for a preset span or opens the
 * custom duration popup.
 */
package com.dorvoza;

import android.view.View;

import java.util.Calendar;

final class StatisticTabClickListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;

    StatisticTabClickListener(PaymentStatisticActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PaymentStatisticActivity.clearRangeSelection(activity);
        final int viewId = v.getId();
        final int clickedBgColor = activity.getResources().getColor(R.color.duration_bg_clicked);
        switch (viewId) {
            case R.id.statistic_nearby_7:
                activity.nearby7Text.setBackgroundColor(clickedBgColor);
                // Passes a Calendar field and a signed offset with null dates: DAY_OF_YEAR and -6
                // here, against MONTH and -1 for the 30-day tab.
                PaymentStatisticActivity.loadStatistic(activity, Calendar.DAY_OF_YEAR, -6, null, null);
                break;
            case R.id.statistic_nearby_30:
                activity.nearby30Text.setBackgroundColor(clickedBgColor);
                PaymentStatisticActivity.loadStatistic(activity, Calendar.MONTH, -1, null, null);
                break;
            case R.id.statistic_nearby_year:
                activity.nearbyYearText.setBackgroundColor(clickedBgColor);
                PaymentStatisticActivity.loadStatistic(activity, Calendar.YEAR, -1, null, null);
                break;
            case R.id.statistic_custom:
                activity.customText.setBackgroundColor(clickedBgColor);
                // The custom tab calls no loadStatistic itself; it only opens the duration popup.
                PaymentStatisticActivity.showDurationPopup(activity);
                break;
            // Clicks from any other view still clear the range selection but load nothing.
            default:
                break;
        }
    }
}
