/*
 * Records an uploaded truck image. On a background thread it tells the server the truck's new
 * image URL, built from a fixed media prefix plus the uploaded key, and writes the same URL into
 * the local truck table. onPostExecute reports the result and, on success, marks the picture
 * upload done.
 */
package com.dorvoza;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.cache.AppDatabase;

final class TruckImageUpdateTask extends AsyncTask<String, Void, Boolean> {

	final TruckActivity activity;

	private String truckId;
	private int errorCode = 0;

	public TruckImageUpdateTask(TruckActivity activity, String truckId) {
		this.activity = activity;
		this.truckId = truckId;
	}

	private Boolean updateTruckImage(String... params) {
		// Only the first parameter, the uploaded key, is read.
		String s = params[0];
		
		boolean success = false;
		try {
			String imageUrl = "http://media.truckapp.example/" + s;
			ApiClient.getInstance().updateTruckImage(DorvoZaApplication.accessToken, 
					DorvoZaApplication.refreshToken, truckId, imageUrl);
			
			AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
			ContentValues values = new ContentValues();
			values.put("image", imageUrl);
			// A failing local update is swallowed, so the task still succeeds once the server call
			// has returned.
			try {
				db.database.update("truck", values, "id=?", new String[] {
						truckId
				});
			}
			catch (Exception e) {
			}
			success = true;
		}
		catch (ApiException e) {
				success = false;
				// The error code is kept for onPostExecute, where a 401 sends the user to log in
				// again.
				errorCode = e.code;
				Log.d(TruckActivity.tag, "UpdateDataTask -->> error and error code = " + e.code);
		}
		catch (Exception e) {
			success = false;
		}
		return success;
	}

	@Override
	protected Boolean doInBackground(String... s) {
		return updateTruckImage(s);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			
			TruckActivity.application.showToast(activity.getString(R.string.upload_pic_success));
            // picUploadDone is set before finishIfSaved so that this check sees the upload as
            // complete.
            activity.picUploadDone = true;
            activity.finishIfSaved();
		}
		else {
			TruckActivity.application.showToast(activity.getString(R.string.upload_pic_fail));
			if(errorCode == 401) {
				activity.relogin();
			}
		}
	}
}
