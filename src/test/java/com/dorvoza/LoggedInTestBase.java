package com.dorvoza;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.home.UserFragment;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.app.UpdateManager;
import com.dorvoza.util.cache.LoadingAdCache;
import com.dorvoza.util.json.JsonParser;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;

/**
 * Runs each test logged in, as the login screen leaves the app, with a fresh account of the
 * stand-in backend (a new phone per test, so each gets its own database).
 */
public abstract class LoggedInTestBase extends AppTestBase {
    /**
     * Seeded from the clock so runs in one JVM do not reuse phones: millis ending 12345 give
     * 1234500, so the first phone is 13901234501.
     */
    private static long accounts = System.currentTimeMillis() % 100000 * 100;
    protected String phone;

    @Before
    public void logIn() throws Exception {
        // Pre-increment gives every test its own number, and with it its own backend account.
        phone = String.valueOf(13900000000L + ++accounts);
        // The same hash is stored on the account and sent as the password, so the login below
        // matches.
        String hash = Md5Util.toHexString(Md5Util.md5("secret1".getBytes()));
        backend.addAccount(phone, hash);
        String body = HttpClient.post(null, "https://api.service.example/v1.7/accounts/session",
                "phone=" + phone + "&password=" + hash).body;
        // Stores the phone and token where the app reads its session, as a real login would.
        LoginActivity.saveSession(phone, JsonParser.parseToken(new JSONObject(body)));
        // statics outlive the test's application under Robolectric: point them at this one
        for (Class<?> type : new Class<?>[] {BaseActivity.class, UpdateManager.class, UserFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Exact type match, so only fields declared as DorvoZaApplication itself are
                // repointed.
                if (field.getType() == DorvoZaApplication.class) {
                    field.setAccessible(true);
                    // The fields are static, so the receiver is null.
                    field.set(null, DorvoZaApplication.getInstance());
                }
            }
        }
        // the ad cache is a process-wide singleton: start each test from an empty one
        LoadingAdCache.getInstance().ad = null;
        LoadingAdCache.getInstance().homeAds = null;
        // Clears the on-disk copy as well, so nothing an earlier test cached is read back.
        AppUtils.deleteRecursively(new File(LoadingAdCache.cacheDir));
    }
}
