/*
 * Builds one option list for the truck chooser off the UI thread. Brands come from the keys of
 * ModelStore's models map, truck types line by line from the "truck_type" asset, and fuel types
 * from the activity's fuelTypes array. Each list is stored on the activity so later taps reuse it,
 * and onPostExecute shows it in a popup tagged with the requested field id. Any exception yields
 * null and no popup.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.data.ModelStore;
import com.dorvoza.util.popup.PopupListHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LoadTruckOptionsTask extends AsyncTask {

	/**
	 * The requested field id, saved in doInBackground so onPostExecute can pass it to the popup.
	 */
	private int type;
	final ChooseTruckActivity activity;

	private LoadTruckOptionsTask(ChooseTruckActivity activity) {
		this.activity = activity;
	}

	LoadTruckOptionsTask(ChooseTruckActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadOptions((Integer[]) params);
	}

	private List loadOptions(Integer... type) {
		List data = null;
		this.type = type[0].intValue();
		try {
			switch (this.type) {
			case R.id.choose_truck_brand:
				ModelStore modelStore = ModelStore.getInstance();
				String[] brands;
				if (modelStore.models != null) {
					// Brand order follows the map's key iteration order.
					brands = (String[]) modelStore.models.keySet().toArray(
							new String[modelStore.models.size()]);
				} else {
					brands = null;
				}
				// Arrays.asList wraps the array as a fixed-size list backed by it.
				this.activity.brandList = Arrays.asList(brands);
				data = this.activity.brandList;
				break;
			case R.id.choose_truck_type:
				InputStream input = ChooseTruckActivity.application.getAssets().open("truck_type");
				// A new list is created on each load, with one entry per asset line, blank lines
				// included.
				this.activity.typeList = new ArrayList();
				BufferedReader reader = new BufferedReader(new InputStreamReader(input));
				String text = null;
				while ((text = reader.readLine()) != null) {
					this.activity.typeList.add(text);
				}
				data = this.activity.typeList;
				break;
			case R.id.choose_truck_fuel_type:
				this.activity.fuelTypeList = Arrays.asList(this.activity.fuelTypes);
				data = this.activity.fuelTypeList;
				break;
			}
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List options = (List) result;
		// A null result shows no popup.
		if (options != null)
			PopupListHelper.showOptions(this.activity.contentView, this.activity,
					options, this.activity.handler, this.type);
	}

}
