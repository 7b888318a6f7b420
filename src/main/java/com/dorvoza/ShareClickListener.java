/*
 * Shares a station by SMS or through one of two chat-share scenes, chosen by the id of the tapped
 * view. Repair stations go out as a text message built from the station's details; other stations
 * go out as a webpage link with a discount tip.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.DiscountTipUtil;

final class ShareClickListener implements View.OnClickListener {
	final CooperationStationActivity activity;

	ShareClickListener(CooperationStationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Without any station phone the message carries this fixed fallback number.
		String phone = "400-000-0000";
		if (activity.stationData.phones != null && activity.stationData.phones.length > 0) {
			phone = activity.stationData.phones[0];
		}
		// The address parts are joined with no separator, province first.
		String address = activity.stationData.province
				+ activity.stationData.city + activity.stationData.region
				+ activity.stationData.address;
		// scene 0 shares to a chat session, scene 1 to the timeline
		switch (v.getId()) {
		case R.id.share_sms: {
			// An empty smsto URI leaves the recipient to the user; the text goes in the sms_body
			// extra.
			Uri smsUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
			intent.putExtra("sms_body", AppUtils.buildStationMessage(
					activity.stationData.cooperation, activity.stationData.stationName, phone, address));
			activity.startActivity(intent);
		}
			break;
		case R.id.share_weixin: {
			// The title decides the format: the repair station title gets plain text, any other
			// title gets the webpage share.
			if (activity.getString(R.string.repair_station).equals(activity.stationData.title)) {
				CooperationStationActivity.shareText(activity, 
						AppUtils.buildStationMessage(activity.stationData.cooperation, 
								activity.stationData.stationName, phone, address), 
								0);
			} else {
				CooperationStationActivity.shareWebpage(activity, 0, 
						DiscountTipUtil.buildDiscountTip(activity.stationData.stationName, activity), activity.stationData.shareUrl);
			}
		}
			break;
		case R.id.share_weixin_timeline: {
			if (activity.getString(R.string.repair_station).equals(activity.stationData.title)) {
				CooperationStationActivity.shareText(activity, 
						AppUtils.buildStationMessage(activity.stationData.cooperation, 
								activity.stationData.stationName, phone, address), 
								1);
			} else {
				CooperationStationActivity.shareWebpage(activity, 1, 
						DiscountTipUtil.buildDiscountTip(activity.stationData.stationName, activity), activity.stationData.shareUrl);
			}
		}
			break;
		// Taps on views with other ids are ignored.
		default:
			break;
		}
	}
}
