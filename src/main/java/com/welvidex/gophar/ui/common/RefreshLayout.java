/*
 * Adds load-more to pull-to-refresh: the first ListView child is found and its scroll events are
 * routed here, and when scrolling stops with the last adapter position visible, the OnLoadListener
 * is called. A footer shows a spinner while loading or a no-more-data message; it is added to the
 * list either by init() or by the first setLoading(true). The loading and noMoreData flags decide
 * whether a load may start and whether the footer is toggled, so callers must call
 * setLoading(false) when a load finishes.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

/**
 * 可上拉加载的swipelayout
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
	private ListView listView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private View footerView;
	private int touchSlop;
	private boolean loading = false;
	private boolean noMoreData = false;
	private boolean footerAdded = false;
	private OnLoadListener loadListener;
	private ScrollListener scrollListener;

	private int lastPosition = 0;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		footerView = LayoutInflater.from(context).inflate(R.layout.common_refresh_footer, null, false);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_loadmore_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_load_progress);
		setProgressBackgroundColor(com.welvidex.widget.R.color.blue_07);
		setColorSchemeResources(com.welvidex.share.R.color.white);
	}

	public RefreshLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Finding the list after layout hooks its scrolling even if init() is never called; no
		// footer is added here.
		if (listView == null) {
			getListView();
		}
	}

	public void init() {
		// The footer is added here only if no earlier layout has found the list yet; otherwise the
		// first setLoading(true) adds it.
		if (listView == null) {
			getListView();
			if (!footerAdded) {
				listView.addFooterView(footerView);
				footerView.setClickable(false);
				footerView.setEnabled(false);
				footerView.setOnClickListener(new FirstRefreshClickListener(this));
				footerAdded = true;
			}
		}
	}

	private void getListView() {
		int childs = getChildCount();
		if (childs > 0) {
			for (int i = 0; i < childs; i++) {
				View childView = getChildAt(i);
				if (childView instanceof ListView) {
					listView = (ListView) childView;
					// This replaces any scroll listener the list already had; other code gets
					// scroll notices through ScrollListener instead.
					listView.setOnScrollListener(this);
					return;
				}
			}
		}
		return;
	}

	private boolean isListAtBottom() {
		if (listView != null && listView.getAdapter() != null) {
			// Once a footer is added, the adapter count includes it, e.g. 20 items plus the footer
			// give 21, so the bottom is reached when position 20 is visible.
			return listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1);
		}
		return false;
	}

	private void triggerLoad() {
		if (loadListener != null) {
			// The flag is set before calling the listener, so further idle scroll events at the
			// bottom cannot start a second load.
			setLoading(true);
			loadListener.onLoadMore();
		}
	}

	public void setNoMoreData(boolean noMoreData) {
		if (noMoreData) {
			// While this flag is set, setLoading no longer changes the footer, so the message
			// stays visible.
			this.noMoreData = true;
			if (footerView.getVisibility() == View.GONE) {
				footerView.setVisibility(View.VISIBLE);
			}
			footerProgress.setVisibility(View.GONE);
			footerText.setText("没有更多数据了");
		} else {
			this.noMoreData = false;
			// Clearing the flag restores the spinner and text but leaves the footer's visibility
			// as it is.
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		if (!noMoreData) {
			if (this.loading) {
				if (!footerAdded) {
					// listView must already be found here; a footer added this way gets a
					// different click listener than the one init() sets.
					listView.addFooterView(footerView);
					footerAdded = true;
					footerView.setOnClickListener(new SecondRefreshClickListener(this));
				}
				if (footerView.getVisibility() == View.GONE) {
					footerView.setVisibility(View.VISIBLE);
				}
			} else {
				if (footerView.getVisibility() == View.VISIBLE) {
					footerView.setVisibility(View.GONE);
				}
			}
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setOnListViewScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollChanged();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// A load starts only once scrolling settles, so a fling past the bottom triggers when
			// it stops.
			if (isListAtBottom() && !loading) {
				triggerLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public interface OnLoadListener {
		public void onLoadMore();
	}

	public interface ScrollListener {
		public void onScrollChanged();
	}
}
