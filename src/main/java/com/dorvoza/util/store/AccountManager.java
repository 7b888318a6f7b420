package com.dorvoza.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvoza.DorvoZaApplication;

/** Stores the logged-in account (its phone number), which also names the account's database. */
public final class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        // The prefs file "account" is kept apart from the token file, so clearing the session
        // leaves the account id.
        return DorvoZaApplication.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** Null before the first login. */
    public String getAccountId() {
        return preferences().getString("account_id", null);
    }

    public void saveAccountId(String accountId) {
        // Saving null removes the key, so getAccountId returns null again.
        preferences().edit().putString("account_id", accountId).apply();
    }
}
