/*
 * Adapter for the bookkeeping list. Each row is one ItemList, shown as its title over a nested
 * ListView of that group's transactions. The nested list's BookKeepTypeAdapter is created once per
 * position and kept in itemTypeAdapters, so deletions made through it survive rebinds;
 * LoadBookKeepTask clears this cache on refresh. Because a ListView nested in a row does not size
 * itself to its content, fitHeight resizes the inner list after every bind.
 */
package com.dorvoza;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.model.ItemList;

final class BookKeepListAdapter extends BaseAdapter {

	/**
	 * Keyed by outer row position and holds the BookKeepTypeAdapter built for that position. It
	 * must be cleared whenever bookKeepList is replaced, or positions would map to adapters
	 * holding the old groups' items.
	 */
	SparseArray itemTypeAdapters;

	private LayoutInflater inflater;

	final BookKeepListActivity activity;

	public BookKeepListAdapter(BookKeepListActivity activity) {
		this.inflater = ((LayoutInflater) BookKeepListActivity.application
				.getSystemService("layout_inflater"));
		this.itemTypeAdapters = new SparseArray();
		this.activity = activity;
	}

	/**
	 * Looks up the date and nested-list views once and stores the holder as the row's tag, so
	 * recycled rows reuse it without further lookups.
	 */
	private static void bindViewHolder(View v,
			BookKeepListItemHolder bookKeepListItemHolder) {
		bookKeepListItemHolder.dateView = ((TextView) v
				.findViewById(R.id.book_keep_item_date));
		bookKeepListItemHolder.itemList = ((ListView) v
				.findViewById(R.id.book_keep_item_list));
		v.setTag(bookKeepListItemHolder);
	}

	/** A ListView inside a list row measures one row only: give it the height of all its rows. */
	static void fitHeight(ListView list) {
		// Sums each row's height, measured with no size limit, plus one divider per row. For
		// example, three 60 px rows with a 1 px divider give 183. The adapter must already be set,
		// which getView does just before calling this.
		ListAdapter rows = list.getAdapter();
		int height = 0;
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight() + list.getDividerHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height;
		list.setLayoutParams(params);
	}

	@Override
	public final int getCount() {
		// A null bookKeepList, before the first load or after a failed refresh, shows zero rows.
		return this.activity.bookKeepList == null ? 0
				: this.activity.bookKeepList.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position rather than the ItemList; getView reads bookKeepList directly.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookKeepListItemHolder bookKeepListItemHolder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.book_keep_item,
					parent, false);
			bookKeepListItemHolder = new BookKeepListItemHolder(this.activity,
					(byte) 0);
			bindViewHolder(convertView, bookKeepListItemHolder);
		} else {
			bookKeepListItemHolder = (BookKeepListItemHolder) convertView
					.getTag();
			// A recycled view without a holder tag is discarded and a fresh row is inflated in its
			// place.
			if (bookKeepListItemHolder == null) {
				convertView = this.inflater.inflate(R.layout.book_keep_item,
						parent, false);
				bookKeepListItemHolder = new BookKeepListItemHolder(
						this.activity, (byte) 0);
				bindViewHolder(convertView, bookKeepListItemHolder);
			}
		}
		ItemList itemList = (ItemList) this.activity.bookKeepList.get(position);
		bookKeepListItemHolder.dateView.setText(itemList.title);
		BookKeepTypeAdapter localBookKeepTypeAdapter = (BookKeepTypeAdapter) this.itemTypeAdapters
				.get(position);
		// The first bind for a position builds the inner adapter over the ItemList's own items
		// list, not a copy. Removals through it therefore also shrink that ItemList.
		if (localBookKeepTypeAdapter == null) {
			localBookKeepTypeAdapter = new BookKeepTypeAdapter(
					this.activity, itemList.items, position);
			this.itemTypeAdapters.append(position, localBookKeepTypeAdapter);
		}
		bookKeepListItemHolder.itemList.setAdapter(localBookKeepTypeAdapter);
		fitHeight(bookKeepListItemHolder.itemList);
		// Both listeners are replaced on every bind, so the click listener captures the ItemList
		// now shown in this possibly recycled row.
		bookKeepListItemHolder.itemList
				.setOnItemLongClickListener(new BookKeepListItemLongClickListener(
						this));
		bookKeepListItemHolder.itemList
				.setOnItemClickListener(new BookKeepListItemClickListener(this,
						itemList));
		return convertView;
	}

}
