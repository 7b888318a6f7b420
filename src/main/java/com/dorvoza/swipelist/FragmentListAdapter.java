/*
 * Pager adapter that serves fragments straight from a list supplied by the caller, indexed by page
 * position.
 */
package com.dorvoza.swipelist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListAdapter extends FragmentPagerAdapter {
  private List items;

  public FragmentListAdapter(FragmentManager fm, List items) {
    super(fm);
    this.items = items;
  }

  @Override
  public final Fragment getItem(int position) {
    // Every element must be a Fragment, or this cast throws.
    return (Fragment)items.get(position);
  }

  @Override
  public final int getCount() {
    // A null list counts as zero pages instead of failing.
    return items == null ? 0 : items.size();
  }
}
