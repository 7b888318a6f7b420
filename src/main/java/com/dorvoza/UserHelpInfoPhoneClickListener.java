package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the number shown in the tapped phone row.
 */
final class UserHelpInfoPhoneClickListener implements View.OnClickListener {
    final UserHelpInfoActivity activity;

    UserHelpInfoPhoneClickListener(UserHelpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any row other than the weixin phone row reads the fare phone number.
        int numberId = v.getId() == R.id.user_help_weixin_phone ? R.id.user_help_weixin_phone_number
                : R.id.user_help_fare_phone_number;
        // The number view is looked up inside the tapped row v, so it must be a child of that row.
        String phone = ((TextView) v.findViewById(numberId)).getText().toString();
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
