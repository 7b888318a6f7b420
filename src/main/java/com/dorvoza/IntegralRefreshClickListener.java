/*
 * Refresh handler that starts the activity's integral data load through the overload that takes no
 * arguments, unlike the load handler, which passes keepListExpanded.
 */
package com.dorvoza;

import android.view.View;

final class IntegralRefreshClickListener implements View.OnClickListener {

    private final IntegralActivity activity;

    IntegralRefreshClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.startIntegralDataLoadTask();
    }
}
