package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start: on a first run with no stored account the splash leads to the login screen. */
public class SplashTest extends AppTestBase {

    /**
     * On a first run with no stored account, the splash's entry button must start LoginActivity,
     * and that screen must show the phone field and the confirm button.
     */
    @Test
    public void aFirstRunReachesTheLoginScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        splash.findViewById(R.id.splash_entry).performClick();
        settle();

        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // here as a NullPointerException, not as an assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.login_phone).isShown());
        assertTrue(login.findViewById(R.id.login_confirm).isShown());
    }
}
