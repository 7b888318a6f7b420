/*
 * Row view that shows one plain string. The three-argument constructor inflates the row layout
 * into itself and then caches the text child, so setItem works only after construction.
 */
package com.dorvoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.R;

public class FacilityGridItemView extends RelativeLayout {

	private static final String TAG = FacilityGridItemView.class.getName();
	private TextView name;
	
	public FacilityGridItemView(Context context) {
		this(context, null);
	}
	
	public FacilityGridItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FacilityGridItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.facility_grid_item, this, true);
		setupChildren();
	}
	
	/**
	 * Inflates facility_grid_item_view, a different layout from the constructor's. The result is
	 * not attached to parent, which lends its context and layout params, so the caller's list
	 * attaches it.
	 */
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.facility_grid_item_view, parent, false);
		return v;
	}
	
	private void setupChildren() {
		name = (TextView) findViewById(R.id.name);
	}
	
	/**
	 * Non-String items throw ClassCastException at the cast.
	 */
	public void setItem(Object item) {
		name.setText((String) item);
		
	}
}
