/*
 * Closes the detail activity's dialog on click; the dialog field must already be set when the
 * click arrives.
 */
package com.dorvoza;

import android.view.View;

final class PaymentDetailDismissClickListener implements View.OnClickListener
{
    final PaymentDetailActivity activity;

    PaymentDetailDismissClickListener(PaymentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.dialog.dismiss();
    }
}
