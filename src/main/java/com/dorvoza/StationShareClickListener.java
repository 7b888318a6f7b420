/*
 * A single listener serves all three share buttons in the station share popup and tells them apart
 * by view id. SMS opens a messaging app with a text built from the station's paid flag, name,
 * phone and address. The other two ids call shareWebpage with the same discount tip and URL, and
 * differ only in the first argument, 0 or 1.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.DiscountTipUtil;

final class StationShareClickListener implements View.OnClickListener {
    final StationActivity activity;

    StationShareClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only phone1 is considered. When it is null or empty the message gets a null phone, and
        // phone2 is never used here.
        String servicePhone = null;
        if (!(activity.station.phone1 == null || "".equals(activity.station.phone1))) {
            servicePhone = activity.station.phone1;
        }
        // The address is province, city, district and street concatenated with no separators.
        String station_address = activity.station.province + activity.station.city + activity.station.district + activity.station.address;
        switch (view.getId()) {
            case R.id.share_sms:
                // smsto with no recipient lets the user choose one, and the body travels in the
                // sms_body extra.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                intent.putExtra("sms_body", AppUtils.buildStationMessage(activity.station.paid, activity.station.name, servicePhone, station_address));
                activity.startActivity(intent);
                return;
            case R.id.share_weixin:
                activity.shareWebpage(0, DiscountTipUtil.buildDiscountTip(activity.station.name, activity), "http://www.app-home.example");
                return;
            case R.id.share_weixin_timeline:
                activity.shareWebpage(1, DiscountTipUtil.buildDiscountTip(activity.station.name, activity), "http://www.app-home.example");
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
