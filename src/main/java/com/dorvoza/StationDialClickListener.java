/*
 * Opens the dialer with the trimmed text of the clicked TextView as the number. It shows a toast
 * instead when that text is empty.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class StationDialClickListener implements View.OnClickListener {
    final StationActivity activity;

    StationDialClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String string = ((TextView) view).getText().toString().trim();
        // Whitespace-only text counts as empty, because it was trimmed first.
        if ("".equals(string)) {
            Toast.makeText(StationActivity.application, activity.getString(R.string.can_not_take_phone), 1).show();
            return;
        }
        // For example, text "123" gives the URI "tel:123", which is only pre-filled in the dialer
        // and not called.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + string));
        intent.setFlags(268435456);
        activity.startActivity(intent);
    }
}
