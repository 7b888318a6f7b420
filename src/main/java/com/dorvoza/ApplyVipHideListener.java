/*
 * Hides the activity's picture layout on a single tap by setting showPicLayout to GONE, which also
 * frees the space it took in the layout.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.view.commen.OnSingleTapListener;

final class ApplyVipHideListener implements OnSingleTapListener
{
    final ApplyVipActivity activity;

    ApplyVipHideListener(ApplyVipActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSingleTap()
    {
        activity.showPicLayout.setVisibility(View.GONE);
    }
}
