/*
 * Slider page built on the indicator library's a_2 that inflates its own item layout and maps two
 * reserved keys to bundled drawables.
 */
package com.dorvoza.view.commen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.b.a_2;

import com.dorvoza.R;

public final class DefaultSliderView extends a_2 {

	public DefaultSliderView(Context context) {
		super(context);
		d_3 = R.drawable.ic_picture_loading;
		c = R.drawable.ic_picture_loading;
		g_3 = true;
	}

	public final View b() {
		View view = LayoutInflater.from(a()).inflate(
				R.layout.my_slider_view_item, null);
		a(view, (ImageView) view
				.findViewById(R.id.slider_image));
		return view;
	}

	public final a_2 a(String s) {
		// Any string other than default1 or default2 is passed on unchanged, and the method
		// returns this so calls can be chained.
		if ("default1".equals(s)) {
			super.a(R.drawable.ic_home_default1);
		} else if ("default2".equals(s)) {
			super.a(R.drawable.ic_home_default2);
		} else {
			super.a(s);
		}
		return this;
	}

}
