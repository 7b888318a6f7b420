/*
 * Switches the VIP card screen from the apply layout to the QR code layout; this listener never
 * switches back.
 */
package com.dorvoza;

import android.view.View;

final class VipCardToggleListener implements View.OnClickListener {
    final VIPCardActivity activity;

    VipCardToggleListener(VIPCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyLayout.setVisibility(View.GONE);
        activity.qrCodeLayout.setVisibility(View.VISIBLE);
    }
}
