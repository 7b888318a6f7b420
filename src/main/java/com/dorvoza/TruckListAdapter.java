/*
 * Feeds the truck list with one row per truck plus a trailing row for adding a truck. The row
 * count and truck data come from the owning activity's pageNumber and trucks fields, so the
 * activity must keep pageNumber no larger than the size of trucks and call notifyDataSetChanged
 * after changing either. Each row reuses a view holder stored in its tag, shows model and brand,
 * marks the current truck, loads a thumbnail through the shared ImageLoader and, in edit mode,
 * offers a delete button.
 */
package com.dorvoza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.model.Vehicle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.HashSet;
import java.util.Set;

final class TruckListAdapter extends BaseAdapter
{
    /**
     * Edit-mode flag read on each bind; the list must be refreshed after it changes before visible
     * rows show or hide their delete buttons.
     */
    boolean editable;

    private Set selectedTrucks;

    final MyTruckListActivity activity;

    private LayoutInflater inflater = (LayoutInflater) DorvoZaApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions displayOptions;

    public TruckListAdapter(MyTruckListActivity activity)
    {
        this.activity = activity;

        // Caching in memory and on disk avoids reloading thumbnails while scrolling, and resetting
        // before loading clears a recycled row's old image while the new one loads.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading(true).build();

        selectedTrucks = new HashSet();
    }

    private static void bindViewHolder(View view, MyTruckListViewHolder viewHolder)
    {
        viewHolder.icon = (ImageView) view.findViewById(R.id.truck_pic);
        viewHolder.title = (TextView) view.findViewById(R.id.truck_name);
        viewHolder.subtitle = (TextView) view.findViewById(R.id.truck_brand);
        viewHolder.arrow = (ImageView) view.findViewById(R.id.truck_current);
        viewHolder.editIcon = (ImageView) view.findViewById(R.id.truck_add);
        viewHolder.container = (LinearLayout) view.findViewById(R.id.truck_show);
        viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.truck_delete);
        view.setTag(viewHolder);
    }


    @Override
    public final int getCount()
    {
        // One extra row for the "add truck" item
        return activity.pageNumber + 1;
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the boxed position itself, not the truck.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent)
    {
        View view = convertView;
        MyTruckListViewHolder viewHolder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.my_truck_item, parent, false);
            viewHolder = new MyTruckListViewHolder(activity);
            bindViewHolder(view, viewHolder);
        }
        else
        {
            // A recycled view without a holder tag is discarded and a fresh row is inflated in its
            // place.
            viewHolder = (MyTruckListViewHolder) view.getTag();

            if(viewHolder == null){
                view = inflater.inflate(R.layout.my_truck_item, parent, false);
                viewHolder = new MyTruckListViewHolder(activity);
                bindViewHolder(view, viewHolder);
            }
        }
        // Example: with three trucks pageNumber is 3, so positions 0 to 2 show trucks and position
        // 3 shows only the add icon.
        if (activity.pageNumber == position)
        {
            viewHolder.editIcon.setVisibility(View.VISIBLE);
            // INVISIBLE hides the truck details while still reserving their space in the row.
            viewHolder.container.setVisibility(View.INVISIBLE);
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            final Vehicle truck = (Vehicle) activity.trucks.get(position);

            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.editIcon.setVisibility(View.GONE);
            viewHolder.title.setText(truck.model);
            viewHolder.subtitle.setText(truck.brand);

            if (editable) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                // A new listener is made on each bind so that a recycled button deletes the truck
                // now shown in its row.
                viewHolder.deleteButton.setOnClickListener(new TruckDeleteClickListener(this, truck));
            } else {
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
            }

            // currentTruckId must not be null here, since equals is called on it.
            if (DorvoZaApplication.currentTruckId.equals(truck.id))
            {
                viewHolder.arrow.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.arrow.setVisibility(View.GONE);
            }

            String url = truck.image;
            if (url != null)
            {
                new StringBuilder().append(url).append("?imageMogr2/thumbnail/200x120");
            }

            ImageViewAware imageViewAware = new ImageViewAware(viewHolder.icon);
            // The fixed thumbnail query suffix is appended to the truck's image address for every
            // request.
            imageLoader.displayImage(truck.image + "?imageMogr2/thumbnail/200x120", imageViewAware, displayOptions, new TruckImageLoadListener(this));
        }

        return view;
    }
}
