/*
 * Creates an account off the UI thread from a phone number, password, verification code and
 * optional inviter. registerAccount posts the form with the password MD5-hashed, parses the token
 * from a 201 response, and then saves a default profile and the registration data. Errors become a
 * message in errorMessage. onPostExecute hides the progress bar; on success it calls the
 * application's exitApp and opens ChooseTruckActivity, and otherwise it shows errorMessage or the
 * generic register_error text.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.dorvoza.model.Registration;
import com.dorvoza.model.Token;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.api.RegisterErrors;
import com.dorvoza.util.json.JsonParser;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

final class RegisterAccountTask extends AsyncTask {

    /**
     * s to s3 are the phone, password, code and inviter, in that order; the inviter may be null.
     */
    public RegisterAccountTask(RegisterActivity registeractivity, String s, String s1, String s2, String s3) {
        super();
        activity = registeractivity;
        phone = s;
        password = s1;
        code = s2;
        inviter = s3;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return registerAccount();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Token token = (Token) obj;
        activity.progressBar.setVisibility(8);
        if (token != null) {
            RegisterActivity.app.exitApp();
            Intent intent = new Intent(DorvoZaApplication.getInstance(), ChooseTruckActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (errorMessage == null || "".equals(errorMessage)) {
            activity.showTip(activity.getString(R.string.register_error));
        } else {
            activity.showTip(errorMessage);
        }
    }

    private Token registerAccount() {
        Token token;
        ApiClient apiclient;
        String s;
        String s1;
        String s2;
        String s3;
        HttpResponse httpresponse;
        token = null;
        try {
            apiclient = ApiClient.getInstance();
            s = phone;
            s1 = password;
            s2 = code;
            s3 = inviter;
            httpresponse = null;
            StringBuilder builder = new StringBuilder("https://api.fleetpay.example/v1.7/accounts");

            // The password is sent as the hex MD5 of its platform-default bytes, not as entered.
            StringBuilder builder1 = (new StringBuilder("phone=")).append(s).append("&password=").append(Md5Util.toHexString(Md5Util.md5(s1.getBytes()))).append("&code=").append(s2);
            // The inviter pair is added only when an inviter was given.
            if(s3!=null){
                builder1.append("&inviter=").append(s3);
            }
            HttpClient.init();
            // Sent with a null access token, since no session exists yet.
            httpresponse = HttpClient.post(null, builder.toString(), builder1.toString());
            if (httpresponse == null) {
                ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
            }
            // 201 is the success status here, and its body is parsed into the new token pair.
            if (httpresponse.code == 201) {
                Token authtoken = JsonParser.parseToken(new JSONObject(httpresponse.body));
                token = authtoken;
            } else {
                // A code of 0 is thrown directly as an ApiException carrying the raw body, which
                // bypasses the registration error table.
                if (httpresponse.code == 0) {
                    throw new ApiException(httpresponse.code, httpresponse.body);
                }

                // The registration error table is built lazily, once, and kept in a static field
                // of ApiClient, so later tasks reuse it.
                if (ApiClient.registerErrors == null) {
                    ApiClient.registerErrors = new RegisterErrors(apiclient);
                }
                ApiClient.throwOnError(httpresponse, ApiClient.registerErrors);
                token = null;
            }
            // Only after a token arrives are a default Registration profile and the phone with its
            // token saved. An exception from either step lands in the catches and turns the result
            // to null.
            if (token != null) {
                Registration registration = new Registration();
                ApiClient apiclient1 = ApiClient.getInstance();
                apiclient1.saveProfile(token.accessToken, token.refreshToken, registration);
                RegisterActivity.saveRegisterData(phone, token);
            }
        } catch (ApiException exception) {
            errorMessage = exception.getMessage();
            token = null;
        } catch (SocketTimeoutException sockettimeoutexception) {
            errorMessage = activity.getString(R.string.socket_error);
            token = null;
        } catch (Exception exception1) {
            errorMessage = null;
            token = null;
        }

        return token;
    }

    final RegisterActivity activity;
    private String inviter;
    private String phone;
    private String password;
    private String code;
    private String errorMessage;
}
