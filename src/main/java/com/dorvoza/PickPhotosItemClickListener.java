/*
 * Tap handler for the photo picker grid. Position 0 starts the camera with request code 100 and
 * has it write a new JPEG into activity.cacheDir. The target file is kept in activity.photoFile
 * and its name in photoCacheName. Any other position decodes the matching photoList entry and
 * shows it in previewLayout.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.util.AppUtils;
import com.dorvoza.view.commen.MatrixImageView;

import java.io.File;
import java.util.Date;

final class PickPhotosItemClickListener implements AdapterView.OnItemClickListener {
    final PickPhotosActivity activity;

    PickPhotosItemClickListener(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (AppUtils.isSdCardMounted()) {
                // The directory is created only when it is missing. If mkdirs fails, the camera is
                // not started and a toast says the photo cannot be saved.
                boolean cacheDirExist = activity.cacheDir.exists();
                if (!cacheDirExist)
                    cacheDirExist = activity.cacheDir.mkdirs();
                if (cacheDirExist) {
                    // The name is "kcb_" followed by the current time formatted with the
                    // activity's dateFormat.
                    activity.photoCacheName = "kcb_" +
                            PickPhotosActivity.dateFormat.format(new Date()) + ".jpg";
                    activity.photoFile = new File(activity.cacheDir, activity.photoCacheName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    // EXTRA_OUTPUT has the camera app write the full image to photoFile.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
                    activity.startActivityForResult(intent, 100);
                } else {
                    PickPhotosActivity.application.showToast("无法保存照片，请检查SD卡");
                }
            } else {
                PickPhotosActivity.application.showToast("SD卡不存在，无法保存照片");
            }
        } else {
            // Offset by one for the take-photo cell at position 0.
            String path = (String) activity.photoList.get(position - 1);
            // Decoding is sampled against the screen size and thumbnailSize. A null bitmap means
            // the file could not be decoded, and a toast is shown instead.
            activity.previewBitmap = AppUtils.decodeSampledBitmap(
                    path, activity.screenWidth, activity.screenHeight, activity.thumbnailSize);
            if (activity.previewBitmap != null) {
                activity.previewLayout.setVisibility(View.VISIBLE);
                // Earlier preview views are removed so that only this MatrixImageView sits in the
                // layout.
                activity.previewLayout.removeAllViews();
                MatrixImageView previewImage = new MatrixImageView(activity.getBaseContext());
                previewImage.setImageBitmap(activity.previewBitmap);
                previewImage.setOnSingleTapListener(activity.selectListener);
                activity.previewLayout.addView(previewImage);
            } else {
                PickPhotosActivity.application.showToast("图片异常, 无法解析图片");
            }
        }
    }
}
