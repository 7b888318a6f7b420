/*
 * Receives the image loader's callbacks for truck thumbnails and gives the complete, failed and
 * cancelled callbacks empty bodies, so the display options alone decide what the image view shows.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class TruckImageLoadListener extends SimpleImageLoadingListener
{
    final TruckListAdapter adapter;

    TruckImageLoadListener(TruckListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view)
    {
    }
}
