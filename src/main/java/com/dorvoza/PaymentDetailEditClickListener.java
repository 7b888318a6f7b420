/*
 * Opens the matching editor for the shown transaction: PaymentActivity with request code 100 when
 * kind is paymentKey, otherwise IncomeActivity with request code 101. The transaction is passed
 * under the paymentKey or incomeKey extra.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class PaymentDetailEditClickListener implements View.OnClickListener
{

    final PaymentDetailActivity activity;

    PaymentDetailEditClickListener(PaymentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if ("paymentKey".equals(activity.payment.kind))
        {
            Intent intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra("paymentKey", activity.payment);
            activity.startActivityForResult(intent, 100);
        }
        else
        {
            Intent intent = new Intent(activity, IncomeActivity.class);
            intent.putExtra("incomeKey", activity.payment);
            activity.startActivityForResult(intent, 101);
        }
    }
}
