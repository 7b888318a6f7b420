/*
 * Fills the nested list inside one bookkeeping row with one line per Transaction. Each line shows
 * the category name, the amount formatted by the activity's numberFormat, and an icon chosen from
 * category and kind. Every line carries a delete button that stays hidden until a long press
 * reveals it. Its click listener gets the transaction and its index, so
 * BookKeepTypeDeleteClickListener can remove the entry from items, which is shared with the
 * ItemList it came from.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.model.Transaction;

import java.util.List;

final class BookKeepTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int position;
	/**
	 * Package-visible so the delete listener can remove entries; a null list counts as empty in
	 * getCount.
	 */
	List items;
	final BookKeepListActivity activity;

	public BookKeepTypeAdapter(BookKeepListActivity activity, List items,
			int position) {
		this.inflater = ((LayoutInflater) BookKeepListActivity.application
				.getSystemService("layout_inflater"));
		this.activity = activity;
		this.items = items;
		this.position = position;
	}

	/**
	 * Looks up the four line views once and keeps them in the holder stored as the view's tag.
	 */
	private static void bindViewHolder(View v,
			BookKeepTypeViewHolder bookKeepTypeViewHolder) {
		bookKeepTypeViewHolder.typeImage = ((ImageView) v
				.findViewById(R.id.book_keep_item_type_image));
		bookKeepTypeViewHolder.typeName = ((TextView) v
				.findViewById(R.id.book_keep_item_type_name));
		bookKeepTypeViewHolder.typeSum = ((TextView) v
				.findViewById(R.id.book_keep_item_type_sum));
		bookKeepTypeViewHolder.deleteButton = ((ImageButton) v
				.findViewById(R.id.book_keep_item_type_delete));
		v.setTag(bookKeepTypeViewHolder);
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookKeepTypeViewHolder itemHolder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.book_keep_type_item,
					parent, false);
			itemHolder = new BookKeepTypeViewHolder(this.activity, (byte) 0);
			bindViewHolder(convertView, itemHolder);
		} else {
			// Same recycling rule as the outer adapter: a tagless convertView is replaced by a
			// freshly inflated one.
			itemHolder = (BookKeepTypeViewHolder) convertView.getTag();
			if (itemHolder == null) {
				convertView = this.inflater.inflate(
						R.layout.book_keep_type_item, parent, false);
				itemHolder = new BookKeepTypeViewHolder(this.activity, (byte) 0);
				bindViewHolder(convertView, itemHolder);
			}
		}

		Transaction transaction = (Transaction) this.items.get(position);

		itemHolder.typeName.setText(transaction.category);
		itemHolder.typeSum.setText(this.activity.numberFormat
				.format(transaction.amount));

		itemHolder.typeImage.setImageResource(BookKeepListActivity
				.getIconRes(this.activity, transaction.category, transaction.kind));
		// Hidden on every bind, so a recycled line does not keep a button revealed by an earlier
		// long press.
		itemHolder.deleteButton.setVisibility(View.GONE);
		// The captured index matches items only until it changes. The delete listener calls
		// notifyDataSetChanged after each removal, which rebinds the lines with new indices.
		itemHolder.deleteButton
				.setOnClickListener(new BookKeepTypeDeleteClickListener(this,
						transaction, position));
		return convertView;
	}

}
