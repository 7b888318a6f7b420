/*
 * Shows the progress layout, then either saves the version code and leaves the splash if timerDone
 * is set, or starts loading with progress showing.
 */
package com.dorvoza;

import android.view.View;

final class SplashSkipClick implements View.OnClickListener {
    final SplashActivity activity;

    SplashSkipClick(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBarLayout.setVisibility(View.VISIBLE);
        if (activity.timerDone) {
            SplashActivity.app.saveVersionCode();
            activity.goToNextScreen();
        } else {
            activity.startLoading();
        }
    }
}
