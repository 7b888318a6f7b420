/*
 * Sends the activity's truck details to the server off the main thread, then stores the new truck
 * id and caches the truck locally. A 401 API error sends the user to log in again; success opens
 * the home screen; anything else shows a save-failed toast.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dorvoza.model.Vehicle;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.cache.AppDatabase;

import java.net.SocketTimeoutException;

final class SaveCompleteDataTask extends AsyncTask {
	private int errorCode = 0;
	final CompleteDataActivity activity;
	
	SaveCompleteDataTask(CompleteDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return saveData();
	}
	
	private Vehicle saveData() {
		try {
			Vehicle t = ApiClient.getInstance().addTruck(
					DorvoZaApplication.accessToken, DorvoZaApplication.refreshToken, activity.truckInfo);
			// A failure in these local steps is caught like a failed request, and the task returns
			// null.
			CompleteDataActivity.application.saveCurrentTruckId(t.id);
			AppDatabase.getInstance(
					DorvoZaApplication.accountId).insertTruck(t);
			return t;
		} catch (ApiException ae) {
			// errorCode stays 0 for timeouts and other exceptions, so only an API error can
			// trigger relogin.
			errorCode = ae.code;
		} catch (SocketTimeoutException e) {
			// a timeout is reported as a failed save
		} catch (Exception e) {
			// any other failure is reported as a failed save
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the main thread, so it can hide the progress bar and start
		// activities.
		Vehicle t = (Vehicle) result;
		activity.progressBar.setVisibility(View.GONE);
		if (errorCode == 401) {
			activity.relogin();
		} else if (t != null) {
			DorvoZaApplication.currentTruckId = t.id;
			Intent intent = new Intent(activity, HomeActivity.class);
			activity.startActivity(intent);
			activity.finish();
			CompleteDataActivity.showToast(activity.getString(R.string.save_success));
		} else {
			CompleteDataActivity.showToast(activity.getString(R.string.save_failed));
		}
	}
}
