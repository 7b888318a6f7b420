package com.dorvoza.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.Token;

/** Stores the session's token pair. */
public final class UserManager {
    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return DorvoZaApplication.getInstance().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /** Null when no session is stored. */
    public Token loadToken() {
        SharedPreferences preferences = preferences();
        if (!preferences.contains("access_token")) {
            return null;
        }
        Token token = new Token();
        token.accessToken = preferences.getString("access_token", null);
        token.refreshToken = preferences.getString("refresh_token", null);
        token.expiresIn = preferences.getString("expires_in", null);
        return token;
    }

    /** Saves the pair; a null token or null access token clears the session. */
    public void saveToken(Token token) {
        SharedPreferences.Editor editor = preferences().edit();
        if (token == null || token.accessToken == null) {
            // This removes every key in the "token" file, so loadToken then returns null.
            editor.clear();
        } else {
            // expiresIn is stored as the same string, without conversion.
            editor.putString("access_token", token.accessToken)
                    .putString("refresh_token", token.refreshToken)
                    .putString("expires_in", token.expiresIn);
        }
        editor.apply();
    }
}
