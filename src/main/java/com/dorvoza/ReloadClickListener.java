/*
 * Retries saving the truck: without a network connection it only shows a toast, otherwise it calls
 * saveTruck with false.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorvoza.util.AppUtils;

final class ReloadClickListener implements OnClickListener {

	final TruckActivity activity;

	ReloadClickListener(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(!AppUtils.isNetworkAvailable()) {
			TruckActivity.application.showToast(activity.getString(R.string.has_no_network));
		}
		else {
			activity.saveTruck(false);
		}
	}
}
