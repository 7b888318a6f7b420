/*
 * Opens ReceiptActivity for the tapped receipt, passing the FuelReceipt at that position as a
 * Serializable extra under receiptDataKey.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class ReceiptListItemClickListener implements AdapterView.OnItemClickListener {

    ReceiptListItemClickListener(ReceiptListActivity receiptlistactivity) {
        activity = receiptlistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, ReceiptActivity.class);
        // The position indexes receipts directly, so the list must still match what the adapter
        // drew, and each element must be Serializable for the cast.
        intent.putExtra("receiptDataKey", (Serializable)activity.receipts.get(i));
        activity.startActivity(intent);
    }

    final ReceiptListActivity activity;
}
