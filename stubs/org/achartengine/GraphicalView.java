// Stand-in for the forked AChartEngine's GraphicalView (org.achartengine): a plain View holding its chart and listeners;
// a drag tells the pan listeners, a tap tells the bar click listener which bar (from 1) lies under it. It draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.tools.BarOnClickListener;
import org.achartengine.tools.PanListener;

import java.util.ArrayList;
import java.util.List;

public class GraphicalView extends View {
    private final AbstractChart mChart;
    private final List<PanListener> mPanListeners = new ArrayList<PanListener>();
    private BarOnClickListener mBarClickListener;
    private float mDownX, mLastX, mLastY;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        mChart = chart;
    }

    public AbstractChart getChart() {
        return mChart;
    }

    public void repaint() {
        postInvalidate();
    }

    public void addPanListener(PanListener listener) {
        mPanListeners.add(listener);
    }

    public void addBarClickListener(GraphicalView view, BarOnClickListener listener) {
        view.mBarClickListener = listener;
    }

    /** Follows a pan made on another chart. */
    public void panOther(float dX, float dY, float xZoom, float yZoom) {
        repaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the listeners are told of the drag here, whereas AChartEngine's own pan
                // also shifts the renderer's axis ranges, which this stub leaves as they are.
                if (mChart instanceof XYChart && ((XYChart) mChart).getRenderer().isPanEnabled()) {
                    for (PanListener listener : mPanListeners)
                        listener.panApplied(x - mLastX, y - mLastY, 1, 1);
                    repaint();
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                int count = mChart.getItemCount();
                if (mBarClickListener != null && count > 0 && getWidth() > 0
                        && Math.abs(x - mDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    mBarClickListener.onClick(Math.max(0, Math.min((int) (x * count / getWidth()), count - 1)) + 1);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
