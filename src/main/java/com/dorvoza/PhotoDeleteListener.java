/*
 * Delete button handler for one grid row: asks the activity to show its delete dialog for the
 * bound position.
 */
package com.dorvoza;

import android.view.View;

final class PhotoDeleteListener implements View.OnClickListener {
    final int position;
    final ReceiptPhotoAdapter adapter;

    PhotoDeleteListener(ReceiptPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showDeleteDialog(position);
    }
}
