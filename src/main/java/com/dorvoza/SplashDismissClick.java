/*
 * Tapping dismiss removes the pending countdown message 0 and goes straight to the next screen, so
 * the countdown cannot also move on later.
 */
package com.dorvoza;

import android.view.View;

final class SplashDismissClick implements View.OnClickListener {
    final SplashActivity activity;

    SplashDismissClick(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SplashActivity.handler.hasMessages(0)) {
            SplashActivity.handler.removeMessages(0);
        }
        activity.goToNextScreen();
    }
}
