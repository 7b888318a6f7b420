/*
 * Closes the statistic activity's duration popup on click, without reading or applying any range
 * it holds.
 */
package com.dorvoza;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
    final PaymentStatisticActivity activity;

    DismissPopupListener(PaymentStatisticActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.durationPopup.dismiss();
    }
}
