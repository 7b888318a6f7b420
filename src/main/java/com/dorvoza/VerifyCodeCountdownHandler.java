/*
 * Counts down once a second on the verify code button through the static countdownSeconds, and
 * restores the button at zero.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

final class VerifyCodeCountdownHandler extends Handler {
	final ApplyVipActivity activity;
	
	VerifyCodeCountdownHandler(ApplyVipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.getCodeButton.setText("重发(" + (ApplyVipActivity.countdownSeconds) + ")");
		// From 2 the label shows 2, the count drops to 1 and a new message is sent; the next pass
		// shows 1, reaches 0 and resets to 60.
		ApplyVipActivity.countdownSeconds--;
		if (ApplyVipActivity.countdownSeconds == 0) {
			activity.getCodeButton.setText(activity.getString(R.string.get_verify_code));
			activity.getCodeButton.setClickable(true);
			activity.applyHandler.removeMessages(0);
			ApplyVipActivity.countdownSeconds = 60;
		} else {
			activity.applyHandler.sendEmptyMessageDelayed(0, 1000L);
		}
	}
}
