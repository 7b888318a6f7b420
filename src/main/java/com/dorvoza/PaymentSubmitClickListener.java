/*
 * On click, validates the form and, when it passes, starts a PaymentSaveTask for the activity's
 * payment; isEdit makes the task update rather than insert.
 */
package com.dorvoza;

import android.view.View;

final class PaymentSubmitClickListener implements View.OnClickListener
{

    final PaymentActivity activity;

    PaymentSubmitClickListener(PaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (PaymentActivity.validateInput(activity))
        {
            new PaymentSaveTask(activity, "paymentKey", activity.payment, activity.isEdit).execute();
        }
    }
}
