package com.dorvoza.util.cache;

import android.util.Log;

import com.dorvoza.model.LoadingAd;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.json.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The last advertisements the server sent: the splash ad (file fileName) and the home banner
 * (file cacheFileName), both as the server's JSON under cacheDir, read back on first use.
 */
public final class LoadingAdCache {
    public static final String TAG = LoadingAdCache.class.getName();
    public static final String cacheDir = StoragePaths.internalCachePath + File.separator + "ads";
    public static final String fileName = "splash.json";
    public static final String cacheFileName = "slideshow.json";
    /**
     * Created lazily under the class lock.
     */
    private static LoadingAdCache instance;

    public LoadingAd ad;
    public List homeAds;

    private LoadingAdCache() {
    }

    public static synchronized LoadingAdCache getInstance() {
        if (instance == null) {
            instance = new LoadingAdCache();
        }
        return instance;
    }

    /** The splash ad, or null when none is cached. */
    public LoadingAd getAd() {
        if (ad == null) {
            String json = read(fileName);
            try {
                ad = json == null ? null : JsonParser.parseNotice(new JSONObject(json));
            } catch (Exception e) {
                Log.w(TAG, "read splash ad error", e);
            }
        }
        return ad;
    }

    /** A copy of the banner ads, or null when none are cached. */
    public List getHomeAds() {
        if (homeAds == null) {
            String json = read(cacheFileName);
            try {
                homeAds = json == null ? null : JsonParser.parseAdverts(new JSONArray(json));
            } catch (Exception e) {
                Log.w(TAG, "read home ads error", e);
            }
        }
        return homeAds == null ? null : new ArrayList(homeAds);
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    private static String read(String name) {
        File file = new File(cacheDir, name);
        byte[] bytes = file.exists() ? AppUtils.readFileBytes(file) : null;
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
