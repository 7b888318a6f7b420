/*
 * Requests a verification code for the phone number that was entered.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

final class RegisterSubmitClickListener implements android.view.View.OnClickListener{

    RegisterSubmitClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onClick(View view) {
        // Without a network, only a toast is shown and nothing is sent.
        if (!AppUtils.isNetworkAvailable()) {
            RegisterActivity.app.showToast(activity.getString(R.string.has_no_network));
            return;
        }
        String s = activity.phoneEdit.getText().toString().trim();
        // An empty or whitespace-only number shows the no_phone_num tip instead.
        if ("".equals(s)) {
            activity.showTip(activity.getString(R.string.no_phone_num));
        } else {
            activity.showTip(activity.getString(R.string.code_sending));
            (new RegisterSendCodeTask(activity, (byte)0)).execute(new String[] {
                s
            });
            // The button becomes unclickable once the send task starts; RegisterCountdownHandler
            // restores it when its count reaches zero.
            activity.getVerifyCodeButton.setClickable(false);
        }
    }

    final RegisterActivity activity;
}
