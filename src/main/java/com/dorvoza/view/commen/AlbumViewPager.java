/*
 * ViewPager whose paging can be paused through ActionCallback: onStart stops it intercepting
 * touches and onFinish restores normal interception.
 */
package com.dorvoza.view.commen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorvoza.callback.ActionCallback;

public class AlbumViewPager extends ViewPager implements ActionCallback {
	
	private boolean touchLocked = false;

	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onStart() {
		this.touchLocked = true;
	}

	@Override
	public final void onFinish() {
		this.touchLocked = false;
	}
	
	// 图片拖动或缩放期间不拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the whole gesture with the child view; super decides only while
		// unlocked.
		return touchLocked ? false : super.onInterceptTouchEvent(event);
	}

}
