/*
 * When run, switches the given FlowView to its pendingPosition field, which is read at run time
 * rather than when the runnable is posted.
 */
package com.welvidex.gophar.ui.album;

class FlowViewRunnable implements Runnable
{
	private FlowView flowView;

	FlowViewRunnable(FlowView flowView)
	{
		this.flowView = flowView;
	}

	@Override
	public void run()
	{
		flowView.switchTo(flowView.pendingPosition);
	}
}
