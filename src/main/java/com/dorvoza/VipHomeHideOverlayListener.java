/*
 * Hides openVipLayout at once, with no animation; VipHomeShowOverlayListener shows it again.
 */
package com.dorvoza;

import android.view.View;

final class VipHomeHideOverlayListener implements View.OnClickListener {
    final VipHomeActivity activity;

    VipHomeHideOverlayListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openVipLayout.setVisibility(View.GONE);
    }
}
