/*
 * Creates a user profile in the background: a new Registration is sent to the server, stored in
 * the local database for the current account, and then set as the owning fragment's profile.
 */
package com.dorvoza.home;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.Registration;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.cache.AppDatabase;

final class CreateUserTask extends AsyncTask {
    final UserFragment owner;

    private CreateUserTask(UserFragment fragment) {
        owner = fragment;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one.
     */
    CreateUserTask(UserFragment fragment, byte ignored) {
        this(fragment);
    }

    private Boolean createUser() {
        try {
            Registration registration = new Registration();
            ApiClient.getInstance().saveProfile(DorvoZaApplication.accessToken,
                    DorvoZaApplication.refreshToken, registration);
            // Reached only if saveProfile returned without throwing; any failure skips the insert,
            // leaves owner.profile unchanged and makes the method return false.
            AppDatabase.getInstance(DorvoZaApplication.accountId).insertUser(registration, DorvoZaApplication.accountId);
            owner.profile = registration;
            return Boolean.valueOf(true);
        } catch (ApiException e) {
            Log.w(UserFragment.TAG, "CreateUserTask remote  -->> error", e);
        } catch (Exception e2) {
            Log.w(UserFragment.TAG, "CreateUserTask -->> error", e2);
        }
        return Boolean.valueOf(false);
    }

    protected final Object doInBackground(Object[] objArr) {
        return createUser();
    }
}
