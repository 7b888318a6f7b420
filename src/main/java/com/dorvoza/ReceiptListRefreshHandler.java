/*
 * Handles the list's load-more request by starting a ReceiptListLoadTask for the activity's
 * current type, anchored at the receipt id saved under cri plus that type code.
 */
package com.dorvoza;

import com.markupartist.android.widget.OnLoadMoreListener;

final class ReceiptListRefreshHandler implements OnLoadMoreListener {
    @Override
    public final void onLoadMore() {
        DorvoZaApplication kachebangapplication = ReceiptListActivity.application;
        int i = activity.receiptTypeCode;
        // If no first page has been stored for this type, the anchor is null, and the task acts as
        // a first-page load that replaces the list.
        String s = kachebangapplication.getSharedPreferences("current_receipt_id", 0).getString((new StringBuilder("cri")).append(i).toString(), null);
        ReceiptListLoadTask receiptlistloadtask = new ReceiptListLoadTask(activity, activity.receiptTypeCode, s);
        Void avoid[] = new Void[0];
        receiptlistloadtask.execute(avoid);
    }

    ReceiptListRefreshHandler(ReceiptListActivity receiptlistactivity) {
        activity = receiptlistactivity;
    }

    final ReceiptListActivity activity;
}
