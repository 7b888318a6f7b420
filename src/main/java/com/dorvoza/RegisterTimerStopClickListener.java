/*
 * Identical to RegisterTimerStartClickListener except that it calls submit with false. Without a
 * network, it shows the has_no_network tip instead.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

final class RegisterTimerStopClickListener implements android.view.View.OnClickListener{

    RegisterTimerStopClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onClick(View view) {
        if (!AppUtils.isNetworkAvailable()) {
            activity.showTip(activity.getString(R.string.has_no_network));
        } else {
            RegisterActivity.submit(activity, false);
        }
    }

    final RegisterActivity activity;
}
