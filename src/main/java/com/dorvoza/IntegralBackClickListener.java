/*
 * Back button handler that forwards the click to the activity's onBackPressed, as the system back
 * key would.
 */
package com.dorvoza;

import android.view.View;

final class IntegralBackClickListener implements View.OnClickListener {

    private final IntegralActivity activity;

    IntegralBackClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
