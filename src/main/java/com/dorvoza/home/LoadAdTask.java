/*
 * Loads the home slideshow ads. onPreExecute fills the slideshow at once from the cached list.
 * doInBackground requests the slideshow endpoint, adding an If-Modified-Since header when a time
 * was saved. onPostExecute rebuilds the slides from the response, the cache or placeholders. A 200
 * response writes the raw JSON to the cache file, updates the in-memory cache and saves the
 * Last-Modified time. A 404 deletes the cache file and clears the cache. Each slide carries its
 * Invoice in its bundle under "home_ad_content_key", and AdClickListener reads it back.
 */
package com.dorvoza.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import cn.lightsky.infiniteindicator.indicator.c_2;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.Invoice;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.cache.LoadingAdCache;
import com.dorvoza.util.json.JsonParser;
import com.dorvoza.view.commen.DefaultSliderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONArray;

final class LoadAdTask extends AsyncTask {

    final HomeFragment homeFragment;

    /**
     * Set from ApiException.code. It stays 0 after success, with no network, or after any other
     * exception, and onPostExecute treats 0 as "show what is available".
     */
    private int errorCode = 0;

    private String errorMessage = null;

    private LoadAdTask(HomeFragment fragment) {
        homeFragment = fragment;
    }

    /**
     * Package-visible entry point; the byte argument is ignored.
     */
    LoadAdTask(HomeFragment fragment, byte unused) {
        this(fragment);
    }

    /**
     * Returns the parsed list only after a 200 response. It returns null with no network, on
     * another status, or on any exception; a caught ApiException also records its code and
     * message.
     */
    private List fetchAds() {

        List<Invoice> lastAds = null;
        // Returns before errorCode is touched, so offline runs reach onPostExecute with null and
        // code 0 and fall back to the cache.
        if (!AppUtils.isNetworkAvailable()) {
            return null;
        }
        try {
            SharedPreferences preferences
            = DorvoZaApplication
                    .getInstance()
                    .getSharedPreferences("if_modify_since",
                            Context.MODE_PRIVATE);

            // Read from the "if_modify_since" preferences under "since_home". When it is null, no
            // conditional header is sent.
            final String ifModifySinceTime = preferences.getString(
                    "since_home", null);
            ApiClient instance = ApiClient.getInstance();

            final StringBuilder urlBuilder = new StringBuilder(
                    "https://api.truckhelper.example/v1.7/advertisements/slideshow");
            HttpResponse response = null;
            // 带上IF_MODIFY_SINCE头
            if (ifModifySinceTime != null) {
                final Map<String, String> requestHeaders = new HashMap<String, String>();
                requestHeaders.put("If-Modified-Since", ifModifySinceTime);
                final HttpClient httpClient = HttpClient.getInstance();
                response = httpClient.get(urlBuilder.toString(), requestHeaders);
            } else {
                final HttpClient httpClient = HttpClient.getInstance();
                response = httpClient.get(null, urlBuilder.toString());
            }

            if (response == null) {
                ApiClient.throwOnError(null, null);
            }

            final int statusCode = response.code;
            if (statusCode == HttpStatus.SC_OK) {
                final String content = response.body;

                // 写入Last Modify
                final Map<String, List<String>> headers = response.headers;
                // Only the first Last-Modified value is kept; a missing or empty header list
                // leaves the saved time unchanged.
                if (headers != null && headers.size() > 0) {
                    List<String> strings = headers.get("Last-Modified");
                    String lastModifyTime = strings != null && !strings.isEmpty() ? strings.get(0) : null;
                    if (lastModifyTime != null) {
                        DorvoZaApplication.getInstance().saveSinceTimes(null, lastModifyTime);
                    }
                }

                // A body that is not a JSON array throws JSONException, which the generic handler
                // catches, so the method returns null with errorCode still 0.
                final JSONArray jArray = new JSONArray(content);

                final LoadingAdCache adCache = LoadingAdCache.getInstance();
                // A failed cache write is only logged, and the list returned below is parsed
                // separately from the cache.
                try {
                    final String dir = LoadingAdCache.cacheDir;
                    AppUtils.writeStringToFile(dir + File.separator + LoadingAdCache.cacheFileName, jArray
                            .toString());
                    adCache.homeAds = JsonParser.parseAdverts(jArray);
                } catch (Exception e) {
                    Log.w(LoadingAdCache.TAG, "save home ad error", e);
                }
                lastAds = JsonParser.parseAdverts(jArray);
            } else {
                ApiClient.throwOnError(response, null);
            }

        } catch (ApiException e) {
            Log.w(HomeFragment.logTag, "GetLoadingAdTask ApiException -->> error code -->> " + e.code);
            Log.w(HomeFragment.logTag, "GetLoadingAdTask ApiException -->> error", e);
            errorCode = e.code;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            Log.w(HomeFragment.logTag, "GetLoadingAdTask -->> error", e);
        }
        return lastAds;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {

        return fetchAds();
    }

    @Override
    protected final void onPostExecute(final Object object) {
        final List<Invoice> ads = (List) object;
        // Taken on success, and also when the fetch gave null without an API error (offline or bad
        // JSON); then the cached list is shown. Any API error other than 404 skips both branches
        // and leaves the slides from onPreExecute in place.
        if (ads != null || errorCode == 0) {
            // Skips all UI work if the fragment was detached while the request ran.
            if (homeFragment.getActivity() == null) {
                return;
            }
            homeFragment.adLayout.a();
            List cachedData = ads != null ? ads : LoadingAdCache.getInstance().getHomeAds();
            if (cachedData == null) {
                cachedData = new ArrayList();
            }
            // Pads the list to at least two slides: an empty list gets "default1" and "default2",
            // a single ad gets "default1", and two or more are left as they are. These are the
            // labels AdClickListener ignores.
            switch (cachedData.size()) {
                case 0:
                    cachedData.add(new Invoice("default1"));
                    cachedData.add(new Invoice("default2"));
                    break;

                case 1:
                    cachedData.add(new Invoice("default1"));
                    break;
                default:
                    break;
            }
            homeFragment.ads = cachedData;
            // Each ad becomes a DefaultSliderView whose bundle holds the Invoice for
            // AdClickListener and whose click listener is the fragment's shared
            // adIndicatorListener. Its image comes from ad.image, and it is linked to and added to
            // the layout's b list.
            for (final Invoice ad : (List<Invoice>) homeFragment.ads) {
                final DefaultSliderView slider = new DefaultSliderView(homeFragment.getActivity());
                slider.b.putSerializable("home_ad_content_key", ad);
                slider.a(homeFragment.adIndicatorListener).a(ad.image);
                final c_2 indicator = homeFragment.adLayout.b;
                slider.h = indicator;
                indicator.b.add(slider);
                indicator.d();
            }
            homeFragment.adLayout.setInfinite(true);
            homeFragment.adLayout.d();
            homeFragment.adLayout.b();
            return;
        }

        // On 404 the cached ads are dropped on disk and in memory. If getHomeAds then yields null
        // or nothing, only the two placeholder slides are shown.
        if (errorCode == HttpStatus.SC_NOT_FOUND) {
            final LoadingAdCache adCache = LoadingAdCache.getInstance();
            final File file = new File(LoadingAdCache.cacheDir + File.separator + LoadingAdCache.cacheFileName);
            if (file.exists()) {
                file.delete();
            }
            adCache.homeAds = null;
            if (homeFragment.getActivity() == null) {
                return;
            }
            homeFragment.adLayout.a();
            List cachedData = LoadingAdCache.getInstance().getHomeAds();
            if (cachedData == null) {
                cachedData = new ArrayList();
            }
            switch (cachedData.size()) {
                case 0:
                    cachedData.add(new Invoice("default1"));
                    cachedData.add(new Invoice("default2"));
                    break;

                case 1:
                    cachedData.add(new Invoice("default1"));
                    break;
                default:
                    break;
            }
            homeFragment.ads = cachedData;
            for (final Invoice ad1 : (List<Invoice>) homeFragment.ads) {
                final DefaultSliderView slider = new DefaultSliderView(homeFragment.getActivity());
                slider.b.putSerializable("home_ad_content_key", ad1);
                slider.a(homeFragment.adIndicatorListener).a(ad1.image);
                final c_2 indicator = homeFragment.adLayout.b;
                slider.h = indicator;
                indicator.b.add(slider);
                indicator.d();
            }
            homeFragment.adLayout.setInfinite(true);
            homeFragment.adLayout.d();
            homeFragment.adLayout.b();
        }

    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before the request, so cached ads, or placeholders when the cache
        // is empty, appear at once. It needs the fragment's view to exist, because it uses
        // adLayout.
        List cachedData = LoadingAdCache.getInstance().getHomeAds();
        if (cachedData == null) {
            cachedData = new ArrayList();
        }
        switch (cachedData.size()) {
            case 0:
                cachedData.add(new Invoice("default1"));
                cachedData.add(new Invoice("default2"));
                break;

            case 1:
                cachedData.add(new Invoice("default1"));
                break;
            default:
                break;
        }

        homeFragment.ads = cachedData;

        for (Invoice ad : (List<Invoice>) homeFragment.ads) {

            DefaultSliderView slider = new DefaultSliderView(homeFragment.getActivity());

            Bundle b = slider.b;
            b.putSerializable("home_ad_content_key", ad);
            slider.a(homeFragment.adIndicatorListener).a(ad.image);
            c_2 indicator = homeFragment.adLayout.b;
            slider.h = indicator;
            indicator.b.add(slider);
            indicator.d();
        }
        homeFragment.adLayout.setInfinite(true);
        homeFragment.adLayout.d();
        homeFragment.adLayout.b();
    }
}
