/*
 * Fetches, on a background thread, the events of the receipt shown by a ReceiptActivity and hands
 * them to that activity's adapter. loadEvents issues an authenticated GET for the receipt's events
 * and parses each element of the JSON array into an event. On a 401 it refreshes the tokens,
 * stores the new session and repeats the request. onPostExecute then runs on the UI thread,
 * swapping in verifyItems and notifying the adapter; a failure yields null, which leaves the
 * current list untouched.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ReceiptEventsLoadTask extends AsyncTask {

    public ReceiptEventsLoadTask(ReceiptActivity receiptActivity) {
        activity = receiptActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return loadEvents();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Null means the load failed; the old list and rows stay as they are, and no error is
        // shown.
        List list = (List) obj;
        if (list != null) {
            activity.verifyItems = list;
            activity.adapter.notifyDataSetChanged();
        }
    }

    private List loadEvents() {
        List list;
        ApiClient apiclient;
        List list1;
        HttpResponse httpresponse;
        list = null;
        try {
            apiclient = ApiClient.getInstance();
            String s;
            String s1;
            s = DorvoZaApplication.accessToken;
            s1 = DorvoZaApplication.refreshToken;
            // Read before the loop, so every retry asks for the same receipt.
            String receiptId = activity.receiptData.id;

            // retry once the session has been refreshed after a 401
            while (true) {
                HttpClient.init();
                httpresponse = HttpClient.get(s, (new StringBuilder()).append("https://api.fleetpay.example/v1.7/payments/").append(receiptId).append("/events").toString());
                if (httpresponse == null) {
                    ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
                }
                // A 200 body must be a JSON array, and each element becomes one list entry. An
                // empty array therefore yields an empty list, which still replaces verifyItems.
                if (httpresponse.code == 200) {
                        JSONArray jsonarray = new JSONArray(httpresponse.body);
                        list1 = new ArrayList(jsonarray.length());
                        for (int i = 0; i < jsonarray.length(); i++) {
                            list1.add(JsonParser.parseEvent(jsonarray.getJSONObject(i)));
                        }
                        return list1;
                    }
                    // On a 401 the stored refresh token buys a new token pair, which applySession
                    // records. The loop then repeats with the new access token, while s and s1
                    // keep the pair for the next round.
                    if (httpresponse.code == 401) {
                        Token authtoken = apiclient.refreshTokens(s, s1);
                        ApiClient.applySession(authtoken);
                        s = authtoken.accessToken;
                        s1 = authtoken.refreshToken;
                    } else {
                    // Any other status goes to throwOnError; if that call returns instead of
                    // throwing, the break leaves the list null.
                    ApiClient.throwOnError(httpresponse, (SparseArray) null);
                    break;
                }
            }
        } catch (ApiException exception) {
            // Both catches only log, so the user sees a failure only as an unchanged list.
            Log.w(ReceiptActivity.tag, "get receipt task error -->> ", exception);
        }catch (Exception exception1) {
            Log.w(ReceiptActivity.tag, "get receipt task error -->> ", exception1);
        }
        return list;
    }

    final ReceiptActivity activity;
}
