/*
 * Logs the user out on a background thread by clearing the stored and in-memory access and refresh
 * tokens, with the settings progress view shown meanwhile. On success it exits the app state,
 * opens the login screen and finishes settings; on failure it shows a toast.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorvoza.model.Token;
import com.dorvoza.util.store.UserManager;

final class LogoutTask extends AsyncTask<Void, Void, Boolean> {
    private String errorMessage;

    final SettingActivity activity;

    private LogoutTask(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte parameter only selects this package-visible constructor; its value is unused.
     */
    LogoutTask(SettingActivity activity, byte ignored) {
        this(activity);
    }

    /**
     * With no access token in memory, logout counts as success at once. Otherwise the saved token
     * has both fields nulled and is saved before the static copies are cleared, and any exception,
     * such as a null loaded token, returns false.
     */
    private static Boolean clearSession() {
        try {
            if (DorvoZaApplication.accessToken == null) {
                return true;
            } else {
                new StringBuilder("accessToken = ").append(DorvoZaApplication.accessToken);
                Token token = UserManager.getInstance().loadToken();
                token.accessToken = null;
                token.refreshToken = null;
                UserManager.getInstance().saveToken(token);
                DorvoZaApplication.accessToken = null;
                DorvoZaApplication.refreshToken = null;
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return clearSession();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // The progress view is hidden in both outcomes before anything else.
        SettingActivity.setProgressVisible(activity, false);
        if (result) {
            SettingActivity.application.exitApp();
            Intent intent = new Intent(DorvoZaApplication.getInstance(), LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            new StringBuilder("this.error").append(errorMessage);
            Toast.makeText(SettingActivity.application, "退出失败...请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        SettingActivity.setProgressVisible(activity, true);
    }
}
