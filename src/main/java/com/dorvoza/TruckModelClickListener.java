/*
 * Opens ChooseTruckActivity to pick the truck again, passing the current model, brand and
 * fuel-type text; request code 200 identifies its result.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class TruckModelClickListener implements OnClickListener {

	final TruckActivity activity;

	TruckModelClickListener(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ChooseTruckActivity.class);

		intent.putExtra("truckTypeKey", "reGetTruckType");
		intent.putExtra("truckModelKey", activity.truckModel);
		intent.putExtra("truckBrandKey", activity.truckBrand);
		intent.putExtra("truckFuelTypeKey", activity.fuelTypeText.getText().toString());

		activity.startActivityForResult(intent, 200);
	}
}
