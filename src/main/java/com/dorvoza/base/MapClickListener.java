/*
 * Closes the list screen with RESULT_OK when the map tab is tapped, first logging a Umeng event
 * chosen by the screen's category.
 */
package com.dorvoza.base;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class MapClickListener implements View.OnClickListener {

	final LocationListActivity owner;

	MapClickListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Category 0 skips analytics; the activity still finishes.
		if (owner.category != 0) {
			String eventName = null;
			switch (owner.category) {
			case ActivityConstants.FUEL:
				eventName = "FUEL_LIST_TO_MAP";
				break;
			case ActivityConstants.TRADER:
				eventName = "TRADER_LIST_TO_MAP";
				break;
			case ActivityConstants.REPAIR:
				eventName = "REPAIR_STATION_LIST_TO_MAP";
				break;
			case ActivityConstants.LNG:
				eventName = "LNG_LIST_TO_MAP";
				break;
			default:
				break;
			}
			MobclickAgent.onEvent(owner, eventName);
		}
		// The result is set before finish so that the caller receives it.
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}
}
