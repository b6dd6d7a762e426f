// Stand-in for the forked AChartEngine's BarOnClickListener (org.achartengine.tools): told which bar (from 1) was tapped.
package org.achartengine.tools;

public interface BarOnClickListener {
    void onClick(int num);
}
