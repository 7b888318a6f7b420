// Stand-in for InfiniteIndicator's RecyleAdapter: the banner's pages; in infinite mode the pager
// sees them repeated many times over, so it can scroll on in one direction.
package cn.lightsky.infiniteindicator.indicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.b.a_2;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends PagerAdapter {
    private static final int REPEAT = 1000;
    /** The pages, in order. */
    public final List<a_2> b = new ArrayList<>();
    private boolean infinite;

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        d();
    }

    /** The page number (0 .. pages - 1) of a pager position. */
    public int pageOf(int position) {
        return b.isEmpty() ? 0 : position % b.size();
    }

    /** Tells the pager that pages were added or removed. */
    public void d() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infinite && b.size() > 1 ? b.size() * REPEAT : b.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = b.get(pageOf(position)).b();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
