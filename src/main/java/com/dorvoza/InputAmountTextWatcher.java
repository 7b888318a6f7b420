/*
 * Text watcher for an amount field that allows at most two decimal places. onTextChanged records
 * the new text, and afterTextChanged then either deletes a third decimal digit or moves the cursor
 * to the end.
 */
package com.dorvoza;

import android.text.Editable;
import android.text.TextWatcher;

final class InputAmountTextWatcher implements TextWatcher {
    /**
     * Copy of the text taken in onTextChanged; it is null until the first change, and while it is
     * null afterTextChanged does nothing.
     */
    private String lastText;
    private int lastLength;
    private final InputActivity activity;

    InputAmountTextWatcher(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.lastText != null) {
            // Acts only when the length differs from the last handled length.
            if (this.lastLength != this.lastText.length()) {
                this.lastLength = this.lastText.length();
                boolean shouldSetSelection = true;
                if (this.lastText.contains(".")) {
                    int end = this.lastText.indexOf(".");
                    // For "12.345", end is 2 and 6 - 3 = 3 digits follow the dot, so delete(5, 6)
                    // removes the third decimal and leaves "12.34".
                    if ((this.lastLength - (end + 1)) > 2) {
                        // just allow two decimal numbers or just truncate the
                        // digits
                        s.delete(end + 3, end + 4);
                        shouldSetSelection = false;
                    }
                }
                // After a deletion the cursor is left where it is; otherwise it moves to
                // lastLength, the end of the text.
                if (shouldSetSelection) {
                    this.activity.contentEdit.setSelection(this.lastLength);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s.toString();
    }
}
