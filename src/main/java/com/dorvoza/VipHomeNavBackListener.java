/*
 * Navigation back button on VIP home; a click acts like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class VipHomeNavBackListener implements View.OnClickListener {
    final VipHomeActivity activity;
    VipHomeNavBackListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
