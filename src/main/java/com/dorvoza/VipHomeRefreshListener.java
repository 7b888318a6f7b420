/*
 * Reloads VIP home data through the activity's static callService, passing this activity.
 */
package com.dorvoza;

import android.view.View;

final class VipHomeRefreshListener implements View.OnClickListener {
    final VipHomeActivity activity;

    VipHomeRefreshListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VipHomeActivity.callService(activity);
    }
}
