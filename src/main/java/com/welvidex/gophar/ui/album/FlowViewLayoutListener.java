/*
 * Runs after the next global layout pass of a FlowView. It unregisters the listener held in
 * flowView.layoutListener, then jumps to flowView.selectedPosition.
 */
package com.welvidex.gophar.ui.album;

import android.view.ViewTreeObserver;

class FlowViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private FlowView flowView;

	FlowViewLayoutListener(FlowView flowView)
	{
		this.flowView = flowView;
	}

	//条目加载完状态监听
	@Override
	public void onGlobalLayout()
	{
		flowView.getViewTreeObserver().removeGlobalOnLayoutListener(flowView.layoutListener);
		
		//跳转
		flowView.setSelection(flowView.selectedPosition);
	}
}
