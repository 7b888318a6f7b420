/*
 * Drives the splash countdown. Each message lowers the activity's counter and shows it in the
 * timer text. At zero it goes to the next screen; otherwise it posts message 0 again one second
 * later, so a counter of 3 shows 2, 1 and 0.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

final class SplashCountdownHandler extends Handler {
    final SplashActivity activity;

    SplashCountdownHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdown--;
        activity.timerText.setText(String.valueOf(activity.countdown));
        if (activity.countdown == 0) {
            activity.goToNextScreen();
        } else {
            SplashActivity.handler.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    }
}
