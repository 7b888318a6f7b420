/*
 * Click handler for the apply screen's photo controls. One view id hides the picture layout. Two
 * other ids each pick a stored photo path by index, decode it scaled to the screen size and bitmap
 * size, and pass the result to showPicture.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;
import com.dorvoza.util.AppUtils;

final class ApplyVipPhotoListener implements View.OnClickListener {

    private final ApplyVipActivity activity;

    ApplyVipPhotoListener(ApplyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap = null;
        switch (view.getId()) {
        case R.id.apply_show_pic_layout:
            activity.showPicLayout.setVisibility(View.GONE);
            break;
        case R.id.apply_upload_id_card_or_car_licence:
            // The index goes into the static field rather than a local, so it stays set after this
            // call returns; 0 picks the first entry of photoPaths.
            ApplyVipActivity.photoIndex = 0;
            bitmap = AppUtils.decodeSampledBitmap(
                    activity.photoPaths[ApplyVipActivity.photoIndex],
                    activity.screenWidth, activity.screenHeight,
                    activity.bitmapSize);
            activity.showPicture(bitmap);
            break;
        case R.id.apply_upload_driving_licence:
            // Same steps as the first photo, with index 1 picking the second entry of photoPaths.
            ApplyVipActivity.photoIndex = 1;
            bitmap = AppUtils.decodeSampledBitmap(
                    activity.photoPaths[ApplyVipActivity.photoIndex],
                    activity.screenWidth, activity.screenHeight,
                    activity.bitmapSize);
            activity.showPicture(bitmap);
            break;
        default:
            // ignore
            break;
        }
    }
}
