/*
 * Puts a finished station image into the stored image view and makes it visible. Failed or
 * cancelled loads fall to the inherited empty callbacks, so the view stays as it was.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class StationImageLoadListener extends SimpleImageLoadingListener {
	final CooperationStationActivity activity;
	final ImageView imageView;
	
	StationImageLoadListener(CooperationStationActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		imageView.setImageBitmap(loadedImage);
		imageView.setVisibility(View.VISIBLE);
	}
}
