/*
 * Builds a share text for the station from its paid value, name, first phone and full address. It
 * sends that text by SMS or through FuelActivity.shareText, depending on which popup button was
 * tapped.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvoza.util.AppUtils;

/**
 * 点击分享按钮的监听类
 */
final class FuelShareClickListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelShareClickListener(final FuelActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		// Stays null when the station has no phones, but stationData itself must be non-null.
		String phone = null;
		if (null != this.activity.stationData.phones && this.activity.stationData.phones.length > 0) {
			phone = this.activity.stationData.phones[0];
		}
		// The parts are joined with no separators: province "A", city "B", district "C" and
		// address "D" give "ABCD".
		final String address = this.activity.stationData.province + 
				this.activity.stationData.city + 
				this.activity.stationData.district + 
				this.activity.stationData.address;
		switch (view.getId()) {
			case R.id.share_sms :
				// An empty smsto: URI opens an SMS app with no recipient, and sms_body fills in
				// the text.
				final Uri smsToUri = Uri.parse("smsto:"); 
				final Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
				it.putExtra("sms_body", AppUtils.buildStationMessage(this.activity.stationData.paid,
						this.activity.stationData.name,
						phone, 
						address));
				this.activity.startActivity(it);
				break;
			case R.id.share_weixin :
				FuelActivity.shareText(this.activity, AppUtils.buildStationMessage(this.activity.stationData.paid,
						this.activity.stationData.name, 
						phone, 
						address));
				break;
			default : break;
		}
	}
}
