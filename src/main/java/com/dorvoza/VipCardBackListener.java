/*
 * VIP card screen back button; a click acts like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class VipCardBackListener implements View.OnClickListener {
    final VIPCardActivity activity;

    VipCardBackListener(VIPCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
