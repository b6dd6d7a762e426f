/*
 * Ties an animation's run to the consult screen: isBusy is true while it plays, and when it ends
 * the button and control layouts are shown and isBusy is cleared.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;
import android.view.animation.Animation;

class Consult2AnimationListener implements Animation.AnimationListener
{
	final Consult2Activity activity;

	Consult2AnimationListener(Consult2Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.isBusy = true;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The two layouts are only revealed after the animation finishes.
		activity.buttonLayout.setVisibility(View.VISIBLE);
		activity.ctrlLayout.setVisibility(View.VISIBLE);
		activity.isBusy = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
}
