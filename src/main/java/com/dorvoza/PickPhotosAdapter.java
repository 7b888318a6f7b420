/*
 * Grid adapter for the photo picker. Cell 0 is a take-photo tile; every later cell shows
 * photoList[position - 1] through the activity's image loader, with a checkbox that mirrors
 * selectedPaths. Views are recycled through a PickPhotosViewHolder stored as the view tag. Each
 * cell is forced to a square one third of the constructor's width.
 */
package com.dorvoza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

final class PickPhotosAdapter extends BaseAdapter {
    final PickPhotosActivity activity;
    private LayoutInflater inflater = ((LayoutInflater) PickPhotosActivity.application
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE));;
    private AbsListView.LayoutParams itemLayoutParams;

    public PickPhotosAdapter(PickPhotosActivity activity, int itemWidth) {
        super();
        this.activity = activity;
        // Image loading pauses while the grid scrolls or flings, because both
        // PauseOnScrollListener flags are true.
        activity.photoGrid.setOnScrollListener(new PauseOnScrollListener(
                activity.imageLoader, true, true));
        // Example: a width of 720 gives 240 by 240 cells. Integer division drops any remainder, so
        // 721 also gives 240.
        itemWidth = itemWidth / 3;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    private void bindHolder(PickPhotosViewHolder holder, View convertView) {
        convertView.setLayoutParams(itemLayoutParams);
        holder.takePhotoLayout = (RelativeLayout) convertView
                .findViewById(R.id.pick_photos_item_take_photo);
        holder.photoImage = (ImageView) convertView
                .findViewById(R.id.pick_photos_item_content);
        holder.checkBox = (CheckBox) convertView
                .findViewById(R.id.pick_photos_item_pick);
        convertView.setTag(holder);
    }

    @Override
    public int getCount() {
        // Adds one for the take-photo cell, so an empty photoList still shows that single cell.
        return activity.photoList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickPhotosViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_photos_item, parent,
                    false);
            holder = new PickPhotosViewHolder(activity, (byte) 0);
            bindHolder(holder, convertView);
        } else {
            // A recycled view without a holder tag is not reused; a fresh one is inflated instead.
            holder = (PickPhotosViewHolder) convertView.getTag();
            if (holder == null) {
                convertView = inflater.inflate(R.layout.pick_photos_item,
                        parent, false);
                holder = new PickPhotosViewHolder(activity, (byte) 0);
                bindHolder(holder, convertView);
            }
        }
        if (position == 0) {
            holder.takePhotoLayout.setVisibility(View.VISIBLE);
            // Clears any bitmap a recycled photo cell left behind.
            holder.photoImage.setImageBitmap(null);
        } else {
            holder.takePhotoLayout.setVisibility(View.GONE);
            // Shifted by one for the take-photo cell: position 3 shows photoList index 2.
            String path = (String) activity.photoList.get(position - 1);
            ImageViewAware imageAware = new ImageViewAware(holder.photoImage);
            activity.imageLoader.displayImage("file://" + path, imageAware);
            if (!activity.selectedPaths.contains(path)) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
            // A new listener is set on every bind so that a recycled checkbox acts on the path it
            // now shows.
            holder.checkBox.setOnClickListener(new PhotoCheckClickListener(this, path));
        }
        return convertView;
    }
}
