/*
 * VIP home back button; a click acts like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class VipHomeBackListener implements View.OnClickListener {
    final VipHomeActivity activity;

    VipHomeBackListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
