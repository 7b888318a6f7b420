/*
 * Keeps three indicator images in step with the splash ViewPager. On page 0, 1 or 2, that page's
 * bar gets the selected drawable and the other two get the plain one. Scroll callbacks do nothing.
 */
package com.dorvoza;

import android.support.v4.view.ViewPager;

final class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    private SplashPageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored, and this only delegates to the private constructor.
     */
    SplashPageChangeListener(SplashActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.bar1.setImageResource(R.drawable.splash_bar_selected);
                activity.bar2.setImageResource(R.drawable.splash_bar);
                activity.bar3.setImageResource(R.drawable.splash_bar);
                return;
            case 1:
                activity.bar1.setImageResource(R.drawable.splash_bar);
                activity.bar2.setImageResource(R.drawable.splash_bar_selected);
                activity.bar3.setImageResource(R.drawable.splash_bar);
                return;
            case 2:
                activity.bar1.setImageResource(R.drawable.splash_bar);
                activity.bar2.setImageResource(R.drawable.splash_bar);
                activity.bar3.setImageResource(R.drawable.splash_bar_selected);
                return;
            // Positions outside 0 to 2 leave all three bars as they were.
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
