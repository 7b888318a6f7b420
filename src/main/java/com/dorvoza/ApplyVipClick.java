/*
 * Handles a click by hiding the activity's protocol view and then setting its protocol checkbox to
 * checked.
 */
package com.dorvoza;

import android.view.View;

final class ApplyVipClick implements View.OnClickListener {
    final ApplyVipActivity activity;

    ApplyVipClick(ApplyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setProtocolVisible(false);
        activity.protocolCheckBox.setChecked(true);
    }
}
