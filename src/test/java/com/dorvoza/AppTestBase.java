package com.dorvoza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/**
 * Runs each test against a fresh stand-in backend on loopback, with the app's one setting
 * (dorvoza.server) pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own backend, so state set by one test never reaches another.
        backend = StubBackend.start();
        System.setProperty("dorvoza.server", backend.address());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the backend stops, so nothing built later reads a dead
        // address.
        System.clearProperty("dorvoza.server");
        backend.stop();
    }

    /** Lets background tasks finish and runs what they posted to the main thread. */
    protected static void settle() throws InterruptedException {
        // 50 rounds × 20 ms give background threads about 1 s. The last idle runs whatever they
        // posted during the final sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
