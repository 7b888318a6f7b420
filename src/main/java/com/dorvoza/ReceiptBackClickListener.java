/*
 * Back button handler for the receipt screen; it calls onBackPressed so it matches the system back
 * key.
 */
package com.dorvoza;

import android.view.View;

final class ReceiptBackClickListener implements View.OnClickListener {
    final ReceiptActivity activity;

    ReceiptBackClickListener(ReceiptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
