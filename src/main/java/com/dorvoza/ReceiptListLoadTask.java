/*
 * Loads one page of receipts for ReceiptListActivity: either a first page, when maxId is null, or
 * a further page anchored at a saved receipt id. The background step pages by the activity's
 * static pageIndex with a limit of 20 and retries after refreshing the tokens on a 401. It records
 * any failure and its error code in fields. The UI step then advances pageIndex, replaces or
 * appends to activity.receipts, and saves the first receipt id per type for later pages. When
 * nothing is loaded, it shows an error, a VIP notice or an empty image instead.
 */
package com.dorvoza;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.dorvoza.model.FuelReceipt;
import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ReceiptListLoadTask extends AsyncTask {

    /**
     * i is the receipt type sent as type=, and s is the max anchor; a null s means a first page.
     */
    public ReceiptListLoadTask(ReceiptListActivity receiptlistactivity, int i, String s) {
        activity = receiptlistactivity;
        type = i;
        maxId = s;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return loadReceiptList();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List)obj;
        ReceiptListActivity.setProgressVisible(activity, false);
        ReceiptListActivity.hideError(activity);
        if (list != null && list.size() > 0) {
            // pageIndex is the offset for the next request: starting from 0, it becomes 20 after a
            // full first page and 40 after another. It is static, so its value carries over
            // between tasks; this task never resets it.
            ReceiptListActivity.pageIndex = ReceiptListActivity.pageIndex + list.size();
            (new StringBuilder("the size -->> ")).append(list.size()).append(" max -->> ").append(maxId).append(" offset -->> ").append(ReceiptListActivity.pageIndex);
            // A first page replaces the list and saves its first receipt id in the
            // current_receipt_id preferences under "cri" plus the type code. With type 3 and a
            // first id of "a9", it stores cri3 = a9, which ReceiptListRefreshHandler reads back as
            // maxId for the next page.
            if (maxId == null) {
                activity.receipts = list;
                DorvoZaApplication kachebangapplication = ReceiptListActivity.application;
                String s = ((FuelReceipt)list.get(0)).id;
                int i = activity.receiptTypeCode;
                SharedPreferences.Editor editor = kachebangapplication.getSharedPreferences("current_receipt_id", 0).edit();
                editor.putString((new StringBuilder("cri")).append(i).toString(), s);
                editor.apply();
            } else {
                // A further page ends the load-more footer and is appended to the current list.
                activity.receiptListView.onLoadComplete();
                activity.receipts.addAll(list);
            }
            activity.receiptAdapter.notifyDataSetChanged();
        } else {
            // An empty or failed result also ends load-more.
            activity.receiptListView.onLoadComplete();
            if (failed) {
                // A 412 shows the VIP-disabled message and sets the application's vipChanged flag;
                // every other failure shows the network error.
                if (errorCode == 412) {
                    ReceiptListActivity.showLoadError(activity, activity.getString(R.string.vip_disable_can_not_can_not_get_receipt_list));
                    DorvoZaApplication.vipChanged = true;
                } else {
                    ReceiptListActivity.showMoreLoadError(activity, activity.getString(R.string.network_is_error_can_not_get_receipt_list));
                }
            } else if (activity.receipts == null || activity.receipts.size() == 0) {
                ReceiptListActivity.showEmptyImage(activity);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // Shows progress on the UI thread before the request; onPostExecute hides it in every
        // outcome.
        ReceiptListActivity.setProgressVisible(activity, true);
    }

    private List loadReceiptList() {
        List list;
        ApiClient apiclient;
        String s;
        String s1;
            int i;
            list = null;
            HttpResponse httpresponse = null;
            try {
                String tag=ReceiptListActivity.tag;
                apiclient = ApiClient.getInstance();
                s = DorvoZaApplication.accessToken;
                s1 = DorvoZaApplication.refreshToken;
                // Read once, so every retry asks for the same offset.
                i = ReceiptListActivity.pageIndex;
                String s2 = maxId;
                int k = type;
                // retry once the session has been refreshed after a 401
                while (true) {
                    // With offset 20, type 1 and a max of "a9", the query becomes
                    // ?offset=20&limit=20&type=1&max=a9.
                    StringBuilder builder = (new StringBuilder("https://api.fleetpay.example/v1.7/payments?offset=")).append(i).append("&limit=20&type=").append(k);
                    if(s2!=null){
                        builder.append("&max=").append(s2);
                    }
                    HttpClient.init();
                    httpresponse = HttpClient.get(s, builder.toString());
                    if (httpresponse == null) {
                        ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
                    }
                    if (httpresponse.code == 200) {
                        JSONArray jsonarray = new JSONArray(httpresponse.body);
                        list = new ArrayList(jsonarray.length());
                        for (int l = 0; l < jsonarray.length(); l++) {
                            list.add(JsonParser.parseOrder(jsonarray.getJSONObject(l)));
                        }
                        break;
                    }
                    // Any status other than 200 or 401 goes to throwOnError and ends the loop with
                    // no list.
                    if (httpresponse.code != 401) {
                        ApiClient.throwOnError(httpresponse, (SparseArray) null);
                        list = null;
                        break;
                    }
                    // Refreshes the token pair and records the new session; the loop then repeats
                    // with the new tokens.
                    Token authToken = apiclient.refreshTokens(s, s1);
                    ApiClient.applySession(authToken);
                    s = authToken.accessToken;
                    s1 = authToken.refreshToken;
                }
            } catch (ApiException apiexception1) {
                list = null;
                Log.w(ReceiptListActivity.tag, "the get receipt list task error -->> ", apiexception1);
                ApiException apiexception = apiexception1;
                // The API error code is kept so that onPostExecute can tell a 412 apart from other
                // failures.
                this.errorCode = apiexception.code;
                this.failed = true;
                return list;
            } catch (Exception exception1) {
                list = null;
                Log.w(ReceiptListActivity.tag, "the get receipt list task error -->> ", exception1);
                // Other exceptions, such as JSON parse errors, mark failure without a code.
                // errorCode then stays 0, so the network message is shown.
                this.failed = true;
                return list;
            }
            // Only further pages pause through sleepBriefly, which still runs on the background
            // thread.
            if (maxId != null) {
                ReceiptListActivity.sleepBriefly();
            }
        return list;
    }

    final ReceiptListActivity activity;
    private String maxId;
    private int type;
    /**
     * Set in the background step and read in onPostExecute, which AsyncTask runs after
     * doInBackground has returned.
     */
    private boolean failed;
    private int errorCode;
}
