/*
 * Loads the account's trucks in the background and hands them to MyTruckListActivity. loadTrucks
 * reads the local database first and fetches the list from the server only when that read returns
 * null; it refreshes the tokens and retries on a 401 response, then stores each fetched truck
 * locally. Errors land in errorCode and errorMessage, which onPostExecute reads on the main thread
 * to relogin, show an error or refresh the adapter.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.dorvoza.model.Token;
import com.dorvoza.model.Vehicle;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.util.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class TruckListLoadTask extends AsyncTask
{
    /**
     * Stays 0 unless an ApiException supplies a code; 401 makes onPostExecute call relogin instead
     * of updating the list.
     */
    private int errorCode = 0;

    private String errorMessage;

    final MyTruckListActivity activity;

    TruckListLoadTask(MyTruckListActivity activity)
    {
        this.activity = activity;
    }

    private List loadTrucks()
    {
        List trucks = null;
        // Without a network the cache is not read either; the task returns null along with a
        // message.
        if (!AppUtils.isNetworkAvailable())
        {
            errorMessage = activity.getString(R.string.network_error_can_not_get_trucks_data);
        }
        else
        {
            try
            {
                AppDatabase database = AppDatabase.getInstance(DorvoZaApplication.accountId);
                // Only null triggers the server request; an empty cached list is returned as it is
                // and shows only the add row.
                trucks = database.listTrucks();

                // Nothing cached yet, fetch the trucks from the server
                if (trucks == null)
                {
                    ApiClient client = ApiClient.getInstance();
                    String accessToken = DorvoZaApplication.accessToken;
                    String refreshToken = DorvoZaApplication.refreshToken;

                    while (true)
                    {
                        StringBuilder urlBuilder = new StringBuilder("https://api.truckapp.example/v1.7/trucks");

                        HttpClient.getInstance();
                        // The token is passed separately from the address, so after a refresh the
                        // next pass sends the new access token.
                        HttpResponse response = HttpClient.get(accessToken, urlBuilder.toString());
                        if (response == null)
                        {
                            ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
                        }

                        // On 200 the body is parsed as a JSON array, one Vehicle per element, kept
                        // in server order.
                        if (response.code == 200)
                        {
                            JSONArray jsonArray = new JSONArray(response.body);
                            trucks = new ArrayList(jsonArray.length());
                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                Vehicle truck = JsonParser.parseVehicle(jsonArray.getJSONObject(i));
                                trucks.add(truck);
                            }

                            break;
                        }
                        else if (response.code == 401)
                        {
                            // Token expired: refresh it and retry the request
                            Token token= client.refreshTokens(accessToken, refreshToken);

                            // The new session is applied before the retry, and the local copies
                            // are updated so a later 401 refreshes with the newest refresh token.
                            ApiClient.applySession(token);

                            accessToken = token.accessToken;
                            refreshToken = token.refreshToken;

                            continue;
                        }
                        else
                        {
                            ApiClient.throwOnError(response, null);
                        }

                        break;
                    }

                    // Store the fetched trucks locally
                    AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
                    if(trucks != null) {
                        for(Vehicle truck : (List<Vehicle>) trucks){
                            // A truck whose id is already stored is updated instead of inserted
                            // again.
                            if(!db.truckExists(truck.id)){
                                db.insertTruck(truck);
                            }else{
                                db.updateTruck(truck);
                            }
                        }
                    }
                }
            }
            catch (ApiException e)
            {
                Log.w(MyTruckListActivity.TAG, "GetDataTask -->> error", e);

                errorCode = e.code;
                errorMessage = e.getMessage();

                // Example: an ApiException with an empty message makes the socket_error string the
                // shown message.
                if (errorMessage == null || "".equals(errorMessage))
                {
                    errorMessage = activity.getString(R.string.socket_error);
                }

                trucks = null;
            }
            catch (final Exception e)
            {
                // Other failures leave errorMessage null, so onPostExecute empties the list
                // without showing an error.
                Log.w(MyTruckListActivity.TAG, "GetDataTask -->> error", e);

                trucks = null;
            }
        }

        return trucks;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return loadTrucks();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        List trucks = (List) result;

        activity.progressBar.setVisibility(View.GONE);

        // A 401 skips the list update, so activity.trucks and pageNumber keep their previous
        // values.
        if(errorCode == 401){
            activity.relogin();
        }else{
            if (trucks != null)
            {
                // An empty list sets pageNumber to 0, leaving only the add row.
                activity.pageNumber = trucks.size();

                new StringBuilder("GetDataTask -->> trucks = ").append(trucks.toString());
            }
            else
            {
                if (errorMessage != null)
                {
                    activity.showError(true, errorMessage);
                }
                // With no list the adapter shows only the trailing "add" row.
                activity.pageNumber = 0;
            }

            // Assigned even when null; pageNumber was already set to match, so the adapter never
            // indexes past the list.
            activity.trucks = trucks;
            activity.truckAdapter.notifyDataSetChanged();
        }
    }
}
