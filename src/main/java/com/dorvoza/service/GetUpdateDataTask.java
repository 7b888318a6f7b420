/*
 * Background task that fetches update metadata from the data endpoint with the given tokens. On
 * the main thread it compares the metadata's checksum with the local source archive and chooses a
 * patch download, a full archive download or nothing. fetchUpdateData runs in doInBackground.
 * onPostExecute writes the result into UpdateDataService's static caches, which
 * PatchDownloadReceiver later reads to verify the downloaded files.
 */
package com.dorvoza.service;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.model.Driver;
import com.dorvoza.model.Token;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.json.JsonParser;

import org.json.JSONObject;

final class GetUpdateDataTask extends AsyncTask<Void, Void, Driver> {

    final UpdateDataService service;
    /**
     * Set from ApiException.code when the request fails; otherwise it stays 0.
     */
    private int errorCode;
    private String accessToken, refreshToken;

    public GetUpdateDataTask(UpdateDataService service, String accessToken, String refreshToken) {
        this.service = service;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    private Driver fetchUpdateData() {
        // If either token is null, no request is made and the result is null, so onPostExecute
        // does nothing.
        if (accessToken != null && refreshToken != null) {
            try {
                ApiClient apiClient = ApiClient.getInstance();
                String access = accessToken;
                String refresh = refreshToken;
                // on 401 the tokens are refreshed and the request is sent again
                while (true) {
                    HttpResponse response = HttpClient.getInstance().get(access, "https://api.truckservice.example/v1.7/data");
                    if (response == null) {
                        // A null response is reported through throwOnError before response.code is
                        // read on the next line.
                        ApiClient.throwOnError(null, null);
                    }
                    if (response.code == 200) {
                        return JsonParser.parseChecksum(new JSONObject(response.body));
                    }
                    if (response.code != 401) {
                        ApiClient.throwOnError(response, null);
                        return null;
                    }
                    // On a 401 the tokens are refreshed, stored through applySession and kept in
                    // the local copies. The loop ends only on a return or an exception.
                    Token token = apiClient.refreshTokens(access, refresh);
                    ApiClient.applySession(token);
                    access = token.accessToken;
                    refresh = token.refreshToken;
                }
            } catch (ApiException apiException) {
                Log.w(UpdateDataService.logTag, "update data source api exception -->> ", apiException);
                errorCode = apiException.code;
            } catch (Exception e) {
                Log.w(UpdateDataService.logTag, "update data source exception -->> ", e);
            }
        }
        return null;
    }

    @Override
    protected final Driver doInBackground(Void... temp) {
        return fetchUpdateData();
    }

    @Override
    protected final void onPostExecute(Driver result) {
        if (result != null) {
            Driver dataInfo = result;
            try {
                // The metadata's id is used as the expected hex MD5 of the archive, and name is
                // passed on as the second download argument. Both are kept in static fields named
                // as token caches.
                UpdateDataService.accessTokenCache = dataInfo.id;//save to cache
                UpdateDataService.refreshTokenCache = dataInfo.name;
                // Without a mounted SD card nothing is downloaded, although the caches above are
                // already updated.
                if (AppUtils.isSdCardMounted()) {
                    if (UpdateDataService.sourceArchive.exists()) {
                        String checksum = Md5Util.toHexString(Md5Util.hashFile(UpdateDataService.sourceArchive));
                        // If the local archive hashes to the same hex string as dataInfo.id, it is
                        // current and nothing happens. Otherwise downloadPatch receives the local
                        // checksum as the base, along with the target checksum.
                        if (!checksum.equals(UpdateDataService.accessTokenCache)) {
                            service.downloadPatch(checksum, UpdateDataService.accessTokenCache, dataInfo.name);
                        }
                    } else {
                        // With no local archive there is nothing to patch, so the whole archive is
                        // requested.
                        service.downloadArchive(UpdateDataService.accessTokenCache, dataInfo.name);
                    }
                }
            } catch (Exception e) {
                Log.w(UpdateDataService.logTag, "GetUpdateDataTask error -->> ", e);
            }
        }
    }
}
