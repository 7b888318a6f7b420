/*
 * Receives a chosen option on the UI thread. msg.what names the field (brand, type or fuel type),
 * and msg.obj carries the option text written into that field. Any other what value is ignored.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

final class ChooseTruckHandler extends Handler {

	final ChooseTruckActivity activity;

	ChooseTruckHandler(ChooseTruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int type = msg.what;
		// msg.obj must be a String or null, since it is cast before the switch.
		String option = (String) msg.obj;
		switch (type) {
		case R.id.choose_truck_brand:
			this.activity.brandView.setText(option);
			break;
		case R.id.choose_truck_type:
			this.activity.typeView.setText(option);
			break;
		case R.id.choose_truck_fuel_type:
			this.activity.fuelTypeView.setText(option);
			break;
		}
	}

}
