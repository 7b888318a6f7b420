/*
 * Pages over activity.previewList. Each MatrixImageView is added to the container when
 * instantiated and removed when destroyed, and the view itself is the page key.
 */
package com.dorvoza;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorvoza.view.commen.MatrixImageView;

final class ReceiptPagerAdapter extends PagerAdapter {
    final UploadReceiptActivity activity;

    ReceiptPagerAdapter(UploadReceiptActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MatrixImageView img = (MatrixImageView) activity.previewList.get(position);
        // Registers previewPager as the image's moving listener.
        img.setOnMovingListener(activity.previewPager);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.previewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so each notifyDataSetChanged re-creates all pages. That
        // keeps the pager in step when previewList is replaced.
        return POSITION_NONE;
    }
}
