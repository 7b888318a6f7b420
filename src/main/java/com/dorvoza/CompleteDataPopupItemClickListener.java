/*
 * Tapping an entry in the popup list copies that entry's text into fuelTypeView and closes
 * datePopup.
 */
package com.dorvoza;

import android.view.View;
import android.widget.TextView;

final class CompleteDataPopupItemClickListener implements View.OnClickListener {

	final CompleteDataActivity activity;
	final TextView itemView;

	CompleteDataPopupItemClickListener(CompleteDataActivity activity,
			TextView itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View v) {
		this.activity.fuelTypeView.setText(this.itemView.getText());
		this.activity.datePopup.dismiss();
	}

}
