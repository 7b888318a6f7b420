/*
 * Click handler that only shows a long toast with the wrong-input message; it changes no state and
 * does not close the screen.
 */
package com.dorvoza;

import android.view.View;
import android.widget.Toast;

final class InputErrorClickListener implements View.OnClickListener {
    private final InputActivity activity;

    InputErrorClickListener(InputActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Toast.makeText(this.activity,
                this.activity.getString(R.string.wrong_input),
                Toast.LENGTH_LONG).show();
    }
}
