/*
 * Lets the keyboard's action key submit the form by clicking the confirm button.
 */
package com.dorvoza;

import android.view.KeyEvent;
import android.widget.TextView;

final class RegisterEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    RegisterEditorActionListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 2 is EditorInfo.IME_ACTION_GO. Returning false leaves the event unconsumed, so default
        // handling still runs.
        if (i == 2) {
            activity.confirmButton.performClick();
        }
        return false;
    }

    final RegisterActivity activity;
}
