/*
 * Returns the picked photo paths to the caller. With nothing selected, it shows a toast asking for
 * at least one photo and stays open. Otherwise it stores the paths as a JSON array string under
 * "photosPathKey", sets RESULT_OK, recycles bitmaps and finishes.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

final class PickPhotosConfirmListener implements View.OnClickListener {
    final PickPhotosActivity activity;

    PickPhotosConfirmListener(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPaths.size() == 0) {
            PickPhotosActivity.showToast(activity, "请至少选取一张");
            return;
        }
        JSONArray array = new JSONArray(activity.selectedPaths);
        Intent returnData = new Intent();
        returnData.putExtra("photosPathKey", array.toString());
        new StringBuilder("the return data -->> ").append(array.toString());
        activity.setResult(Activity.RESULT_OK, returnData);
        activity.recycleBitmaps();
        activity.finish();
    }
}
