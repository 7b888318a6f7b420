/*
 * Array adapter that builds and fills rows through two methods found by reflection on an item
 * class. A static inflate(ViewGroup) creates a row view, and setItem(Object), called on that view,
 * binds the item at each position.
 */
package com.dorvoza.swipelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.lang.reflect.Method;
import java.util.List;

public class ReflectiveArrayAdapter extends ArrayAdapter {

	private static final String TAG = ReflectiveArrayAdapter.class.getName();

	private Method inflateMethod; // element inflater
	private Method setItemMethod; // element updater
	private int itemHeight; // layout height
	private Class itemClass;

	public ReflectiveArrayAdapter(Context context, List items, Class itemClass) {
		super(context, 0, items);
		this.itemClass = itemClass;
		try {
			Class[] paramTypes = new Class[] { ViewGroup.class };
			// getMethod finds only public methods, inherited ones included; a failed lookup is
			// caught and leaves the field null.
			inflateMethod = itemClass.getMethod("inflate", paramTypes);
			paramTypes = new Class[] { Object.class };
			setItemMethod = itemClass.getMethod("setItem", paramTypes);
		} catch (Exception e) {
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		try {
			if (convertView == null) {
				// The null receiver means inflate must be static on itemClass.
				view = (View) inflateMethod.invoke(null, parent);
				if (itemHeight != 0) {
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					lp.height = itemHeight;
					view.setLayoutParams(lp);
				}
			} else {
				view = convertView;
			}

			Object item = getItem(position);
			setItemMethod.invoke(view, item);
			return view;
		} catch (Exception e) {
			return null;
		}
	}
}
