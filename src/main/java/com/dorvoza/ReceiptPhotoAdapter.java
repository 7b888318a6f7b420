/*
 * Grid adapter over activity.photoPaths. Each row shows one photo file, loaded by ImageLoader,
 * plus a delete button tied to that row's position. Rows are inflated once and then recycled. The
 * PhotoItemHolder kept in each row's tag saves looking up the two child views again. bindHolder
 * applies the shared layoutParams and caches those views.
 */
package com.dorvoza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class ReceiptPhotoAdapter extends BaseAdapter {
    final UploadReceiptActivity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    int itemSize;
    /**
     * Applied to each newly inflated row in bindHolder, so it should be set before rows are first
     * created; itemSize is not read in this class.
     */
    AbsListView.LayoutParams layoutParams;

    public ReceiptPhotoAdapter(UploadReceiptActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) UploadReceiptActivity.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return activity.photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upload_photos_item, parent, false);
            holder = new PhotoItemHolder(activity, (byte) 0);
            bindHolder(holder, convertView);
        } else {
            holder = (PhotoItemHolder) convertView.getTag();
            // A recycled view without a holder tag is not reused; a fresh row is inflated instead.
            if (holder == null) {
                convertView = inflater.inflate(R.layout.upload_photos_item, parent, false);
                holder = new PhotoItemHolder(activity, (byte) 0);
                bindHolder(holder, convertView);
            }
        }
        String path = activity.photoPaths.get(position);
        ImageViewAware listener = new ImageViewAware(holder.photoView);
        imageLoader.displayImage("file://" + path, listener);

        // A new listener is set on every bind because a recycled row may now stand for a different
        // position.
        holder.deleteButton.setOnClickListener(new PhotoDeleteListener(this, position));

        return convertView;
    }


    private void bindHolder(PhotoItemHolder holder, View convertView) {
        convertView.setLayoutParams(layoutParams);
        holder.deleteButton = (ImageButton) convertView.findViewById(R.id.upload_photos_item_delete);
        holder.photoView = (ImageView) convertView.findViewById(R.id.upload_photos_item_content);
        convertView.setTag(holder);
    }
}
