/*
 * Opens UploadReceiptActivity for the current receipt. It passes false under "receiptReturnKey"
 * and, for receipt types 1 to 3, the matching localized type label under "receiptTypeKey".
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class ReceiptUploadClickListener implements View.OnClickListener {
    final ReceiptActivity activity;

    ReceiptUploadClickListener(ReceiptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UploadReceiptActivity.class);
        intent.putExtra("receiptReturnKey", false);
        // receiptData is read directly, so it must be set before this button is clicked.
        switch (activity.receiptData.type) {
            case 1:
                intent.putExtra("receiptTypeKey",
                        activity.getString(R.string.lng));
                break;
            case 2:
                intent.putExtra("receiptTypeKey",
                        activity.getString(R.string.fuel));
                break;
            case 3:
                intent.putExtra("receiptTypeKey",
                        activity.getString(R.string.repair_station));
                break;
            // Any other type starts the upload screen without a receiptTypeKey extra.
            default:
                break;
        }
        activity.startActivity(intent);
    }
}
