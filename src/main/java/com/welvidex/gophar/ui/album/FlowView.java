/*
 * Pages through adapter items horizontally, one full-width page each, and keeps child views only
 * for the selected position and its two neighbours. Each child is laid out at position times
 * width, and paging scrolls this view, so the scroll offset decides what shows. Drags scroll
 * directly. On release, snapTo animates with the Scroller and posts switchRunnable after the same
 * duration, while setSelection jumps at once.
 */
package com.welvidex.gophar.ui.album;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * 左右滑动逐张浏览的视图，只保留当前及左右各一个条目
 */
public class FlowView extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private static final int SNAP_DURATION = 300;

	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Keyed by adapter position, not child index, so lookups and layout need no mapping.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final Runnable switchRunnable = new FlowViewRunnable(this);
	private Adapter adapter;
	private OnViewSwitchListener viewSwitchListener;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	FlowViewLayoutListener layoutListener;
	int selectedPosition;
	/**
	 * Set only by snapTo, to the clamped target, just before switchRunnable is posted.
	 */
	int pendingPosition;

	public interface OnViewSwitchListener {
		void onViewSwitched(View view, int position);
	}

	public FlowView(Context context) {
		this(context, null);
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewSwitchListener(OnViewSwitchListener listener) {
		this.viewSwitchListener = listener;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter, int position) {
		this.adapter = adapter;
		selectedPosition = position;
		fillItems();
		layoutListener = new FlowViewLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/** 直接跳到某一项 */
	public void setSelection(int position) {
		// Stopping the snap and removing the posted switch keeps an earlier animation from
		// overriding this jump.
		scroller.forceFinished(true);
		removeCallbacks(switchRunnable);
		scrollTo(position * getWidth(), 0);
		switchTo(position);
	}

	/** 切换完成：更新当前项、补齐两侧条目并通知 */
	public void switchTo(int position) {
		selectedPosition = position;
		fillItems();
		if (viewSwitchListener != null) {
			// The view passed is null when position has no kept item, as for a position outside
			// the adapter's range.
			viewSwitchListener.onViewSwitched(itemViews.get(position), position);
		}
	}

	private void fillItems() {
		// Walking backwards keeps indices valid while removeAt shifts later entries. Items more
		// than one away are removed.
		for (int i = itemViews.size() - 1; i >= 0; i--) {
			int p = itemViews.keyAt(i);
			if (Math.abs(p - selectedPosition) > 1) {
				removeView(itemViews.valueAt(i));
				itemViews.removeAt(i);
			}
		}
		for (int p = selectedPosition - 1; p <= selectedPosition + 1; p++) {
			if (p >= 0 && p < adapter.getCount() && itemViews.get(p) == null) {
				// No convertView is passed, so each item that re-enters the window gets a fresh
				// view.
				View view = adapter.getView(p, null, this);
				itemViews.put(p, view);
				addView(view);
			}
		}
	}

	private void snapTo(int position) {
		// Clamped to the adapter range: a target of 7 with 5 items becomes 4. dx is measured from
		// the current scroll.
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		int dx = position * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		pendingPosition = position;
		postDelayed(switchRunnable, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < itemViews.size(); i++) {
			int left = itemViews.keyAt(i) * width;
			itemViews.valueAt(i).layout(left, 0, left + width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = ev.getX();
			// A down during a running snap counts as a drag at once, so the page can be caught
			// mid-animation.
			dragging = !scroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
			dragging = true;
		}
		if (dragging) {
			// The move that crosses the slop already scrolls by the whole distance since the down.
			onTouchEvent(ev);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				removeCallbacks(switchRunnable);
				lastMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				int max = (adapter.getCount() - 1) * getWidth();
				// The scroll is clamped to [0, (count-1)*width], so the first and last pages
				// cannot be dragged past.
				scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				// Rounds to the nearest page: with width 1080 and scroll 1700, (1700+540)/1080 =
				// 2. max(…,1) avoids dividing by zero before layout.
				int target = (getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1);
				// A fling faster than 600 px/s overrides this. A rightward fling moves back one
				// from selectedPosition and a leftward fling moves forward one; snapTo clamps the
				// upper end.
				if (velocity > SNAP_VELOCITY && selectedPosition > 0) {
					target = selectedPosition - 1;
				} else if (velocity < -SNAP_VELOCITY) {
					target = selectedPosition + 1;
				}
				snapTo(target);
				velocityTracker.recycle();
				velocityTracker = null;
				dragging = false;
				break;
		}
		return true;
	}
}
