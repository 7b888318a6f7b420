/*
 * Sends the uploaded receipt URLs in activity.pendingList to the payments endpoint in the
 * background, then turns the reply into one message for activity.updateHandler. doInBackground
 * maps receiptType to a numeric type and posts. On a 401 it refreshes the tokens and posts again.
 * A 200 body is read as a JSON array of strings, one per receipt in pendingList order. Any other
 * outcome leaves the result null, with errorCode set when an ApiException carries a code.
 * onPostExecute runs on the main thread and sends 412, -1 with the failed indexes, 10, or 500.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CreateReceiptOrderTask extends AsyncTask<Void, Void, String[]> {
    /**
     * Request type: 1, 2 or 3 chosen from receiptType. It stays 0 when receiptType matches none of
     * the three strings, and 0 is then sent as is.
     */
    private int type;
    /**
     * Set only from a caught ApiException. onPostExecute reads it only when the result is null, to
     * tell a 412 apart from every other failure.
     */
    private int errorCode;
    final UploadReceiptActivity activity;

    private CreateReceiptOrderTask(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read; it only selects this package-visible constructor, which
     * delegates to the private one.
     */
    CreateReceiptOrderTask(UploadReceiptActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected String[] doInBackground(Void... params) {
        String[] ids = null;
        try {
            // receiptType is compared with localized resource text, so it must hold exactly that
            // text. For example, the text of R.string.fuel gives type 2.
            if (activity.getString(R.string.lng_station_e).equals(activity.receiptType)) {
                type = 1;
            } else if (activity.getString(R.string.fuel).equals(activity.receiptType)) {
                type = 2;
            } else if (activity.getString(R.string.repair_station).equals(activity.receiptType)) {
                type = 3;
            }
            ApiClient api = ApiClient.getInstance();
            // Starts from the application-wide tokens. After a refresh the new pair is kept in
            // these locals for the next pass and also handed to applySession.
            String accessToken = DorvoZaApplication.accessToken;
            String refreshToken = DorvoZaApplication.refreshToken;
            List<String> receipts = activity.pendingList;
            // repeats the request with refreshed tokens while the server answers 401
            while (true) {
                StringBuilder url = new StringBuilder("https://api.company.example/v1.7/payments");
                JSONObject json = new JSONObject();
                json.put("type", type);
                // The same receipts list is serialized on every pass, so a retry after a 401 sends
                // an identical body.
                json.put("receipts", new JSONArray(receipts));
                HttpClient.getInstance();
                HttpResponse response = HttpClient.post(accessToken, url.toString(), json.toString());
                // throwOnError is expected to throw here; if it returns, the null response fails on
                // the next line and ends in the generic catch.
                if (response == null) {
                    ApiClient.throwOnError(null, null);
                }
                // Example: a body holding two strings whose second is "500" gives ids of length 2,
                // and onPostExecute then flags index 1.
                if (response.code == 200) {
                    JSONArray array = new JSONArray(response.body);
                    int length = array.length();
                    ids = new String[length];
                    // An empty array still gives a non-null, zero-length ids. onPostExecute treats
                    // that as no failures and sends 10.
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            ids[i] = array.getString(i);
                        }
                    }
                    break;
                }
                // Any status other than 200 and 401 goes to throwOnError. If it throws an
                // ApiException, its code becomes errorCode; otherwise ids is nulled and the 500
                // path follows.
                if (response.code != 401) {
                    ApiClient.throwOnError(response, null);
                    ids = null;
                    break;
                }
                // If the refresh throws, control leaves the loop through one of the catches below.
                // Otherwise the new tokens are used for the next post.
                Token tokens = api.refreshTokens(accessToken, refreshToken);
                ApiClient.applySession(tokens);
                accessToken = tokens.accessToken;
                refreshToken = tokens.refreshToken;
            }
        } catch (ApiException e) {
            ids = null;
            Log.w(UploadReceiptActivity.tag, "CreateReceiptOrder api exception-->> error", e);
            this.errorCode = e.code;
        } catch (Exception e) {
            ids = null;
            Log.w(UploadReceiptActivity.tag, "CreateReceiptOrder -->> error", e);
        }

        return ids;
    }

    @Override
    protected void onPostExecute(String[] ids) {
        // indexes of the receipts the server answered with 500
        List<Integer> uselessIndex = null;
        if (ids != null) {
            uselessIndex = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                String t = ids[i];

                // Entries are compared as strings, so a receipt answered with "500" is told apart
                // from the other strings in the array only by this text.
                if (t.equals("500")) {
                    uselessIndex.add(i);
                }

                // 412 or 404 means the VIP membership is disabled
                if (t.equals("412") || t.equals("404")) {
                    activity.updateHandler.sendEmptyMessage(412);
                    // Dropping the list here stops the -1 or 10 message below, so only 412 is sent
                    // even if earlier entries were "500".
                    uselessIndex = null;
                    break;
                }
            }

            if (uselessIndex != null) {
                if (uselessIndex.size() > 0) {
                    // The failed indexes ride in obj under what = -1, which the handler uses to
                    // keep only those photos.
                    Message msg = new Message();
                    msg.obj = uselessIndex;
                    msg.what = -1;
                    activity.updateHandler.sendMessage(msg);
                } else {
                    activity.updateHandler.sendEmptyMessage(10);
                }
            }


        } else if (errorCode == 412) {
            // Reached only when ids is null and an ApiException carried 412; every other null
            // result sends 500.
            activity.updateHandler.sendEmptyMessage(412);
        } else {
            activity.updateHandler.sendEmptyMessage(500);
        }
    }
}
