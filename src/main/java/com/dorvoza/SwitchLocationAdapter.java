/*
 * Lists the location history held by the activity, one row per Landmark, using a cached view
 * holder per row. The count reads activity.history on each call, so changes to that list appear
 * after the adapter is notified. getItem returns only the boxed position, so item listeners must
 * look up history themselves, as SwitchLocationItemClickListener does.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvoza.model.Landmark;

final class SwitchLocationAdapter extends BaseAdapter {
    final SwitchLocationActivity activity;
    /**
     * The inflater comes from the application context once, when the adapter is built.
     */
    private LayoutInflater inflater = ((LayoutInflater) SwitchLocationActivity.application.getSystemService("layout_inflater"));

    public SwitchLocationAdapter(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null history means an empty list rather than an error.
        return activity.history != null ? activity.history.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // This is the position, not the Landmark, so a caller that casts it to Landmark fails.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SwitchLocationViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag, so later reuse skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.switch_location_item, parent, false);
            viewHolder = new SwitchLocationViewHolder(activity, (byte) 0);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.switch_location_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SwitchLocationViewHolder) convertView.getTag();
            // A recycled view with no holder tag is replaced by a freshly inflated one instead of
            // being used as it is.
            if (viewHolder == null) {
                convertView = inflater.inflate(R.layout.switch_location_item, parent, false);
                viewHolder = new SwitchLocationViewHolder(activity, (byte) 0);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.switch_location_item_name);
                convertView.setTag(viewHolder);
            }
        }
        // The history entries must be Landmark objects, because the list is read raw and cast
        // here.
        Landmark landmark = (Landmark) activity.history.get(position);
        // A region that is null or empty shows the name alone. Otherwise the row reads
        // name(region), so a name A with region B shows "A(B)".
        if (landmark.region != null && landmark.region.length() > 0) {
            viewHolder.nameView.setText(landmark.name + "(" + landmark.region + ")");
        } else {
            viewHolder.nameView.setText(landmark.name);
        }
        return convertView;
    }
}
