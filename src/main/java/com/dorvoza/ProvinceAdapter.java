/*
 * Feeds the province picker list with one row per entry in the activity's provinceAbbrs, showing
 * abbreviation, full name and a marker on the chosen province. Rows are recycled through a
 * ProvinceItemHolder kept in each view's tag.
 */
package com.dorvoza;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ProvinceAdapter extends BaseAdapter {
	private Resources resources = null;
	private LayoutInflater inflater;
	final CompleteDataActivity activity;

	public ProvinceAdapter(CompleteDataActivity activity) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) DorvoZaApplication.getInstance().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// provinceNames is read with the same index, so it must be at least as long as
		// provinceAbbrs.
		return activity.provinceAbbrs.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position; ProvinceItemClickListener reads the arrays itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.province_pop_item, parent, false);
			holder = new ProvinceItemHolder(activity);
			holder.abbrLabel = (TextView) convertView.findViewById(R.id.province_pop_abbr);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.province_pop_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.province_pop_selected);
			convertView.setTag(holder);
		} else {
			// A recycled view without a holder tag is replaced by a newly inflated row instead of
			// being reused.
			holder = (ProvinceItemHolder) convertView.getTag();
			if (holder == null) {
				convertView = inflater.inflate(R.layout.province_pop_item, parent, false);
				holder = new ProvinceItemHolder(activity);
				holder.abbrLabel = (TextView) convertView.findViewById(R.id.province_pop_abbr);
				holder.nameLabel = (TextView) convertView.findViewById(R.id.province_pop_name);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.province_pop_selected);
				convertView.setTag(holder);
			}
		}
		// Both arrays hold string resource ids, resolved on each bind.
		String abbr = activity.getString(activity.provinceAbbrs[position]);
		holder.abbrLabel.setText(abbr);
		holder.nameLabel.setText(activity.getString(activity.provinceNames[position]));
		// activity.provinceAbbr is set by ProvinceItemClickListener from the same resolved string,
		// so the chosen row matches.
		if (abbr.equals(activity.provinceAbbr)) {
			holder.selectedIcon.setImageResource(R.drawable.radio_picked);
		} else {
			// Clearing is needed because a recycled row may still carry another province's marker.
			holder.selectedIcon.setImageDrawable(null);
		}
		return convertView;
	}

}
