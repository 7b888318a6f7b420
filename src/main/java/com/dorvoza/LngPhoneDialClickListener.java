/*
 * Click handler that reads a phone number from the clicked view, which must be a TextView for the
 * cast, and opens the dialer with that number. Empty text shows a can-not-call toast instead.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class LngPhoneDialClickListener implements View.OnClickListener {

    private final LNGActivity activity;

    LngPhoneDialClickListener(LNGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // call the service phone
        String stationPhone = ((TextView) v).getText().toString().trim();
        if (!"".equals(stationPhone)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed and the user still presses call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + stationPhone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Toast.makeText(LNGActivity.application,
                    this.activity.getString(R.string.can_not_take_phone),
                    Toast.LENGTH_LONG).show();
        }
    }
}
