/*
 * Paged ListView: the constructors add a footer with a progress bar and register the view as its
 * own scroll listener, while setOnScrollListener only stores the caller's listener, which then
 * receives every scroll callback relayed from here. onScroll decides when to show the progress and
 * request the next page, using the scroll state recorded by onScrollStateChanged, and the owner
 * ends each load with onLoadComplete.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorvoza.R;

/**
 * ListView that calls OnLoadMoreListener.onLoadMore once when a scroll reaches the end, showing a
 * progress footer until onLoadComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadMoreListener loadMoreListener;
	
	/**
	 * Set before onLoadMore is called and cleared only by onLoadComplete, so one call per load.
	 */
	private boolean isLoading = false;

	private RelativeLayout footerView;

	private static final String TAG = LoadMoreListView.class.getName();
	private int scrollState;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private OnScrollListener externalScrollListener;


	public LoadMoreListView(Context context) {
		super(context);
		initFooter(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot false gives the footer list layout params without
		// attaching it.
		footerView = (RelativeLayout) inflater.inflate(
				R.layout.load_more_footer, this, false);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressBar);
		addFooterView(footerView);
		super.setOnScrollListener(this);
	}

	/**
	 * Must be called after each load, otherwise isLoading stays true and onScroll never requests
	 * again.
	 */
	public final void onLoadComplete() {
		isLoading = false;
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		if (loadMoreListener != null) {
			// When every item, footer included, fits on screen there is nothing more to scroll to,
			// so the progress stays hidden.
			if (visibleItemCount == totalItemCount) {
				progressBar.setVisibility(View.GONE);
			} else {
				final boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				// A non-idle scroll state is required, so onScroll calls made while idle do not
				// start a load; 10 items visible from index 40 of 50 reach the end.
				if (!isLoading && loadMore && scrollState != SCROLL_STATE_IDLE) {
					progressBar.setVisibility(View.VISIBLE);
					isLoading = true;
					if(loadMoreListener != null)
						loadMoreListener.onLoadMore();
				}

			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Redraws all rows once scrolling stops.
			view.invalidateViews();
		}
		this.scrollState = scrollState;
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.externalScrollListener = l;
	}
	

}
