package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.f.d;

/**
 * Image-load callback that shows the view only once its bitmap has arrived.
 */
final class StationImageLoadListener extends d {
	final CooperationStationActivity activity;
	final ImageView imageView;
	
	StationImageLoadListener(CooperationStationActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
	@Override
	public void a(Bitmap loadedImage) {
		imageView.setImageBitmap(loadedImage);
		imageView.setVisibility(View.VISIBLE);
	}
}
