package com.dorvoza.swipelist;

import android.support.v4.b.ab;
import android.support.v4.b.al;
import android.support.v4.b.p;

import java.util.List;

/**
 * Pager adapter that serves fragments straight from the list given at construction.
 */
public final class FragmentListAdapter extends al {
  private List items;

  public FragmentListAdapter(ab fm, List items) {
    super(fm);
    this.items = items;
  }

  @Override
  public final p a(int position) {
    // Every element must be a p, or this cast throws.
    return (p)items.get(position);
  }

  @Override
  public final int b() {
    // A null list counts as zero pages.
    return items == null ? 0 : items.size();
  }
}
