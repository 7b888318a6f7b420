/*
 * List adapter for the ZZCServiceActivity screen that always reports two rows, each filled with
 * the same fixed name and phone text. Rows use a view holder: bindHolder looks up the two
 * TextViews once and stores the holder as the row's tag, so recycled views skip findViewById.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ZzcServiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ZZCServiceActivity activity;

	public ZzcServiceAdapter(ZZCServiceActivity zzcServiceActivity) {
		super();
		// The inflater is taken from the application context, not from the activity.
		inflater = (LayoutInflater) DorvoZaApplication.getInstance()
				.getSystemService("layout_inflater");
		activity = zzcServiceActivity;
	}

	private static void bindHolder(View view, ZzcServiceViewHolder zzcServiceViewHolder) {
		zzcServiceViewHolder.nameText = (TextView) view
				.findViewById(R.id.zzc_service_name);
		zzcServiceViewHolder.phoneText = (TextView) view
				.findViewById(R.id.zzc_service_phone);
		view.setTag(zzcServiceViewHolder);
	}

	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Object getItem(int i) {
		// Items are just their positions, because the rows have no backing data.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		ZzcServiceViewHolder zzcServiceViewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.zzcservice_item, viewGroup, false);
			zzcServiceViewHolder = new ZzcServiceViewHolder(activity, (byte) 0);
			bindHolder(view, zzcServiceViewHolder);
		} else {
			zzcServiceViewHolder = (ZzcServiceViewHolder) view
					.getTag();
			// A recycled view without a holder tag is replaced by a freshly inflated row instead
			// of being reused.
			if (zzcServiceViewHolder == null) {
				view = inflater.inflate(R.layout.zzcservice_item, viewGroup, false);
				zzcServiceViewHolder = new ZzcServiceViewHolder(activity, (byte) 0);
				bindHolder(view, zzcServiceViewHolder);
			}
		}
		zzcServiceViewHolder.nameText.setText("示例服务商");
		zzcServiceViewHolder.phoneText.setText("400-000-0000");
		return view;
	}
}
