package com.dorvoza;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the gallery to pick the truck photo; the result comes back as request code 100.
 */
final class TruckPicClickListener implements OnClickListener {

	final TruckActivity activity;

	TruckPicClickListener(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Code 100 must match what TruckActivity checks in onActivityResult; the picked image
		// comes back as the result Intent's data Uri.
		activity.startActivityForResult(intent, 100);
	}
}
