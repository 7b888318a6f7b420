/*
 * Back button handler for the statistics screen; it calls onBackPressed so it acts like the system
 * back key.
 */
package com.dorvoza;

import android.view.View;

final class StatisticBackClickListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;

    StatisticBackClickListener(PaymentStatisticActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
