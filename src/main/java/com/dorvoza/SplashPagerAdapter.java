/*
 * Serves a fixed list of prebuilt views to the splash ViewPager. Each page object is the View
 * itself, which is why isViewFromObject can compare by identity.
 */
package com.dorvoza;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class SplashPagerAdapter extends PagerAdapter {
    final SplashActivity activity;
    public List views;

    public SplashPagerAdapter(SplashActivity activity, List list) {
        this.activity = activity;
        views = list;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i) {
        // The view is taken from the list by position and attached directly, with no inflation.
        View view = (View) views.get(i);
        viewgroup.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        // This only detaches the view, so the list still holds it for later reuse.
        viewgroup.removeView((View) obj);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages.
        return views != null ? views.size() : 0;
    }
}
