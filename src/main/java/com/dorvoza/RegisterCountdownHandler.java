/*
 * Drives the resend countdown on the verify-code button, handling one message per second.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

final class RegisterCountdownHandler extends Handler {

    RegisterCountdownHandler(RegisterActivity registeractivity) {
        super();
        activity = registeractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Shows the current count before decrementing it, so from 60 the button reads 60, then 59,
        // down to 1. When the count hits 0, the button's text and clickability are restored, and
        // the count is reset to 60 for the next send.
        activity.getVerifyCodeButton.setText((new StringBuilder("\u91CD\u53D1(")).append(RegisterActivity.countdownSeconds).append(")").toString());
        RegisterActivity.countdownSeconds = RegisterActivity.countdownSeconds - 1;
        if (RegisterActivity.countdownSeconds == 0) {
            activity.getVerifyCodeButton.setText(activity.getString(R.string.get_verify_code));
            activity.getVerifyCodeButton.setClickable(true);
            activity.handler.removeMessages(0);
            RegisterActivity.countdownSeconds = 60;
        } else {
            // Each tick queues the next message with what set to 0 after one second;
            // removeMessages drops any queued tick once the count ends.
            activity.handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    final RegisterActivity activity;
}
