package com.dorvoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.StubBackend;

/**
 * The README's start command, not a test: starts the stand-in backend, launches the launcher
 * activity, follows the screens it opens until it settles, then prints the screen it reached
 * (activity and visible texts) and writes a PNG of it (-Dstart.png, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Each step below follows one started activity, so the printed screen is the last one reached
     * within ten steps.
     */
    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start();
        // Set before the first activity is built, so anything that reads it during startup already
        // gets the stub's address.
        System.setProperty("dorvoza.server", backend.address());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most ten screen changes are followed; a longer chain stops at the tenth screen
            // without an error.
            for (int step = 0; step < 10; step++) {
                // Each step waits 8 × 100 ms of real time for background threads and advances the
                // main looper 8 s of virtual time, so messages delayed by up to 8 s come due.
                for (int second = 0; second < 8; second++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                // No new start after the wait means the current screen is the one it settled on.
                if (next == null) {
                    break;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("SCREEN " + activity.getClass().getName());
            System.out.print(texts);
            writePng(root, System.getProperty("start.png", "target/screen.png"));
        } finally {
            // Runs even when a screen throws, so the stub never outlives the run.
            backend.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown also checks every ancestor, so a hidden container drops its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank fields print no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, String path) throws Exception {
        int width = 720;
        int height = 1280;
        // A fixed 720×1280 with EXACTLY specs keeps the PNG size independent of the configured
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and its folder must exist or the
        // stream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + path);
    }
}
