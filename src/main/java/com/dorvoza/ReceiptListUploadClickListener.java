/*
 * Opens UploadReceiptActivity with the activity's typeName as the receiptTypeKey extra.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class ReceiptListUploadClickListener implements View.OnClickListener {

    ReceiptListUploadClickListener(ReceiptListActivity receiptlistactivity) {
        activity = receiptlistactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, UploadReceiptActivity.class);
        intent.putExtra("receiptTypeKey", activity.typeName);
        // Request code 100 is delivered back to the list activity's onActivityResult when the
        // upload screen returns.
        activity.startActivityForResult(intent, 100);
    }

    final ReceiptListActivity activity;
}
