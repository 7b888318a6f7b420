/*
 * Single-line row showing a Landmark's name. The constructor inflates a generic text-item layout
 * into this view, then caches its text child for setItem to write to.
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
import com.dorvoza.model.Landmark;

public class LandmarkListShortItemView extends RelativeLayout {

	private TextView name;
	
	public LandmarkListShortItemView(Context context) {
		this(context, null);
	}
	
	public LandmarkListShortItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LandmarkListShortItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.simple_text_item, this, true);
		setupChildren();
	}
	
	/**
	 * Inflates landmark_short_item_view, not the constructor's layout, and leaves attaching to the
	 * parent's adapter.
	 */
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.landmark_short_item_view, parent, false);
		return v;
	}
	
	private void setupChildren() {
		name = (TextView) findViewById(R.id.item_text);
	}
	
	/**
	 * Items that are not a Landmark throw ClassCastException at this cast.
	 */
	public void setItem(Object item) {
		Landmark landmark = (Landmark) item;
		name.setText(landmark.name);
	}
}
