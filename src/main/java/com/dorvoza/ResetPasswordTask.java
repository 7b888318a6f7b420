/*
 * Resets the password for a phone number off the UI thread, using a verification code.
 * resetPassword sends a PUT with the new password MD5-hashed, takes the token pair from a 201
 * response, and stores it with the phone through saveRegisterData. Other statuses go through the
 * login error table. onPostExecute hides the progress bar; on success it calls exitApp, shows a
 * success toast and opens HomeActivity, and otherwise it shows errorMessage or the
 * reset_password_failed text.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.dorvoza.model.Token;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.api.LoginErrors;
import com.dorvoza.util.json.JsonParser;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

final class ResetPasswordTask extends AsyncTask {

    /**
     * s, s1 and s2 are the phone, the new password and the code.
     */
    public ResetPasswordTask(RegisterActivity registeractivity, String s, String s1, String s2) {
        super();
        activity = registeractivity;
        phone = s;
        password = s1;
        code = s2;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return resetPassword();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Token token = (Token) obj;
        activity.progressBar.setVisibility(8);
        if (token != null) {
            RegisterActivity.app.exitApp();
            RegisterActivity.app.showToast(activity.getString(R.string.reset_password_success));
            Intent intent = new Intent(DorvoZaApplication.getInstance(), HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (errorMessage == null || "".equals(errorMessage)) {
            activity.showTip(activity.getString(R.string.reset_password_failed));
        } else {
            activity.showTip(errorMessage);
        }
    }

    private Token resetPassword() {
        ApiClient apiclient=null;
        String s;
        String s1;
        String s2;
        Token token = null;
        try {
            apiclient = ApiClient.getInstance();
            s = phone;
            s1 = password;
            s2 = code;
            StringBuilder builder = new StringBuilder("https://api.fleetpay.example/v1.7/accounts/reset");
            // Hashed the same way RegisterAccountTask hashes the password at registration.
            String tempPassword = Md5Util.toHexString(Md5Util.md5(s1.getBytes()));
            HttpClient.init();
            // Sent with no access token; the body carries the phone, the hashed password and the
            // code.
            HttpResponse response = HttpClient.put(null, builder.toString(), (new StringBuilder("phone=")).append(s).append("&password=")
                    .append(tempPassword).append("&code=").append(s2).toString());
            if (response == null) {
                ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
            }
            if (response.code == 201) {
                token = JsonParser.parseToken(new JSONObject(response.body));
            } else {
                // Errors are mapped through the shared, lazily built LoginErrors table rather than
                // the registration table.
                if (ApiClient.loginErrors == null) {
                    ApiClient.loginErrors = new LoginErrors(apiclient);
                }
                ApiClient.throwOnError(response, ApiClient.loginErrors);
                token = null;
            }
            // Unlike registration, no profile is saved here; only the phone and tokens are stored.
            if (token != null) {
                RegisterActivity.saveRegisterData(phone, token);
            }
        } catch (ApiException exception) {
            (new StringBuilder("SaveRegisterData -->> error  and errorCode = ")).append(exception.code);
            errorMessage = exception.getMessage();
            // An ApiException that has no message falls back to socket_error, so API failures
            // always show some text.
            if (errorMessage == null || "".equals(errorMessage)) {
                errorMessage = activity.getString(R.string.socket_error);
            }
            token = null;
        } catch (SocketTimeoutException sockettimeoutexception) {
            (new StringBuilder("SaveRegisterData -->> SocketTimeoutException -->> ")).append(sockettimeoutexception);
            errorMessage = activity.getString(R.string.socket_error);
            token = null;
        } catch (Exception e) {
            // Any other exception leaves errorMessage unset, so onPostExecute shows
            // reset_password_failed.
            token = null;
        }
        return token;
    }

    final RegisterActivity activity;
    private String password;
    private String phone;
    private String errorMessage;
    private String code;
}
