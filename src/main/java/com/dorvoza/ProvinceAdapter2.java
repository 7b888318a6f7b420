/*
 * Supplies the rows of the province list in TruckActivity's province popup. Rows are driven by two
 * parallel resource-id arrays on the activity, one of abbreviations and one of names. The row
 * whose abbreviation text equals activity.provinceAbbr gets a picked marker. Row views are
 * recycled through a ProvinceViewHolder stored as the view tag.
 */
package com.dorvoza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ProvinceAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;

	final TruckActivity activity;

	public ProvinceAdapter2(TruckActivity activity) {
		this.activity = activity;
        inflater = (LayoutInflater) DorvoZaApplication.getInstance()
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
    public int getCount() {
        // The row count follows provinceAbbrIds; provinceNameIds is indexed by the same position,
        // so it must be at least as long.
        return activity.provinceAbbrIds.length;
    }

    @Override
    public Object getItem(int position) {
	    // Items are just their positions; row data is looked up through the activity's arrays
	    // instead.
	    return position;
    }

    @Override
    public long getItemId(int position) {
	    return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    
	    ProvinceViewHolder viewHolder = null;
    	if(convertView == null) {
	        view = inflater.inflate(R.layout.province_pop_item, parent, false);
	        
	        viewHolder = new ProvinceViewHolder(activity, (byte) 0);
	        
	        viewHolder.abbrView = (TextView) view.findViewById(R.id.province_pop_abbr);
	        viewHolder.nameView = (TextView) view.findViewById(R.id.province_pop_name);
	        viewHolder.selectedView = (ImageView) view.findViewById(R.id.province_pop_selected);
	        
	        view.setTag(viewHolder);
        } else {
	        viewHolder = (ProvinceViewHolder) view.getTag();
	        // A recycled view without a holder tag is replaced by a freshly inflated one rather
	        // than reused.
	        if(viewHolder == null) {
		        view = inflater.inflate(R.layout.province_pop_item, parent, false);
		        viewHolder = new ProvinceViewHolder(activity, (byte) 0);
		        viewHolder.abbrView = (TextView) view.findViewById(R.id.province_pop_abbr);
		        viewHolder.nameView = (TextView) view.findViewById(R.id.province_pop_name);
		        viewHolder.selectedView = (ImageView) view.findViewById(R.id.province_pop_selected);
		        view.setTag(viewHolder);
	        }
        }
        
        // Selection compares resolved strings, not resource ids: if provinceAbbr holds the text of
        // entry 3, only row 3 shows radio_picked.
        String province = activity.getString(activity.provinceAbbrIds[position]);
	    viewHolder.abbrView.setText(province);
	    viewHolder.nameView.setText(activity.getString(activity.provinceNameIds[position]));
	    if(province.equals(activity.provinceAbbr)) {
    	    viewHolder.selectedView.setImageResource(R.drawable.radio_picked);
	    } else {
		    // Clearing the image is required because a recycled row may still carry the marker
		    // from the position it showed before.
		    viewHolder.selectedView.setImageDrawable(null);
	    }
	    
	    return view;
    }
}
