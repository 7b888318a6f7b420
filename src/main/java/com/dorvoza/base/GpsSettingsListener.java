/*
 * Opens the system location-source settings from the GPS prompt, falling back to the general
 * settings screen when no activity handles that action.
 */
package com.dorvoza.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class GpsSettingsListener implements View.OnClickListener {

	final LocationListActivity owner;

	GpsSettingsListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			BaseActivity.application.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// fall back to the general settings screen
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				BaseActivity.application.startActivity(intent);
			} catch (Exception e) {
				String tag = owner.cityName;
			}
		}
	}
}
