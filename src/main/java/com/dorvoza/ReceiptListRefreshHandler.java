package com.dorvoza;

import com.markupartist.android.widget.a_2;

final class ReceiptListRefreshHandler implements a_2 {
    @Override
    public final void a() {
        DorvoZaApplication kachebangapplication = ReceiptListActivity.application;
        int i = activity.receiptTypeCode;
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
