/*
 * Asks the server for a verification code for the phone number passed to execute, off the UI
 * thread. On success it shows a tip with the number and sends message 0 to the activity's handler.
 * On failure it shows the server's message or a generic one and makes the get-code button
 * clickable again.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;

final class RegisterSendCodeTask extends AsyncTask<String, Void, Boolean> {
    private String phone;
    private String errorMessage;

    final RegisterActivity activity;

    private RegisterSendCodeTask(RegisterActivity activity) {
        this.activity = activity;
    }

    RegisterSendCodeTask(RegisterActivity activity, byte ignored) {
        this(activity);
    }

    private Boolean sendVerifyCode(String... params) {
        try {
            // Only the first argument is used, and it is kept in a field so onPostExecute can show
            // it. With no arguments the index throws and is caught as a failure.
            phone = params[0];
            ApiClient.getInstance();
            return ApiClient.sendVerificationCode(params[0]);
        } catch (ApiException e) {
            errorMessage = e.getMessage();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        return sendVerifyCode(params);
    }

    @Override
    protected final void onPostExecute(Boolean sendAble) {
        if (sendAble) {
            activity.showTip(activity.getString(R.string.code_has_been_send) + phone);
            activity.handler.sendEmptyMessage(0);
        } else {
            // A null or empty message falls back to the code_send_fail string.
            if (errorMessage != null && !"".equals(errorMessage)) {
                activity.showTip(errorMessage);
            } else {
                activity.showTip(activity.getString(R.string.code_send_fail));
            }
            activity.getVerifyCodeButton.setClickable(true);
        }
    }

}
