/*
 * Opens InputActivity for the amount with a 12-character limit and decimal numeric input,
 * pre-filling the current amount when there is one, and waits under sumRequestCode.
 * onActivityResult reads the returned value back as a double.
 */
package com.dorvoza;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

final class SumClickListener implements View.OnClickListener
{
    final BasePaymentActivity activity;

    SumClickListener(BasePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("inputTitleKey", activity.getString(R.string.input_sum));
        intent.putExtra("inputMaxKey", 12);
        intent.putExtra("inputMethodKey", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        intent.putExtra("inputTextWatchKey", "inputSumKey");

        // Trimmed so that text holding only whitespace counts as empty.
        String sum = activity.amountView.getText().toString().trim();

        if (!"".equals(sum))
        {
            intent.putExtra("inputContentKey", sum);
        }

        activity.startActivityForResult(intent, activity.sumRequestCode);
    }
}
