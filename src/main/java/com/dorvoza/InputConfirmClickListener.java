/*
 * Confirm handler that checks the trimmed input and returns it to the caller under the extra
 * "inputContentKey". In sum mode it is sent as a positive double, in plate-number mode it is
 * upper-cased, and otherwise it is sent as plain text. Empty input or a sum that is not positive
 * shows a toast and keeps the screen open.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.dorvoza.util.AppUtils;

final class InputConfirmClickListener implements View.OnClickListener {
    private final InputActivity activity;

    InputConfirmClickListener(InputActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        final String content = this.activity.contentEdit.getText().toString()
                .trim();
        // content shouldn't be empty
        if (content.length() == 0) {
            Toast.makeText(this.activity,
                    this.activity.getString(R.string.content_is_not_empty),
                    Toast.LENGTH_LONG).show();
        } else {
            final Intent data = new Intent();
            if (this.activity.isSumInput) {
                double sum;
                try {
                    sum = Double.parseDouble(content);
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed counts as 0, so it is rejected like a zero sum;
                    // for example, "abc" gives 0 and shows the toast.
                    sum = 0;
                }
                if (sum <= 0) {
                    Toast.makeText(
                            this.activity,
                            this.activity
                                    .getString(R.string.input_sum_is_zero),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                data.putExtra("inputContentKey", sum);
            } else if (this.activity.isPlateNum) {
                data.putExtra("inputContentKey",
                        content.toUpperCase());
            } else {
                data.putExtra("inputContentKey", content);
            }
            AppUtils.hideKeyboard(this.activity);
            // The result is set before finish so that the caller receives RESULT_OK together with
            // the data.
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
    }
}
