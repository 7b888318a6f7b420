/*
 * Share handler that builds a station message from the station's paid flag, name, one phone number
 * and full address. Depending on the clicked view id, it sends the message as an SMS draft with no
 * recipient or through the activity's Weixin share.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.dorvoza.util.AppUtils;

final class LngShareClickListener implements View.OnClickListener {

    private final LNGActivity activity;

    LngShareClickListener(LNGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // get the service phone
        String phone = "400-000-0000";
        // When the station lists no phones, a fixed service number is used; otherwise the first
        // listed phone is used.
        if (activity.station.phones != null && activity.station.phones.length > 0) {
            phone = activity.station.phones[0];
        }
        // The parts are joined with no separator, in province, city, district, address order; by
        // Java string concatenation, a null part appears as the text "null".
        final String address = activity.station.province
                + activity.station.city + activity.station.district
                + activity.station.address;
        switch (v.getId()) {
        case R.id.share_sms:
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", AppUtils.buildStationMessage(
                    activity.station.paid, activity.station.name,
                    phone, address));
            activity.startActivity(sendIntent);
            break;
        case R.id.share_weixin:
            activity.shareToWeixin(AppUtils.buildStationMessage(
                    activity.station.paid, activity.station.name,
                    phone, address));
            break;
        default:
            // ignore
            break;
        }
    }
}
