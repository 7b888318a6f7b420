/*
 * Scrolls the payment page 30 pixels further down each time it runs.
 */
package com.dorvoza;

final class ScrollDownRunnable implements Runnable
{
    final PaymentActivity activity;

    ScrollDownRunnable(PaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.pageScroll.scrollBy(0, 30);
    }
}
