package com.dorvoza;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.b_2;
import com.c.a.b.f.d;

final class ReceiptListImageListener extends d {


    ReceiptListImageListener(ReceiptListAdapter receiptlistadapter) {
        adapter = receiptlistadapter;
    }

    @Override
    public final void a(View view) {
        ((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(adapter.activity.getResources(), R.drawable.bg_receipt_default));
    }

    @Override
    public final void a(String s, View view, b_2 b_21) {
        super.a(s, view, b_21);
    }

    final ReceiptListAdapter adapter;
}
