/*
 * Adds or updates the activity's truckInfo on the server in the background and mirrors the change
 * in the account's local database. With persist set, the truck becomes the current one and its
 * create_at column is stamped. When a truck photo exists, its upload is started and the bitmap is
 * saved locally under the truck id. onPostExecute hides the progress bar, sends a 401 to relogin,
 * and otherwise reports success or failure.
 */
package com.dorvoza;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dorvoza.model.Vehicle;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.cache.AppDatabase;

import java.util.Date;

final class TruckSaveTask extends AsyncTask<Void, Void, Vehicle> {

	final TruckActivity activity;

	/**
	 * persist makes the saved truck current; isAdd chooses addTruck over updateTruck; deleted
	 * holds the boolean returned by updateTruck.
	 */
	private boolean persist = false;
	private boolean isAdd = false;
	private boolean deleted = false;
	private int errorCode = 0;

	public TruckSaveTask(TruckActivity activity, boolean persist, boolean isAdd) {
		this.activity = activity;
		this.persist = persist;
		this.isAdd = isAdd;
	}

	private Vehicle saveTruck() {
		Vehicle vehicle = null;
		String truckId = null;
		try {
			Log.d(TruckActivity.tag, "add truck " + isAdd);
			if(isAdd) {
				vehicle = ApiClient.getInstance().addTruck(DorvoZaApplication.accessToken, DorvoZaApplication.refreshToken, activity.truckInfo);
				// For an add, the id comes from the vehicle the server returns; for an update it
				// is the existing truckInfo.id.
				truckId = vehicle.id;
				AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
				db.insertTruck(vehicle);
			}
			else {
				truckId = activity.truckInfo.id;
				deleted = ApiClient.getInstance().updateTruck(DorvoZaApplication.accessToken, DorvoZaApplication.refreshToken, activity.truckInfo);
				// The local row is updated only when updateTruck returns true.
				if(deleted) {
					AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
					db.updateTruck(activity.truckInfo);
				}
			}
			
			if(persist) {
				TruckActivity.application.saveCurrentTruckId(truckId);
				AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
				
				ContentValues values = new ContentValues();
				// The create_at stamp is local only; if this update throws, the exception is
				// swallowed and the save still counts as successful.
				String createAt = AppUtils.formatDateTime(new Date());
				values.put("create_at", createAt);
				try {
					db.database.update("truck", values, "id=?", new String[] {
							truckId
					});
				}
				catch(Exception e) {
				}
			}

			// The upload task receives the truck id as its imagePath, and that value later becomes
			// the id that TruckImageUpdateTask updates.
			if(activity.truckPhoto != null) {
				new UploadReceiptTask(activity, truckId).execute();
				AppUtils.saveBitmap(activity.truckPhoto, truckId);
			}
		}
		catch(ApiException e) {
				errorCode = e.code;
				Log.d(TruckActivity.tag, "TruckTask -->> error  and the error code = " + errorCode);
				// Any failure returns null; the error code is kept so that onPostExecute can tell
				// a 401 from other errors.
				return null;
		}
		catch (Exception e) {
			return null;
		}

		// For an update, vehicle stays null, so onPostExecute judges updates by deleted instead.
		return vehicle;
	}

	@Override
	protected Vehicle doInBackground(Void... arg0) {
		return saveTruck();
	}

	@Override
	protected void onPostExecute(Vehicle vehicle) {
		activity.progressBar.setVisibility(View.GONE);
		// A 401 takes precedence over both the add and the update outcomes.
		if(errorCode == 401) {
			activity.relogin();
		}else if(isAdd) {
			if(vehicle != null) {
                activity.truckSaved = true;
                activity.finishIfSaved();
				TruckActivity.application.showToast(activity.getString(R.string.save_success));
			}
			else {
				TruckActivity.application.showToast(activity.getString(R.string.save_failed));
			}
		}
		else {
			if(deleted) {
                activity.truckSaved = true;
                activity.finishIfSaved();
				TruckActivity.application.showToast(activity.getString(R.string.save_success));
			}
			else {
				TruckActivity.application.showToast(activity.getString(R.string.save_failed));
			}
		}
	}
}
