/*
 * Slides the tab cursor under the selected page and recolors the tabs when the ViewPager changes
 * page.
 */
package com.dorvoza;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class MyFollowsPageChangeListener implements ViewPager.OnPageChangeListener
{
	private final MyFollowsActivity activity;
	/**
	 * Distance the cursor moves per page: two offsets plus one cursor width, so offset 10 and
	 * width 100 give 120.
	 */
	private int one;
	
	MyFollowsPageChangeListener(MyFollowsActivity activity)
	{
		this.activity = activity;
		this.one = activity.cursorOffset * 2 + activity.cursorWidth;
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	@Override
	public final void onPageSelected(int arg0)
	{
		// Moves from the old page's x to the new page's x; with one at 120, going from page 0 to
		// page 2 moves from 0 to 240.
		final Animation animation = new TranslateAnimation(this.activity.currentIndex * this.one, this.one * arg0, 0, 0);
		this.activity.currentIndex = arg0;
		animation.setFillAfter(true);
		animation.setDuration(200);
		this.activity.cursorView.startAnimation(animation);
		switch(arg0)
		{
			case 0:
				this.activity.setTabColor(0);
				break;
			case 1:
				this.activity.setTabColor(1);
				break;
			case 2:
				this.activity.setTabColor(2);
				break;
			case 3:
				this.activity.setTabColor(3);
				break;
			default:
				break;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
		
	}
}
