/*
 * Hides the soft keyboard, then opens the payment-way popup centered on screen, with pageScroll
 * serving only as the anchor view.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

final class PaymentLoadClickListener implements View.OnClickListener
{
    final PaymentActivity activity;

    PaymentLoadClickListener(PaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        AppUtils.hideKeyboard(activity);

        activity.showPaymentWayPopup(activity.pageScroll);
    }

}
