package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;

import com.image.loader.core.assist.FailReason;
import com.image.loader.core.listener.LoadingListener;

/**
 * Image load callbacks are intentionally no-ops. The adapter reference is held but unused here.
 */
final class TruckImageLoadListener extends LoadingListener
{
    final TruckListAdapter adapter;

    TruckImageLoadListener(TruckListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingComplete(Bitmap loadedImage)
    {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public final void onLoadingCancelled(View view)
    {
    }
}
