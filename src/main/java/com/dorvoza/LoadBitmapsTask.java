/*
 * Decodes each path in activity.photoPaths to a bitmap sampled to the screen size, off the main
 * thread. On the main thread it then wraps each bitmap in a MatrixImageView, installs the list as
 * previewList and refreshes the pager. onPreExecute shows the preview and the progress bar before
 * decoding starts, and a single tap on any image hides the preview again.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dorvoza.util.AppUtils;
import com.dorvoza.view.commen.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

final class LoadBitmapsTask extends AsyncTask<Object, Object, Object> {
    int photoWidth;
    int photoHeight;
    int quality = 25;

    final UploadReceiptActivity activity;
    /**
     * Page to show once loading ends; 0 leaves the pager on its current page.
     */
    int position;

    public LoadBitmapsTask(UploadReceiptActivity activity, int initPosition) {
        this.activity = activity;
        position = initPosition;
        photoWidth = AppUtils.getScreenWidth(activity);
        photoHeight = AppUtils.getScreenHeight(activity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        List<Bitmap> bitmapList = new ArrayList<>();

        for (String s : activity.photoPaths) {
            bitmapList.add(AppUtils.decodeSampledBitmap(s, photoWidth, photoHeight, quality));
        }

        return bitmapList;
    }

    @Override
    protected void onPostExecute(Object object) {
        @SuppressWarnings("unchecked") List<Bitmap> bitmaps = (List<Bitmap>) object;
        List<MatrixImageView> list = new ArrayList<>();

        // Bitmaps keep the order of photoPaths, so page i shows photo i.
        for (Bitmap bitmap : bitmaps) {
            MatrixImageView imageView = new MatrixImageView(activity.getBaseContext());
            imageView.setImageBitmap(bitmap);
            list.add(imageView);

            imageView.setOnSingleTapListener(new PhotoSingleTapListener(this));
        }
        activity.setProgressBarVisible(false);
        activity.previewList = list;
        // Because the pager adapter reports POSITION_NONE, this rebuilds every page from the new
        // list.
        activity.pagerAdapter.notifyDataSetChanged();
        if (position != 0) {
            activity.previewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.setPreviewVisible(true);
        activity.setProgressBarVisible(true);
    }
}
