// Stand-in for the forked AChartEngine's PanListener (org.achartengine.tools): told of each pan of a chart view.
package org.achartengine.tools;

public interface PanListener {
    void panApplied(float dX, float dY, float xZoom, float yZoom);
}
