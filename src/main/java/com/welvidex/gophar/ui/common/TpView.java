/*
 * Shows a numeric tp score with a matching level label and image, and reports that level as a
 * number and as a tip sentence. setTp writes the number, then setTpLevel stores the value and
 * picks one of five bands. getTpLevel and getTpLevelTip reread the stored value against the same
 * thresholds. The constructors do not call init, so the owner must call init before setTp while
 * the text and image fields are still null.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

public class TpView extends LinearLayout {
	private LayoutInflater inflater;
	private View layoutView;
	private TextView levelText;
	private ImageView tpImage;
	private TextView tpText;
	/**
	 * This holds the last value passed to setTp. It defaults to 0.0, which counts as level 1
	 * before any call.
	 */
	private double tpValue;
	private Context context;

	public TpView(Context context) {
		super(context);
	}

	public TpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Context context) {
		// The context is kept because setTpLevel loads drawables from it later.
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutView = inflater.inflate(R.layout.health_tp, null);
		levelText = (TextView) layoutView.findViewById(R.id.txtTpLevel);
		tpText = (TextView) layoutView.findViewById(R.id.txtTp);
		tpImage = (ImageView) layoutView.findViewById(R.id.imgTp);
		tpText.setText("0");
		tpImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tp0));
		addView(layoutView);
	}

	public void setTp(double tp) {
		// A negative value shows "--" but still goes to setTpLevel, where it lands in the ≤ 100
		// band. Other values print through double concatenation, so 150 shows as "150.0".
		if (tp < 0)
			tpText.setText("--");
		else
			tpText.setText(tp + "");
		this.setTpLevel(tp);
	}

	private void setTpLevel(double tp) {
		this.tpValue = tp;
		// The bands are ≥10000 for level 5, [5000,10000) for 4, [2000,5000) for 3, (100,2000) for
		// 2 and ≤100 for 1. So exactly 100 is level 1 and 100.5 is level 2. NaN matches no branch
		// and leaves the previous label and image in place.
		if (tp >= 10000) {
			this.levelText.setText(Html
					.fromHtml("<font color=\"#2aafe3\">超人</font><font color=\"#aaafad\">≥10000</font>"));
			this.tpImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tp5));
		} else if (tp >= 5000 && tp < 10000) {
			this.levelText.setText(Html
					.fromHtml("<font color=\"#aaafad\">5000≤</font><font color=\"#05d8a0\">钢铁侠</font><font color=\"#aaafad\"> < 10000</font>"));
			this.tpImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tp4));
		} else if (tp >= 2000 && tp < 5000) {
			this.levelText.setText(Html
					.fromHtml("<font color=\"#aaafad\">2000≤</font><font color=\"#16cf62\">运动达人</font><font color=\"#aaafad\"> < 5000</font>"));
			this.tpImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tp3));
		} else if (tp > 100 && tp < 2000) {
			this.levelText.setText(Html
					.fromHtml("<font color=\"#aaafad\">100 < </font><font color=\"#66d03b\">健康</font><font color=\"#aaafad\"> < 2000</font>"));
			this.tpImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tp2));
		} else if (tp <= 100) {
			this.levelText.setText(Html.fromHtml("<font color=\"#f89818\">虚弱</font><font color=\"#aaafad\"> ≤ 100</font>"));
			this.tpImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tp1));
		}
	}

	public int getTpLevel() {
		// lv stays 0 only when tpValue is NaN, because the branches cover every other double.
		int lv = 0;
		if (this.tpValue >= 10000) {
			lv = 5;
		} else if (this.tpValue >= 5000 && this.tpValue < 10000) {
			lv = 4;
		} else if (this.tpValue >= 2000 && this.tpValue < 5000) {
			lv = 3;
		} else if (this.tpValue > 100 && this.tpValue < 2000) {
			lv = 2;
		} else if (this.tpValue <= 100) {
			lv = 1;
		}

		return lv;
	}

	public String getTpLevelTip() {
		// These are the same thresholds as getTpLevel, so null is returned only for NaN.
		String tip = null;
		if (this.tpValue >= 10000) {
			tip = "您的活力打败了99.99%的人，“超人”地位没人能动，继续保持！";
		} else if (this.tpValue >= 5000 && this.tpValue < 10000) {
			tip = "您拥有坚不可摧的身体，用之不竭的能量！";
		} else if (this.tpValue >= 2000 && this.tpValue < 5000) {
			tip = "您很爱运动哦，运动达人非您莫属!";
		} else if (this.tpValue > 100 && this.tpValue < 2000) {
			tip = "您的身体很健康！";
		} else if (this.tpValue <= 100) {
			tip = "您的身体很虚弱，需要注意休息！";
		}

		return tip;
	}
}
