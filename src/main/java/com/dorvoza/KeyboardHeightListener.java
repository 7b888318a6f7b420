/*
 * Watches layout passes of the payment screen to detect the soft keyboard by how much shorter
 * rootLayout is than its root view, and posts the activity's scrollTask on its handler when the
 * keyboard appears.
 */
package com.dorvoza;

import android.view.ViewTreeObserver;
import android.widget.Toast;

final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PaymentActivity activity;

    /**
     * Last seen state; it starts false, so a first pass with the keyboard hidden does nothing.
     */
    private boolean keyboardShown;

    KeyboardHeightListener(PaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout()
    {
        // A large difference means the soft keyboard is shown
        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();

        // Act only when the keyboard state changes, not on every layout pass.
        boolean shown = heightDiff > 100;
        if (shown == keyboardShown)
        {
            return;
        }
        keyboardShown = shown;

        // Example: a root of 1920 px and a layout of 1200 px give 720, past the 100 px threshold.
        if (heightDiff > 100)
        {
            Toast.makeText(PaymentActivity.application, "the heightdiff > 100 = " + heightDiff, Toast.LENGTH_LONG).show();

            activity.handler.post(activity.scrollTask);
        }
        else
        {
            Toast.makeText(PaymentActivity.application, "the heightdiff < 100 = " + heightDiff, Toast.LENGTH_LONG).show();
        }
    }
}
