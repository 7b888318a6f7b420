/*
 * Routes a click on the detail screen's back control to onBackPressed, so it takes the same path
 * as the system back key.
 */
package com.dorvoza;

import android.view.View;

final class PaymentDetailBackClickListener implements View.OnClickListener
{

    final PaymentDetailActivity activity;

    PaymentDetailBackClickListener(PaymentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
