/*
 * Makes openVipLayout visible and attaches an alpha animation from 0 to 1;
 * VipHomeHideOverlayListener hides it again.
 */
package com.dorvoza;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class VipHomeShowOverlayListener implements View.OnClickListener {
    final VipHomeActivity activity;

    VipHomeShowOverlayListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // fade in the open-VIP layout
        activity.openVipLayout.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        // The duration is in milliseconds, so the fade lasts 0.3 seconds.
        alpha.setDuration(300);
        activity.openVipLayout.setAnimation(alpha);
    }
}
