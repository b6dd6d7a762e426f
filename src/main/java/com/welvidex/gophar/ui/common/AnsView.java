/*
 * Compound view that shows an ANS age line and a colored balance level. Callers must call init
 * first to inflate the layout and bind the two text views. setValues, or its alias setAnsData,
 * then stores the balance ratio and refreshes both texts. getAnsLevel maps the ratio to an index
 * shared by the name array, the color array and getAnsBalLevelTip.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

/**
 * 自主神经(ANS)平衡：显示ANS年龄和平衡等级
 * 等级 1 平和 / 2 疲劳 / 3 超疲惫 / 4 亢奋 / 5 超兴奋
 */
public class AnsView extends LinearLayout {
	/**
	 * Index 0 is the no-data entry and indexes 1 to 5 match getAnsLevel's results, so both arrays
	 * must keep the same length and order.
	 */
	private static final String[] LEVEL_NAMES = {"--", "平和", "疲劳", "超疲惫", "亢奋", "超兴奋"};
	private static final String[] LEVEL_COLORS = {"#aaafad", "#66d03b", "#f89818", "#ff5245", "#f89818", "#ff5245"};
	private TextView ansText;
	private TextView levelText;
	/**
	 * Starts negative, so getAnsLevel reports level 0 until a value is set.
	 */
	private double ansBal = -1;

	public AnsView(Context context) {
		super(context);
	}

	public AnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Context context) {
		View layoutView = LayoutInflater.from(context).inflate(R.layout.health_ans, null);
		ansText = (TextView) layoutView.findViewById(R.id.txtAns);
		levelText = (TextView) layoutView.findViewById(R.id.txtAnsLevel);
		ansText.setText("--");
		addView(layoutView);
	}

	/**
	 * Calling this before init throws, because the text views are still null. Example: age 30 and
	 * measureAge 35 show ANS age 35 followed by actual 30; age 0 drops the actual-age part.
	 */
	public void setValues(int age, int measureAge, double ansBal) {
		this.ansBal = ansBal;
		ansText.setText("ANS年龄 " + measureAge + "岁" + (age > 0 ? "（实际 " + age + "岁）" : ""));
		int level = getAnsLevel();
		levelText.setText(LEVEL_NAMES[level]);
		levelText.setTextColor(Color.parseColor(LEVEL_COLORS[level]));
	}

	public void setAnsData(int age, int measureAge, double ansBal) {
		setValues(age, measureAge, ansBal);
	}

	/** ansBal 为交感/副交感平衡比，0.5~2 为平衡 */
	public int getAnsLevel() {
		if (ansBal < 0) {
			return 0;
		} else if (ansBal < 0.25) {
			return 3;
		} else if (ansBal < 0.5) {
			return 2;
		} else if (ansBal <= 2) {
			return 1;
		} else if (ansBal <= 4) {
			return 4;
		}
		return 5;
	}

	public String getAnsBalLevelTip() {
		switch (getAnsLevel()) {
			case 1:
				return "您的自主神经很平衡，身心状态平和！";
			case 2:
				return "您有些疲劳，注意休息哦！";
			case 3:
				return "您已非常疲惫，请尽快好好休息！";
			case 4:
				return "您的状态有些亢奋，适当放松一下！";
			case 5:
				return "您过于兴奋紧张，请注意放松和休息！";
		}
		// Level 0, meaning no value yet, has no tip.
		return null;
	}
}
