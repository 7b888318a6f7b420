// Stand-in for InfiniteIndicator's InfiniteIndicatorLayout (the banner library is served by no
// registry): a ViewPager over the pages in b with a CircleIndicator on top, turning to the next
// page every interval while auto-scroll runs.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.indicator.c_2;

public class InfiniteIndicatorLayout extends RelativeLayout {
    /** The pages' adapter. */
    public final c_2 b = new c_2();
    private final ViewPager pager;
    private final CircleIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = this::turnPage;
    private long interval = 2500;
    private boolean infinite;

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(b);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        setIndicatorPosition(b_2.Center_Bottom);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage();
            }
        });
        b.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showPage();
            }
        });
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** The stand-in turns pages with the pager's own animation speed. */
    public void setScrollDurationFactor(double factor) {
    }

    public void setIndicatorPosition(b_2 position) {
        removeView(indicator);
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * density));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) (8 * density);
        addView(indicator, params);
    }

    public CircleIndicator getPagerIndicator() {
        return indicator;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        b.setInfinite(infinite);
    }

    /** Removes all pages. */
    public void a() {
        c();
        b.b.clear();
        b.d();
    }

    /** Starts turning the pages every interval. */
    public void b() {
        c();
        if (b.b.size() > 1) {
            handler.postDelayed(turn, interval);
        }
    }

    /** Stops turning the pages. */
    public void c() {
        handler.removeCallbacks(turn);
    }

    /** Shows the first page; in infinite mode one far from both ends. */
    public void d() {
        int size = b.b.size();
        pager.setCurrentItem(infinite && size > 1 ? b.getCount() / 2 / size * size : 0, false);
        showPage();
    }

    private void turnPage() {
        int next = pager.getCurrentItem() + 1;
        pager.setCurrentItem(next < b.getCount() ? next : 0, true);
        handler.postDelayed(turn, interval);
    }

    private void showPage() {
        indicator.setPages(b.b.size(), b.pageOf(pager.getCurrentItem()));
    }
}
