/*
 * Click handler that starts the activity's integral data load and passes along the activity's
 * current keepListExpanded value.
 */
package com.dorvoza;

import android.view.View;

final class IntegralLoadClickListener implements View.OnClickListener {

    private final IntegralActivity activity;

    IntegralLoadClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.startIntegralDataLoadTask(this.activity.keepListExpanded);
    }
}
