/*
 * Copies the tapped CNG label into the activity's fuel type field and closes the fuel type popup
 * held in datePopup.
 */
package com.dorvoza;

import android.view.View;
import android.widget.TextView;

final class FuelTypeCngListener implements View.OnClickListener {
	final TextView view;
	final CompleteDataActivity activity;

	FuelTypeCngListener(CompleteDataActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.fuelTypeView.setText(view.getText());
		activity.datePopup.dismiss();
	}
}
