package com.dorvoza;

import android.view.View;
import android.view.ViewGroup;

import com.dorvoza.view.commen.MatrixImageView;

/**
 * Pager adapter over activity.previewList; the view returned for a page is the key object for that
 * page.
 */
final class ReceiptPagerAdapter extends android.support.v4.view.ap {
    final UploadReceiptActivity activity;

    ReceiptPagerAdapter(UploadReceiptActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object a(ViewGroup container, int position) {
        MatrixImageView img = (MatrixImageView) activity.previewList.get(position);
        img.setOnMovingListener(activity.previewPager);
        container.addView(img);
        return img;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The list may have shrunk before the pager destroys a page, so an index past its end is
        // skipped.
        if (position < activity.previewList.size()) {
            container.removeView((View) activity.previewList.get(position));
        }
    }

    @Override
    public int b() {
        return activity.previewList.size();
    }

    @Override
    public boolean a(View view, Object o) {
        return view == o;
    }

    /**
     * Tells the pager that no page keeps its position, so all pages are rebuilt when the data
     * changes.
     */
    @Override
    public int c() {
        return -2;
    }
}
