/*
 * Click handler that asks the owning ApplyVipActivity to show its protocol view by calling
 * setProtocolVisible(true).
 */
package com.dorvoza;

import android.view.View;

final class ApplyVipClickListener2 implements View.OnClickListener {
    final ApplyVipActivity activity;

    ApplyVipClickListener2(ApplyVipActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setProtocolVisible(true);
    }
}
