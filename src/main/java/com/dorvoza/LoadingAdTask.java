/*
 * Shows the splash-screen ad. Before the background work it shows the ad from the local cache or,
 * if there is none, the default layout. In the background it fetches the current ad over HTTP,
 * sending a stored date as If-Modified-Since. On 200 it hands on the new Last-Modified date and
 * writes the JSON to the cache file and the cache singleton. After the fetch, a returned ad is
 * shown again with a fresh image load, while an error code of 404 deletes the cache and falls back
 * to the default layout.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dorvoza.model.LoadingAd;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.json.JsonParser;
import com.dorvoza.util.cache.LoadingAdCache;
import com.dorvoza.util.AppUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class LoadingAdTask extends AsyncTask<Void, Void, LoadingAd> {
    /**
     * Status code copied from an ApiException caught during the fetch. It stays 0 otherwise, and
     * only 404 changes what onPostExecute does.
     */
    private int errorCode = 0;
    private String errorMessage = null;

    final SplashActivity activity;
    /**
     * Screen size in pixels, read once here and used both in the thumbnail query and as the
     * requested image size.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Package-visible so that LoadingAdImageCallback can set the loaded bitmap on it.
     */
    ImageView adImageView;
    private RelativeLayout defaultView;

    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    public LoadingAdTask(SplashActivity activity, ImageView adImageView, RelativeLayout defaultView) {
        super();
        this.activity = activity;
        this.screenWidth = AppUtils.getScreenWidth(activity);
        this.screenHeight = AppUtils.getScreenHeight(activity);
        this.adImageView = adImageView;
        this.defaultView = defaultView;
        imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();
    }

    /**
     * Returns the parsed ad on a 200 response. It returns null with no network, on a non-200
     * response or on any exception; an ApiException also records its code and message for
     * onPostExecute.
     */
    private LoadingAd fetchLoadingAd() {
        if (!AppUtils.isNetworkAvailable()) {
            return null;
        } else {
            HttpResponse httpResponse;
            try {
                // A stored date, if any, makes the request conditional; with none the request is
                // sent without that header.
                String oldDate = SplashActivity.app.getSharedPreferences("if_modify_since", 0).getString(
                        "since_loading", null);
                ApiClient.getInstance();
                StringBuilder url = new StringBuilder("https://api.service.example/v1.7/advertisements/splash");
                // With the header, an unchanged ad can come back as 304. That is not 200, so it
                // takes the error branch and gives null, and the ad shown in onPreExecute stays
                // unless errorCode becomes 404.
                if (oldDate != null) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("If-Modified-Since", oldDate);
                    HttpClient.getInstance();
                    httpResponse = HttpClient.get(url.toString(), headers);
                } else {
                    HttpClient.getInstance();
                    httpResponse = HttpClient.get(null, url.toString());
                }
                if (httpResponse == null) {
                    ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
                }
                // Only a 200 response is parsed. The first Last-Modified value, if present, is
                // passed to saveSinceTimes.
                if (httpResponse.code == HttpURLConnection.HTTP_OK) {
                    Map<String, List<String>> headers = httpResponse.headers;
                    if (headers != null && headers.size() > 0) {
                        List<String> dates = headers.get("Last-Modified");
                        if (dates != null && !dates.isEmpty()) {
                            String date = dates.get(0);
                            if (date != null) {
                                DorvoZaApplication.getInstance().saveSinceTimes(date, null);
                            }
                        }
                    }

                    // A body that is not a JSON object throws JSONException, which the outer catch
                    // turns into a null result.
                    JSONObject jsonData = new JSONObject(httpResponse.body);
                    LoadingAdCache loadingAdCache = LoadingAdCache.getInstance();
                    // Failures in writing or parsing the cache are swallowed here, so a good fetch
                    // is still returned. A parse failure on the return line itself falls to the
                    // outer catch and yields null.
                    try {
                        AppUtils.writeStringToFile(LoadingAdCache.cacheDir + File.separator
                                + LoadingAdCache.fileName, jsonData.toString());
                        loadingAdCache.ad = JsonParser.parseNotice(jsonData);
                    } catch (Exception e) {
                        // 不处理该异常
                    }
                    return JsonParser.parseNotice(jsonData);
                } else {
                    ApiClient.throwOnError(httpResponse, null);
                    return null;
                }
            } catch (ApiException e) {
                Log.w(SplashActivity.TAG, "GetLoadingAdTask ApiException -->> error", e);
                errorCode = e.code;
                errorMessage = e.getMessage();
            } catch (Exception e) {
                Log.w(SplashActivity.TAG, "GetLoadingAdTask -->> error", e);
            }
            return null;
        }
    }

    @Override
    protected final LoadingAd doInBackground(Void... params) {
        return fetchLoadingAd();
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before the fetch, so a cached ad appears at once and the network
        // result only replaces or removes it later.
        LoadingAd ad = LoadingAdCache.getInstance().getAd();
        if (ad != null) {
            // 1st应用本地缓存，填充广告页面
            showAd(ad);
        } else {
            // 2nd本地缓存不存在，显示项目缺省广告页面
            defaultView.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 从网络获取广告如果成功返回广告信息，如果返回是为null：1、失败；2、没有广告数据；在这种情况下，需要动态刷新广告缓存 
     */
    @Override
    protected final void onPostExecute(LoadingAd ad) {
        // A fetched ad is shown again with a new image load and click listener, replacing the
        // cached one.
        if (ad != null) {
            showAd(ad);
        } else {
            // Other failures, including no network where errorCode stays 0, leave whatever
            // onPreExecute showed.
            if (errorCode == 404) {
                // 网络上没有数据，移除本地缓存以及广告显示
                LoadingAdCache loadingAdCache = LoadingAdCache.getInstance();
                File cacheFile = new File(LoadingAdCache.cacheDir + File.separator + LoadingAdCache.fileName);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                // Both the file and the in-memory copy are cleared, so neither still holds the
                // removed ad.
                loadingAdCache.ad = null;
                adImageView.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAd(LoadingAd ad) {
        adImageView.setVisibility(View.VISIBLE);
        // For a 1080 by 1920 screen, the URL is the ad image followed by a thumbnail query ending
        // in 1080x1920, so the image requested matches the screen.
        final String adImageUrl = ad.image + "?imageMogr2/thumbnail/" + screenWidth + "x" + screenHeight;
        // The load is asynchronous and the callback sets the bitmap when done, so the view is
        // visible but may be empty until then.
        imageLoader.loadImage(adImageUrl, new ImageSize(screenWidth, screenHeight),
                new LoadingAdImageCallback(this));
        // The listener captures this ad, so a second showAd call replaces the click target set by
        // the first.
        adImageView.setOnClickListener(new LoadingAdClickListener(this, ad));
    }
}
