/*
 * Shows blood-pressure history. It displays the latest systolic/diastolic and pulse values,
 * highlights the band the systolic value falls in, and draws line charts for pressure and pulse.
 * Loading is done by LoadBloodPressureTask, which fills bpHistory and hrHistory and calls back
 * into showLatest or showEmptyState. loadTask is non-null only while a load runs, which stops a
 * second load from starting in onCreate or onBtnClick.
 */
package com.welvidex.gophar.ui.measure.history;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.model.VitalSigns;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.achartengine.LineChartView2;

public class BloodPressureActivity extends BaseActivity implements LoadView.OnBtnClickListener {

	/**
	 * Chart data built by the load task. Each map holds one record's values and its formatted
	 * time.
	 */
	List<Map<String, Object>> bpHistory, hrHistory;
    LineChartView2 bpChart, prChart;
	private TitleView titleBar;
	private TextView bpValueText, hrValueText, recentDateText;
    private LinearLayout bpContainer, prContainer;
    AsyncTask loadTask;
    LoadView loadView;
    /**
     * The pressure and pulse chart sections. The empty state hides them, and a non-empty load
     * shows them again.
     */
    LinearLayout prSection;
    LinearLayout bpSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blood_pressure_history_activity);

        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(this);

        //Typeface 数字视图
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
		bpValueText = (TextView) findViewById(R.id.txt_BP);
		hrValueText = (TextView) findViewById(R.id.txt_HR);

		titleBar = (TitleView) findViewById(R.id.title_bar);
		titleBar.setTitleWithLeftImage("血压历史记录", new BloodPressureBackListener(BloodPressureActivity.this));

		recentDateText = (TextView) findViewById(R.id.txt_recent_date);

		bpValueText.setTypeface(typeface);
		hrValueText.setTypeface(typeface);

		bpSection = (LinearLayout) findViewById(R.id.bpLL);
		prSection = (LinearLayout) findViewById(R.id.prLL);

        bpContainer = (LinearLayout) findViewById(R.id.layoutBP);
        prContainer = (LinearLayout) findViewById(R.id.layoutPR);
        bpChart = new LineChartView2(this, bpContainer, new String[]{"bph", "bpl"});
        prChart = new LineChartView2(this, prContainer, new String[]{"pr"});

        if(loadTask==null){
            loadTask = startLoadTask();
        }
	}

    /**
     * Shows only the band layout whose id matches and hides the other five. An id not in the list
     * hides all six.
     */
    private void showRangeLayout(int layoutId){
		int[] layouts = new int[]{R.id.dyLL, R.id.zcLL, R.id.gzLL, R.id.gy1LL, R.id.gy2LL, R.id.gy3LL};
		for(int i=0; i<layouts.length; i++){
			LinearLayout layout = (LinearLayout) findViewById(layouts[i]);
			if(layoutId==layouts[i]){
				layout.setVisibility(View.VISIBLE);
			}else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Chooses the band from the systolic value: below 90, 90 to 119, 120 to 139, 140 to 159, 160
	 * to 179, and 180 or above. For example, 135 falls in the 120 to 139 band and shows gzLL. The
	 * branches cover every int, so exactly one layout is shown.
	 */
	private void selectRangeByValue(int value){
		if (value < 90) {
			showRangeLayout(R.id.dyLL); //低压
		} else if (value >= 90 && value < 120) {
			showRangeLayout(R.id.zcLL); //正常
		} else if (value >= 120 && value < 140) {
			showRangeLayout(R.id.gzLL); //高值
		} else if (value >= 140 && value < 160) {
			showRangeLayout(R.id.gy1LL);//一期高压
		} else if (value >= 160 && value < 180) {
			showRangeLayout(R.id.gy2LL); //二期高压
		} else if (value >=180){
			showRangeLayout(R.id.gy3LL); //三期高压
		}
	}

    /**
     * Treats the first element as the most recent record, so data must not be empty.
     */
    void showLatest(List<VitalSigns> data) {
        VitalSigns recent = data.get(0);
        bpValueText.setText(recent.getHighPressure() + "/" + recent.getLowPressure());
        hrValueText.setText(recent.getPulseRate() + "");
        // Parsing and formatting with the same pattern normalises the server time to "yyyy-MM-dd
        // HH:mm".
        String dateString = DateUtils.formatDate(DateUtils.parseDate(recent.getCreateTime(), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        recentDateText.setText("最近一次: " + dateString);
        selectRangeByValue(recent.getHighPressure());
    }

    final void showEmptyState() {
        bpValueText.setText("0/0");
        hrValueText.setText("0");
        recentDateText.setText("你还没有进行测量");
        bpSection.setVisibility(View.GONE);
        prSection.setVisibility(View.GONE);
        // 90 falls in the 90 to 119 band, so an empty history shows the normal band.
        selectRangeByValue(90);
    }

    private AsyncTask startLoadTask(){
        // Each load runs on a new cached thread pool rather than the shared AsyncTask executor.
        return new LoadBloodPressureTask(BloodPressureActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadTask!=null){
            // Cancelling with interruption means onPostExecute is not called, so the task does not
            // touch this finished activity.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onBtnClick() {
        // The load view's button retries only when no load is running.
        if(loadTask==null){
            loadTask = startLoadTask();
        }
    }
}
