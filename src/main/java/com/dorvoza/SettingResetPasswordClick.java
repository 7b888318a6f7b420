/*
 * Opens the register screen in password-reset mode from settings. It passes the reset_password
 * title, the current accountId and a fromSetting flag as extras, and settings stays on the back
 * stack.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class SettingResetPasswordClick implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingResetPasswordClick(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // go to password reset page
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("forgetPassword", activity.getString(R.string.reset_password));
        intent.putExtra("accountKey", DorvoZaApplication.accountId);
        intent.putExtra("fromSetting", true);

        activity.startActivity(intent);
    }
}
