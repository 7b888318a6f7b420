/*
 * Hides the soft keyboard and opens the date picker popup, which starts from the activity's
 * dateText view and writes the chosen date back into it.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

final class PaymentReloadClickListener implements View.OnClickListener
{
    final PaymentActivity activity;

    PaymentReloadClickListener(PaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        AppUtils.hideKeyboard(activity);

        activity.showTimePicker(activity.pageScroll, activity.dateText);
    }
}
