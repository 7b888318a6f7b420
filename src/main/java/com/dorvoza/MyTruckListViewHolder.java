/*
 * Caches the views of one truck list row, including the edit icon and delete button, so a recycled
 * row skips findViewById.
 */
package com.dorvoza;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MyTruckListViewHolder
{
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	public ImageView arrow;
	public ImageView editIcon;
	public LinearLayout container;
	public ImageButton deleteButton;
	
	private final MyTruckListActivity activity;
	
	MyTruckListViewHolder(MyTruckListActivity activity)
	{
		this.activity = activity;
	}
}
