/*
 * Lists the landmarks in the activity's searchData, showing each name with its region, and pulls
 * in more results when the last row is shown. The adapter reads and replaces the activity's
 * searchData directly, so the list shows whatever that field holds.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvoza.data.LandmarkSearcher;
import com.dorvoza.model.Landmark;

final class MapSearchAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;

	private final MapSearchActivity activity;

	public MapSearchAdapter(MapSearchActivity activity)
	{
		this.activity = activity;
		this.inflater = (LayoutInflater) MapSearchActivity.application.getSystemService("layout_inflater");
	}

	@Override
	public final int getCount()
	{
		// A null searchData means zero rows, so no row views are requested.
		return this.activity.searchData == null ? 0 : this.activity.searchData.pending.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position, not the landmark; callers read pending themselves.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		MapSearchViewHolder holder;
		if(convertView == null)
		{
			// Inflating with attachToRoot false lets the list view add the row itself.
			convertView = this.inflater.inflate(R.layout.switch_location_item, parent, false);
			holder = new MapSearchViewHolder(this.activity);
			holder.nameView = (TextView) convertView.findViewById(R.id.switch_location_item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MapSearchViewHolder) convertView.getTag();
			// A recycled view without a holder tag is replaced by a freshly inflated one.
			if(holder == null)
			{
				convertView = this.inflater.inflate(R.layout.switch_location_item, parent, false);
				holder = new MapSearchViewHolder(this.activity);
				holder.nameView = (TextView) convertView.findViewById(R.id.switch_location_item_name);
				convertView.setTag(holder);
			}
		}

		final Landmark landmark = (Landmark) this.activity.searchData.pending.get(position);

		// A non-empty region is appended in parentheses, as in "Name(Region)".
		if(landmark.region != null && landmark.region.length() > 0)
			holder.nameView.setText(landmark.name + '(' + landmark.region + ')');
		else
			holder.nameView.setText(landmark.name);

		// Reaching the last row while the search is not done runs the search again with the current
		// results passed in, then refreshes the list.
		if(this.activity.searchData != null && position == (this.activity.searchData.pending.size() - 1) && !this.activity.searchData.truncated)
		{
			// The returned object replaces searchData, and notifyDataSetChanged makes the list
			// pick up the new count.
			this.activity.searchData = LandmarkSearcher.getInstance().search(this.activity.searchInput.getText().toString(), this.activity.searchData);
			notifyDataSetChanged();
		}

		return convertView;
	}
}
