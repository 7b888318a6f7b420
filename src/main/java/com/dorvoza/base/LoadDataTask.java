/*
 * Loads list data off the UI thread for LocationListActivity and applies it to the activity's
 * adapter. onPreExecute shows the progress indicator and doInBackground calls
 * activity.loadData(replace). onPostExecute hides the indicator, tells the list view loading
 * ended, then either swaps the adapter content or appends and re-sorts it. An exception during
 * loading is logged and becomes a null result, which leaves the adapter unchanged.
 */
package com.dorvoza.base;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.data.GasDataStore;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.RepairStore;
import com.dorvoza.data.SaleStore;

import java.util.List;

public final class LoadDataTask extends AsyncTask<Void, Void, List> {

	final LocationListActivity activity;

	/**
	 * True replaces the adapter's content with the result; false appends it as a further page.
	 */
	public boolean replace;

	public LoadDataTask(LocationListActivity activity, boolean replace) {
		this.activity = activity;
		this.replace = replace;
	}

	private List load() {
		try {
			List result = activity.loadData(replace);
			return result;
		} catch (Exception e) {
			Log.w(activity.cityName, "load data task error -->>", e);
		}
		return null;
	}

	@Override
	protected final List doInBackground(Void[] params) {
		return load();
	}

	@Override
	protected final void onPostExecute(final List result) {

		try {
			// These run before the null check, so a failed load still ends the progress display
			// and the list view's loading state.
			activity.setProgressVisible(false);
			activity.listView.onLoadComplete();
			if (result != null) {
				if (replace) {
					activity.adapter.clear();
					activity.adapter.addAll(result);
				} else {
					if (result != null) {
						activity.adapter.addAll(result);
						// appended pages are re-sorted with the comparator of the current source
						switch (DorvoZaApplication.fuelType) {
						case LNG:
							activity.adapter.sort(LngSource.getInstance().distanceComparator);
							break;
						case FUEL:
							activity.adapter.sort(GasDataStore.getInstance().distanceComparator);
							break;
						case REPAIR:
							activity.adapter.sort(RepairStore.getInstance().distanceComparator);
							break;
						case TRADER:
							activity.adapter.sort(SaleStore.getInstance().distanceComparator);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.w(activity.cityName, "load data task on post error -->> ", e);
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.setProgressVisible(true);
	}
}
