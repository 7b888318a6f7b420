/*
 * Opens InputActivity to edit the description as plain text with an inputMaxKey of 40, and waits
 * under descRequestCode for the text that onActivityResult writes into descriptionView.
 */
package com.dorvoza;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

final class DescriptionClickListener implements View.OnClickListener
{
    final BasePaymentActivity activity;

    DescriptionClickListener(BasePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("inputTitleKey", activity.getString(R.string.description));
        intent.putExtra("inputMaxKey", 40);
        intent.putExtra("inputMethodKey", InputType.TYPE_CLASS_TEXT);

        String desc = activity.descriptionView.getText().toString();
        // An empty view sends no inputContentKey, so the input screen starts blank.
        if (!"".equals(desc))
        {
            intent.putExtra("inputContentKey", desc);
        }

        activity.startActivityForResult(intent, activity.descRequestCode);
    }
}
