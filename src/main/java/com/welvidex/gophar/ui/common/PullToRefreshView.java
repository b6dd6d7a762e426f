/*
 * Wraps a list view and adds "load more at the bottom". onFinishInflate finds the AdapterView
 * child, gives it all spare height and appends a hidden footer. onInterceptTouchEvent steals an
 * upward drag only when the list's last row is fully shown. onTouchEvent then shows the footer and
 * calls the listener on release. The refreshing flag blocks new loads until
 * onFooterRefreshComplete or stopRefresh clears it.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表，列表到底后上拉加载更多（底部刷新）
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Minimum finger travel in pixels before a drag counts, taken from the platform's scaled touch
     * slop.
     */
    private final int touchSlop;
    private TextView footerView;
    private AdapterView<?> adapterView;
    private OnFooterRefreshListener footerRefreshListener;
    private boolean footerRefreshEnable = true;
    /**
     * True from the moment the listener is called until onFooterRefreshComplete. While true, no
     * further drag is intercepted or triggers a load.
     */
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent. Both touch methods measure upward
     * drag as downY minus the current y.
     */
    private float downY;

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are AdapterViews, the last one found wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                adapterView = (AdapterView<?>) getChildAt(i);
                // Height 0 with weight 1 lets the list fill all space left over after the footer.
                adapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        footerView = new TextView(getContext());
        footerView.setText("正在加载...");
        footerView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels. At density 2.0 this gives 24 px of top and bottom padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setVisibility(GONE);
        // The footer is added last, so it sits below the list in this vertical layout.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerRefreshListener = listener;
    }

    /** 只做底部加载，没有下拉刷新 */
    public void setHeaderRefreshEnable(boolean enable) {
    }

    public void setFooterRefreshEnable(boolean enable) {
        this.footerRefreshEnable = enable;
    }

    /**
     * Must be called by the listener's owner when loading ends. Otherwise refreshing stays true
     * and later pull-ups are ignored.
     */
    public void onFooterRefreshComplete() {
        refreshing = false;
        footerView.setVisibility(GONE);
    }

    public void stopRefresh() {
        onFooterRefreshComplete();
    }

    /**
     * An empty list or a missing list never counts as at the bottom.
     */
    private boolean isAtBottom() {
        if (adapterView == null || adapterView.getCount() == 0) {
            return false;
        }
        // The last on-screen child. Its bottom edge must be inside the list's height, so a partly
        // clipped last row does not count.
        View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
        // Example: with 20 items, getLastVisiblePosition must be 19 and that row's bottom must be
        // at or above the list's bottom.
        return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                && last != null && last.getBottom() <= adapterView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is never intercepted. Only its y is stored, so the list still gets normal taps and
        // scrolls.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Intercept only on an upward drag larger than touchSlop at the bottom. With touchSlop
            // 16, downY 500 and y 480, the drag is 20 > 16, so it is intercepted when isAtBottom
            // is true.
            return footerRefreshEnable && !refreshing && downY - ev.getY() > touchSlop && isAtBottom();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The load fires on release, not during the move. The bottom check is not repeated here
        // because interception already required it.
        if (ev.getAction() == MotionEvent.ACTION_UP && footerRefreshEnable && !refreshing && downY - ev.getY() > touchSlop) {
            refreshing = true;
            footerView.setVisibility(VISIBLE);
            if (footerRefreshListener != null) {
                footerRefreshListener.onFooterRefresh(this);
            }
        }
        // Always consuming keeps the rest of the gesture coming to this view once it has been
        // intercepted.
        return true;
    }
}
