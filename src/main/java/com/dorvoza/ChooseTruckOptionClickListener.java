/*
 * Opens the option list for whichever truck field was tapped. A list already cached on the
 * activity is shown at once. Otherwise LoadTruckOptionsTask builds and caches the list, then shows
 * the popup when done. The field's view id is passed as the popup's type, the same constant
 * ChooseTruckHandler matches in msg.what when writing the choice back.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.popup.PopupListHelper;

final class ChooseTruckOptionClickListener implements View.OnClickListener {

	final ChooseTruckActivity activity;

	ChooseTruckOptionClickListener(ChooseTruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_truck_brand:
			if (this.activity.brandList != null) {
				PopupListHelper.showOptions(this.activity.contentView,
						this.activity, this.activity.brandList, this.activity.handler,
						R.id.choose_truck_brand);
			} else {
				// The id is the task's parameter, so its onPostExecute knows which field's list it
				// loaded.
				new LoadTruckOptionsTask(this.activity, (byte) 0).execute(new Integer[] { Integer
						.valueOf(R.id.choose_truck_brand) });
			}

			break;
		case R.id.choose_truck_type:
			if (this.activity.typeList != null) {
				PopupListHelper.showOptions(this.activity.contentView,
						this.activity, this.activity.typeList, this.activity.handler,
						R.id.choose_truck_type);
			} else {
				new LoadTruckOptionsTask(this.activity, (byte) 0).execute(new Integer[] { Integer
						.valueOf(R.id.choose_truck_type) });
			}

			break;
		case R.id.choose_truck_fuel_type:
			if (this.activity.fuelTypeList != null) {
				PopupListHelper.showOptions(this.activity.contentView,
						this.activity, this.activity.fuelTypeList, this.activity.handler,
						R.id.choose_truck_fuel_type);
			} else {
				new LoadTruckOptionsTask(this.activity, (byte) 0).execute(new Integer[] { Integer
						.valueOf(R.id.choose_truck_fuel_type) });
			}

			break;
		}
	}

}
