/*
 * Animation callbacks for the consult screen. When the animation starts, it hides the recommend
 * text and sets isBusy. When it ends, it hides the button and control layouts and clears isBusy.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;
import android.view.animation.Animation;

/**
 * 名称：动画监听器<br>
 * 功能：控制操作按钮的显示隐藏<br/>
 */
class Consult2AnimationListener2 implements Animation.AnimationListener {
	final Consult2Activity activity;

	Consult2AnimationListener2(Consult2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// isBusy stays true from the first frame until onAnimationEnd clears it.
		activity.hideRecommendText();
		activity.isBusy = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.buttonLayout.setVisibility(View.GONE);
		activity.ctrlLayout.setVisibility(View.GONE);
		activity.isBusy = false;
	}
}
