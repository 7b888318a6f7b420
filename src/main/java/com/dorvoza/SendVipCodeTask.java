/*
 * Requests a verification code for the phone number in params[0] in the background, then reports
 * on the main thread. On success it shows a tip with the number and sends 0 to applyHandler. On
 * failure it shows the ApiException message if that was non-empty, or else a generic failure text,
 * and makes getCodeButton clickable again.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;

final class SendVipCodeTask extends AsyncTask<String, Void, Boolean> {
    private String phone;
    private String errorMessage;
    final ApplyVipActivity activity;

    private SendVipCodeTask(ApplyVipActivity activity) {
        this.activity = activity;
    }

    SendVipCodeTask(ApplyVipActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean isSend = false;
        try {
            // Kept so the success tip can show the number.
            phone = params[0];
            isSend = ApiClient.getInstance().sendVerificationCode(params[0]);
        } catch (ApiException e) {
            errorMessage = e.getMessage();
            isSend = false;
        } catch (Exception e) {
            // Other exceptions leave errorMessage null, so the generic failure text is shown.
            isSend = false;
        }
        return isSend;
    }

    @Override
    protected void onPostExecute(Boolean isSend) {
        if (isSend) {
            activity.showTip(activity.getString(R.string.code_has_been_send) + phone);
            activity.applyHandler.sendEmptyMessage(0);
        } else {
            if (errorMessage != null && !"".equals(errorMessage)) {
                activity.showTip(errorMessage);
            } else {
                activity.showTip(activity.getString(R.string.code_send_fail));
            }
            activity.getCodeButton.setClickable(true);
        }

    }
}
