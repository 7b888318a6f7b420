/*
 * Opens the full-size preview for a tapped receipt thumbnail and moves the preview pager to that
 * position.
 */
package com.dorvoza;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ReceiptItemClickListener implements OnItemClickListener {

	final UploadReceiptActivity activity;

	ReceiptItemClickListener(UploadReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(UploadReceiptActivity.tag, "size -->> " + activity.previewList.size());
		
		int size = activity.photoPaths == null ? 0 : activity.photoPaths.size();
        // When there are fewer preview bitmaps than photo paths, LoadBitmapsTask loads them first;
        // otherwise the preview is shown at once. A null photoPaths counts as zero.
        if(activity.previewList.size() < size) {
        	new LoadBitmapsTask(activity, position).execute();
        }
        else {
	        activity.setPreviewVisible(true);
        }
        activity.previewPager.setCurrentItem(position);
	}
}
