package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.cache.LoadingAdCache;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends LoggedInTestBase {

    /**
     * Builds a fresh HomeActivity on each call, so every call makes a new request to the backend;
     * settle() lets the ad request finish before the view is read.
     */
    private static InfiniteIndicatorLayout banner() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home.findViewById(R.id.home_auto_scroll_viewpager);
    }

    /**
     * The value the app stores for the next If-Modified-Since check; null when that key was never
     * written.
     */
    private static String since(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("if_modify_since", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    @Test
    public void bannerShowsTheServersAdsThenTheCacheOn304AndPlaceholdersOn404() throws Exception {
        InfiniteIndicatorLayout banner = banner();
        assertEquals(2, banner.b.b.size());
        assertTrue(banner.b.b.get(1).e.endsWith("/ads/slide-3.png"));
        // A full answer must leave both a since value and the cache file behind, because the 304
        // step below depends on both.
        assertNotNull(since("since_home"));
        File cache = new File(LoadingAdCache.cacheDir, LoadingAdCache.cacheFileName);
        assertTrue(cache.exists());

        // not modified since: the cached list is shown, here one ad padded with a placeholder
        AppUtils.writeStringToFile(cache.getPath(), new JSONArray().put(new JSONObject()
                .put("id", "9").put("image", "http://cdn.example/cached.png").put("action", "http://cdn.example/9")).toString());
        // Dropping the list held by the cache singleton makes the next load read the file just
        // written, not the list from the first load.
        LoadingAdCache.getInstance().homeAds = null;
        banner = banner();
        assertEquals(2, banner.b.b.size());
        assertEquals("http://cdn.example/cached.png", banner.b.b.get(0).e);
        // The second entry is the padding, which has a null image.
        assertNull(banner.b.b.get(1).e);

        // With no slideshow on the backend, the load must delete the cache file and fall back to
        // placeholders only.
        backend.setSlideshow(null);
        banner = banner();
        assertFalse(cache.exists());
        // Even with no ads the banner keeps two entries.
        assertEquals(2, banner.b.b.size());
        assertNull(banner.b.b.get(0).e);
    }

    private SplashActivity splash() throws InterruptedException {
        // a later start: no guide pages, the splash ad and its countdown
        RuntimeEnvironment.getApplication().getSharedPreferences("current_version", Context.MODE_PRIVATE).edit()
                .putInt("versionCode", AppUtils.getVersionCode()).commit();
        // The commit() above writes synchronously, so this activity already sees the current
        // version code and skips the guide pages.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return splash;
    }

    @Test
    public void splashAdOpensItsPageAndTheCountdownMovesOn() throws Exception {
        SplashActivity splash = splash();
        ImageView ad = splash.findViewById(R.id.splash_loading_pic);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The image loads in the background. Up to 20 more settle rounds of about 50 × 20 ms each
        // give it roughly 20 s before the assertion fails.
        for (int i = 0; i < 20 && ad.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull(ad.getDrawable());
        assertNotNull(since("since_loading"));
        ad.performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webContentKey").endsWith("/ads/page-1.html"));

        // A fresh splash whose countdown is untouched. Six seconds of looper time must carry it to
        // HomeActivity.
        splash = splash();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashPausedDuringTheCountdownCountsDownOnce() throws Exception {
        SplashActivity splash = splash();
        // Pausing 1.5 s into the countdown and resuming must not leave a second timer running.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1500));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash);
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // One countdown ran to 0. The null check below proves HomeActivity was started exactly
        // once.
        assertEquals(0, splash.countdown);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashWithoutAnAdShowsTheDefaultAndDropsTheCachedOne() throws Exception {
        // The first start stores the server's splash ad in the cache.
        splash();
        assertNotNull(LoadingAdCache.getInstance().getAd());
        backend.setSplash(null);
        SplashActivity splash = splash();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_loading_pic).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_loading_pic_default).getVisibility());
        // When the server has no splash ad, the cached one is dropped as well as hidden.
        assertNull(LoadingAdCache.getInstance().getAd());
    }
}
