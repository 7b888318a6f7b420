/*
 * Loads the current account's profile off the main thread and hands it to the owning UserFragment.
 * Without a profile, it reads the local database first and falls back to the server, caching the
 * result. With a profile and refresh set, it refetches from the server and updates the cache. A
 * 404 from the server starts CreateUserTask instead; any other failure leaves the fragment
 * unchanged.
 */
package com.dorvoza.home;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.Registration;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.cache.AppDatabase;

final class GetUserTask extends AsyncTask {
    /**
     * Set from ApiException.code; stays 0 unless a server call throws one.
     */
    private int errorCode;
    /**
     * True only on the refresh path, so onPostExecute reloads the avatar just after a server
     * refetch.
     */
    private boolean fromServer;
    final UserFragment owner;
    private boolean refresh;

    public GetUserTask(UserFragment fragment, boolean refresh) {
        errorCode = 0;
        this.refresh = false;
        fromServer = false;
        owner = fragment;
        this.refresh = refresh;
    }

    private Registration loadProfile() {
        Registration result;
        result = null;
        try {
            if (owner.profile == null) {
                fromServer = false;
                Registration cached = AppDatabase.getInstance(DorvoZaApplication.accountId).loadUser(
                        DorvoZaApplication.accountId);
                if (cached != null) {
                    return cached;
                } else {
                    cached = ApiClient.getInstance().fetchProfile(DorvoZaApplication.accessToken,
                            DorvoZaApplication.refreshToken);
                    AppDatabase.getInstance(DorvoZaApplication.accountId).insertUser(cached,
                            DorvoZaApplication.accountId);
                    return cached;
                }
            } else if (refresh) {
                Registration fetched = ApiClient.getInstance().fetchProfile(DorvoZaApplication.accessToken,
                        DorvoZaApplication.refreshToken);
                AppDatabase.getInstance(DorvoZaApplication.accountId).updateUser(fetched,
                        DorvoZaApplication.accountId);
                fromServer = true;
                return fetched;
            } else {
                // A profile is already present and no refresh was requested: there is nothing to
                // load, so onPostExecute does nothing.
                return result;
            }
        } catch (ApiException apiException) {
            Log.w(UserFragment.TAG, "GetDataTask -->> error", apiException);
            errorCode = apiException.code;
            return result;
        } catch (Exception e) {
            Log.w(UserFragment.TAG, "GetDataTask -->> error", e);
            return result;
        }
    }

    protected final Object doInBackground(Object[] objArr) {
        return loadProfile();
    }

    protected final void onPostExecute(Object result) {
        Registration registration = (Registration) result;
        // Checked first because a failed fetch also returns null; a 404 from the server call leads
        // to CreateUserTask instead.
        if (errorCode == 404) {
            new CreateUserTask(owner, (byte) 0).execute(new Void[0]);
        } else if (registration != null) {
            try {
                owner.profile = registration;
                if (fromServer) {
                    owner.loadAvatar(registration.portrait);
                }
                // Exceptions thrown while binding are caught and ignored.
                owner.bindProfile();
            } catch (Exception e) {
            }
        }
    }

}
