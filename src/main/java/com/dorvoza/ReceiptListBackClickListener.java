/*
 * Routes a click on the receipt list's back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class ReceiptListBackClickListener implements View.OnClickListener {

    ReceiptListBackClickListener(ReceiptListActivity receiptlistactivity) {
        super();
        activity = receiptlistactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    final ReceiptListActivity activity;
}
