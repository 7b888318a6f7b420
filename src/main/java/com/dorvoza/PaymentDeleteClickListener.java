/*
 * Marks the displayed transaction deleted through AppDatabase for the current account, choosing
 * the payment or income call by payment.kind, and closes the detail screen with RESULT_OK only
 * when the database call returns true.
 */
package com.dorvoza;

import android.app.Activity;
import android.view.View;

import com.dorvoza.util.cache.AppDatabase;

final class PaymentDeleteClickListener implements View.OnClickListener
{
    final PaymentDetailActivity activity;

    PaymentDeleteClickListener(PaymentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        boolean isDeleted;
        String paymentId = activity.payment.id;
        // Any kind other than paymentKey, null included, is handled as an income.
        if ("paymentKey".equals(activity.payment.kind))
        {
            isDeleted = AppDatabase.getInstance(DorvoZaApplication.accountId).markPaymentDeleted(paymentId);
        }
        else
        {
            isDeleted = AppDatabase.getInstance(DorvoZaApplication.accountId).markIncomeDeleted(paymentId);
        }

        // On false the screen stays open and nothing is shown to the user.
        if (isDeleted)
        {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
