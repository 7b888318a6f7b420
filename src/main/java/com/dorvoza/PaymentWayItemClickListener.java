/*
 * Maps the tapped option of the payment-way popup to its string, shows it in paymentWayView and
 * closes the popup.
 */
package com.dorvoza;

import android.view.View;

final class PaymentWayItemClickListener implements View.OnClickListener
{
    final BasePaymentActivity activity;

    PaymentWayItemClickListener(BasePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String paymentWay = null;
        switch (view.getId())
        {
            case R.id.payment_cash:
                paymentWay = activity.getString(R.string.cash);
                break;

            case R.id.payment_bank_card:
                paymentWay = activity.getString(R.string.bank_card);
                break;

            case R.id.payment_on_credit:
                paymentWay = activity.getString(R.string.on_credit);
                break;

            case R.id.payment_repay_debt:
                paymentWay = activity.getString(R.string.repay_a_debt);
                break;

            // An unknown id passes null to setText, which leaves the view empty.
            default:
                break;
        }

        activity.paymentWayView.setText(paymentWay);

        // paymentWayPopup is assigned in showPaymentWayPopup, the only place in this code that
        // attaches this listener, so it is set by the time a click arrives.
        activity.paymentWayPopup.dismiss();
    }
}
