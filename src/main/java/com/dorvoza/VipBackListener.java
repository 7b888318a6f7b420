/*
 * VIP screen back button; a click acts like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class VipBackListener implements View.OnClickListener {
    final VipActivity activity;

    VipBackListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
