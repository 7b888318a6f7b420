/*
 * Queries the device's external image store for JPEG and PNG files, newest modification first, to
 * fill the photo picker's grid. onPreExecute shows the progress indicator, and doInBackground
 * collects each row's file path into a list. onPostExecute hides the progress indicator and, when
 * a list came back, replaces activity.photoList and refreshes photoAdapter.
 */
package com.dorvoza;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

final class LoadImagesTask extends AsyncTask<Object, Object, Object> {
    final PickPhotosActivity activity;

    private LoadImagesTask(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives the package a constructor distinct from the
     * private one.
     */
    LoadImagesTask(PickPhotosActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        new StringBuilder("the media uri -->> ").append(uri);
        Cursor cursor = PickPhotosActivity.application.getContentResolver()
                .query(uri, null,
                        MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " +
                                MediaStore.Images.ImageColumns.MIME_TYPE + "=?",
                        new String[] {"image/jpeg", "image/png"},
                        MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        // A null cursor also yields a null result.
        if (cursor != null) {
            // This stays null when the cursor has no rows, so an empty query leaves the existing
            // photoList untouched in onPostExecute.
            List<String> queryData = null;
            if (cursor.moveToFirst()) {
                queryData = new ArrayList<String>();
                do {
                    queryData.add(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return queryData;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        @SuppressWarnings("unchecked")
        List<String> queryData = (List<String>) result;
        // Progress is hidden before the null check, so it is cleared even when nothing was found.
        PickPhotosActivity.setProgressVisible(activity, false);
        if (queryData != null) {
            activity.photoList = queryData;
            activity.photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        PickPhotosActivity.setProgressVisible(activity, true);
    }
}
