/*
 * Turns a click into the activity's back-press handling; BasePaymentActivity installs it as
 * paymentWayListener in its constructor.
 */
package com.dorvoza;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{

    final BasePaymentActivity activity;

    BackClickListener(BasePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
