/*
 * Row view cache shared by both statistic adapters, holding the red and green marker layouts and
 * the name and sum text views. Each adapter fills it once per inflated row and stores it as the
 * view tag.
 */
package com.dorvoza;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class StatisticViewHolder {
    RelativeLayout redLayout;
    RelativeLayout greenLayout;
    TextView nameView;
    TextView sumView;
    final PaymentStatisticActivity activity;

    private StatisticViewHolder(PaymentStatisticActivity activity) {
        super();
        this.activity = activity;
    }

    StatisticViewHolder(PaymentStatisticActivity activity, byte b) {
        this(activity);
    }
}
