/*
 * Displays the user's lifestyle habits (smoking, drinking, work intensity, exercise) as loaded by
 * HabitLoadTask, and lets each one be edited in WheelPickerActivity. showHabit turns numeric
 * levels into labels and hides follow-up rows that only apply to a non-zero value, such as the
 * daily cigarette count. A tap on any row sends the current value, its allowed range and a TYPE_
 * code to the picker. An OK result for CODE_EDIT_HABIT starts a reload, but only while loadTask is
 * null.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvidex.model.UserHabit;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class HabitActivity extends BaseActivity implements View.OnClickListener {

	private TitleView titleView;
	AsyncTask loadTask;
	LoadView loadView;
	UserHabit habit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_habit_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("生活习惯", new HabitBackListener(this));
		loadView = (LoadView) findViewById(R.id.loadView);
		// The loading view starts hidden; its retry button is handled by HabitRetryListener.
		loadView.setVisibility(View.GONE);
		loadView.addOnBtnClickListener(new HabitRetryListener(this));
		findViewById(R.id.yearLayout).setOnClickListener(this);
		findViewById(R.id.smokeCountLayout).setOnClickListener(this);
		findViewById(R.id.drinkLayout).setOnClickListener(this);
		findViewById(R.id.drinkCountLayout).setOnClickListener(this);
		findViewById(R.id.workLayout).setOnClickListener(this);
		findViewById(R.id.exerciseLevelLayout).setOnClickListener(this);
		findViewById(R.id.exerciseCountLayout).setOnClickListener(this);
		findViewById(R.id.exerciseTimeLayout).setOnClickListener(this);
		if (loadTask == null) {
			loadTask = startLoadTask();
		}
	}

	final AsyncTask startLoadTask() {
		return new HabitLoadTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	void showHabit(UserHabit habit) {

		//年数
		int year = habit.getSmokeYears();
		// Zero smoke years shows the non-smoker label and hides the daily count row; any other
		// value shows the years and the cigarettes per day.
		if (year == 0) {
			((TextView) findViewById(R.id.txtYear)).setText("不吸烟");
			findViewById(R.id.smokeCountLayout).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txtYear)).setText(year + "年");
			findViewById(R.id.smokeCountLayout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtSmokeCount)).setText("每天" + habit.getSmokeCount() + "支");
		}

		//饮酒
		((TextView) findViewById(R.id.txtDrink)).setText(drinkLabel(habit.getDrinkLevel()));
		// Drink level 0 hides the amount row; any other level shows the amount per occasion.
		if (habit.getDrinkLevel() == 0) {
			findViewById(R.id.drinkCountLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.drinkCountLayout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtDrinkCount)).setText("每次" + habit.getDrinkAmount() + "两");
		}

		//工作强度
		((TextView) findViewById(R.id.txtWork)).setText(workLabel(habit.getWorkLevel()));

		//运动频率
		if (habit.getExerciseCount() == 0) {
			((TextView) findViewById(R.id.txtExerciseCount)).setText("不运动");
			// Zero exercise sessions per week hides both the intensity row and the duration row.
			findViewById(R.id.exerciseLevelLayout).setVisibility(View.GONE);
			findViewById(R.id.exerciseTimeLayout).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txtExerciseCount)).setText(habit.getExerciseCount() + "次/周");
			findViewById(R.id.exerciseLevelLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.exerciseTimeLayout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtExerciseLevel)).setText(exerciseLabel(habit.getExerciseLevel()));
			((TextView) findViewById(R.id.txtExerciseTime)).setText(habit.getExerciseTime() + "分钟");
		}

	}

	/**
	 * Levels 0 to 3 map to fixed labels; any other value gives an empty string, leaving the row
	 * blank.
	 */
	private String drinkLabel(int drink) {
		String result = "";
		switch (drink) {
			case 0:
				result = "不饮酒";
				break;
			case 1:
				result = "偶尔饮酒";
				break;
			case 2:
				result = "经常饮酒";
				break;
			case 3:
				result = "每天饮酒";
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Same 0 to 3 mapping for work intensity; out-of-range values give an empty label.
	 */
	private String workLabel(int work) {
		String result = "";
		switch (work) {
			case 0:
				result = "轻体力";
				break;
			case 1:
				result = "中体力";
				break;
			case 2:
				result = "重体力";
				break;
			case 3:
				result = "卧床";
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Exercise intensity labels: 0 reuses the no-exercise text, and values outside 0 to 3 give an
	 * empty label.
	 */
	private String exerciseLabel(int exercise) {
		String result = "";
		switch (exercise) {
			case 0:
				result = "不运动";
				break;
			case 1:
				result = "轻";
				break;
			case 2:
				result = "中";
				break;
			case 3:
				result = "重";
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, WheelPickerActivity.class);
		// Before any habit is set, a default UserHabit supplies the starting values so the getters
		// below can be read.
		if (habit == null) {
			habit = new UserHabit();
		}
		// A view id not matched below leaves value, min, max and type all at 0, and the picker is
		// still started with them.
		int value = 0, min = 0, max = 0, type = 0;
		switch (v.getId()) {
			case R.id.yearLayout:
				value = habit.getSmokeYears();
				min = 0;
				max = 50;
				type = TYPE_YEAR;
				break;
			case R.id.smokeCountLayout:
				value = habit.getSmokeCount();
				// Smoke count starts at 1 because this row is only visible when smoke years is
				// non-zero.
				min = 1;
				max = 100;
				type = TYPE_SMOKE;
				break;
			case R.id.drinkLayout:
				value = habit.getDrinkLevel();
				min = 0;
				max = 3;
				type = TYPE_DRINK;
				break;
			case R.id.drinkCountLayout:
				value = habit.getDrinkAmount();
				min = 1;
				max = 50;
				type = TYPE_DRINK_COUNT;
				break;
			case R.id.workLayout:
				value = habit.getWorkLevel();
				min = 0;
				max = 3;
				type = TYPE_WORK;
				break;
			case R.id.exerciseCountLayout:
				value = habit.getExerciseCount();
				min = 0;
				max = 20;
				type = TYPE_EXERCISE_COUNT;
				break;
			case R.id.exerciseLevelLayout:
				value = habit.getExerciseLevel();
				min = 0;
				max = 3;
				type = TYPE_EXERCISE_LEVEL;
				break;
			case R.id.exerciseTimeLayout:
				value = habit.getExerciseTime();
				min = 0;
				max = 29;
				type = TYPE_EXERCISE_TIME;
				break;
		}
		intent.putExtra("max", max);
		intent.putExtra("min", min);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		startActivityForResult(intent, BaseActivity.CODE_EDIT_HABIT);
	}

	/**
	 * Codes sent as the "type" extra to identify the edited field. Exercise level is 5 and count
	 * is 6, which is not the order of the click cases.
	 */
	private final static int TYPE_YEAR = 0;
	private final static int TYPE_SMOKE = 1;
	private final static int TYPE_DRINK = 2;
	private final static int TYPE_DRINK_COUNT = 3;
	private final static int TYPE_WORK = 4;
	private final static int TYPE_EXERCISE_LEVEL = 5;
	private final static int TYPE_EXERCISE_COUNT = 6;
	private final static int TYPE_EXERCISE_TIME = 7;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only after an OK edit; if loadTask still holds an earlier task, no new load
		// starts.
		if (requestCode == BaseActivity.CODE_EDIT_HABIT && resultCode == RESULT_OK) {
			if (loadTask == null) {
				loadTask = startLoadTask();
			}
		}
	}
}
