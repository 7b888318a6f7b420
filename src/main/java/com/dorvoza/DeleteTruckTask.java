/*
 * Deletes a truck on the server, then from the local account database, in the background, and
 * updates the truck list screen afterwards. doInBackground records the truck id in a field, along
 * with any API error code, and onPostExecute reads both. A 401 sends the user to log in again.
 * Success removes the cached file and the current-truck choice for that id and reloads the list,
 * and any other failure shows a toast.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorvoza.model.Token;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.api.TruckDeleteErrors;
import com.dorvoza.util.cache.AppDatabase;

import java.io.File;

final class DeleteTruckTask extends AsyncTask<String, Void, Boolean>
{
	String truckId = "";
	private int errorCode = 0;

	private final MyTruckListActivity activity;

	DeleteTruckTask(MyTruckListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected final Boolean doInBackground(String... params)
	{
		return deleteTruck(params);
	}
	
	private Boolean deleteTruck(String... params)
	{
		this.truckId = params[0];
		Boolean result = false;
		
		try
		{
			final ApiClient client = ApiClient.getInstance();
			String accessToken = DorvoZaApplication.accessToken;
			String refreshToken = DorvoZaApplication.refreshToken;			
			
			// Repeats the DELETE until it gets 200. A 401 refreshes both tokens, passes them to
			// applySession and retries with the new pair. Any other code is handed to throwOnError
			// with the truck error table before the loop is left.
			for(;;)
			{
				HttpResponse response = HttpClient.getInstance().delete(accessToken, "https://api.service.example/v1.7/trucks/" + this.truckId);
				if(response == null)
					ApiClient.throwOnError(response, null);
				
				if(response.code == 200)
				{
					result = true;
					break;
				}
				else if(response.code == 401)
				{
					// access token expired: refresh it and retry
					Token token = client.refreshTokens(accessToken, refreshToken);
					ApiClient.applySession(token);
					accessToken = token.accessToken;
					refreshToken = token.refreshToken;
				}
				else
				{
					result = false;
					if(ApiClient.truckErrors == null)
						ApiClient.truckErrors = new TruckDeleteErrors(client);
					
					ApiClient.throwOnError(response, ApiClient.truckErrors);
					break;
				}
			}
			
			if(result)
			{
				// A server success still counts as failure when no local row with this id is
				// removed.
				if(AppDatabase.getInstance(DorvoZaApplication.accountId).database.delete("truck", "id=?", new String[] { this.truckId }) <= 0)
					result = false;
			}		
		}
		catch(ApiException e)
		{
			Log.w(MyTruckListActivity.TAG, "DeleteTruck -->> error", e);
			// Kept for onPostExecute, which checks it for 401.
			errorCode = e.code;
			result = false;
		}
		catch(Exception e)
		{
			Log.w(MyTruckListActivity.TAG, "DeleteTruck -->> error", e);
			result = false;
		}
		
		return result;		
	}
	
	@Override
	protected final void onPostExecute(Boolean result)
	{
		this.activity.progressBar.setVisibility(View.GONE);
		
		if(errorCode == 401)
		{
			this.activity.relogin();
		}
		else
		{
			if(result)
			{
				File oldFile = new File(StoragePaths.externalCacheDir + File.separator + this.truckId);
				if(oldFile.exists())
					oldFile.delete();
				
				if(DorvoZaApplication.currentTruckId.equals(this.truckId))
					MyTruckListActivity.application.saveCurrentTruckId("");
				
				new TruckListLoadTask(this.activity).execute();
			}
			else
			{
				Toast.makeText(MyTruckListActivity.application, this.activity.getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
			}
		}
	}
}
