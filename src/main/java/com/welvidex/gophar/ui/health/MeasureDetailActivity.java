/*
 * Shows the detail screen for one health measurement. onCreate binds the views, reads the
 * measurement id from the intent extra "health_measure" and starts MeasureDetailLoadTask on a
 * background executor, passing it this activity and the id. The package-visible methods fill the
 * screen from the loaded data: blood-pressure and heart-rate numbers with a blood-pressure
 * category panel, the ANS and TP views, an HRV value table, and an optional doctor-advice block.
 * onDestroy cancels the pending tasks.
 */
package com.welvidex.gophar.ui.health;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.Doctor;
import com.welvidex.model.MeasureDetail;
import com.welvidex.model.MeasureDetailReport;
import com.welvidex.gophar.ui.common.AnsView;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CustomScrollView;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.common.TpView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.achartengine.HeartChartView;
import org.json.JSONArray;
import org.json.JSONException;

public class MeasureDetailActivity extends BaseActivity {
    private TitleView titleBar;
    HeartChartView heartChart;
    NoScrollListView listView;
    private LinearLayout locationLayout;
    TextView bpText;
    TextView hrText;
    TextView addrText;
    private TextView doctorNameText;
    private TextView doctorDeptText;
    private TextView doctorTitleText;
    private TextView suggestionText;
    private TextView consultTimeText;
    private Button consultButton;
    LinearLayout doctorSuggestionLayout;
    private AnsView ansView;
    private TpView tpView;

    private AsyncTask loadTask;
    private EcgDataAdapter adapter;
    /**
     * Holds the running load so that onCreate starts it only once per instance and onDestroy can
     * cancel it.
     */
    AsyncTask detailTask;
    ImageView ecgIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_measure_detail_activity);
        // A missing extra gives id 0, which is still passed to the consult listener and the load
        // task.
        long measureId = getIntent().getLongExtra("health_measure", 0L);
        // The typeface from assets is applied only to the blood-pressure and heart-rate numbers.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
        titleBar = ((TitleView) findViewById(R.id.title_bar));
        titleBar.setTitleWithLeftImage("测量详情", new MeasureDetailBackListener(this));
        LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chart);
        doctorSuggestionLayout = (LinearLayout) findViewById(R.id.docSuggestionLL);
        locationLayout = (LinearLayout) findViewById(R.id.locationLL);
        ecgIcon = (ImageView) findViewById(R.id.ecgIcon);
        listView = (NoScrollListView) findViewById(R.id.listView);
        bpText = (TextView) findViewById(R.id.txtBP);
        hrText = (TextView) findViewById(R.id.txtHR);
        addrText = (TextView) findViewById(R.id.txtAddr);
        consultButton = ((Button)findViewById(R.id.btnConsult));
        consultButton.setOnClickListener(new MeasureDetailConsultListener(this, measureId));
        LinearLayout lyEcg = (LinearLayout)findViewById(R.id.ecgLL);
        // Tapping anywhere in the ECG section goes to the toggle listener, which gets only this
        // activity.
        lyEcg.setOnClickListener(new MeasureDetailToggleListener(this));

        bpText.setTypeface(tf);
        hrText.setTypeface(tf);
        // The chart view is built around chartLayout rather than looked up by id.
        heartChart = new HeartChartView(this, chartLayout);
        tpView = (TpView) findViewById(R.id.tpLayout);
        ansView = (AnsView) findViewById(R.id.ansLayout);
        // Both views are initialised here, before showMeasureDetail later calls setAnsData and
        // setTp on them.
        ansView.init(this);
        tpView.init(this);
        initDoctorViews();

        CustomScrollView csv = (CustomScrollView) findViewById(R.id.scroll);
        LinearLayout ll = (LinearLayout) findViewById(R.id.numBp);
        // Asks the scroll view to bring the numBp row into focus, so the screen opens at the
        // numbers rather than wherever focus would land.
        csv.requestChildFocus(ll, null);

        // On a newly created activity this field is always null, so the check starts exactly one
        // load.
        if(detailTask == null) {
            detailTask = loadDetail(measureId);
        }
    }

    private void initDoctorViews() {
        doctorNameText = (TextView) findViewById(R.id.txtDoctorName);
        doctorDeptText = (TextView) findViewById(R.id.txtDoctorDmpt);
        doctorTitleText = (TextView) findViewById(R.id.txtDoctorTitle);
        suggestionText = (TextView) findViewById(R.id.txtSuggestion);
        consultTimeText = (TextView) findViewById(R.id.txtConsultTime);
    }


    /**
     * Shows only the panel whose id equals i and hides the other five. An id not in the array
     * hides all six.
     */
    void showBpLayout(int i) {
        int[] lyId = new int[]{R.id.dyLL, R.id.zcLL, R.id.gzLL, R.id.gy1LL, R.id.gy2LL, R.id.gy3LL};
        LinearLayout ly;
        for (int m = 0; m < lyId.length; m++) {
            ly = (LinearLayout) findViewById(lyId[m]);
            if (i == lyId[m]) {
                ly.setVisibility(View.VISIBLE);
            } else {
                ly.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the panel from the systolic value alone. The ranges touch without gaps, so every int
     * shows exactly one panel. For example, 135 shows gzLL and 160 shows gy2LL.
     */
    void selectBpCategory(int hbp) {
        if (hbp < 90) {
            showBpLayout(R.id.dyLL);
        } else if (hbp >= 90 && hbp < 120) {
            showBpLayout(R.id.zcLL);
        } else if (hbp >= 120 && hbp < 140) {
            showBpLayout(R.id.gzLL);
        } else if (hbp >= 140 && hbp < 160) {
            showBpLayout(R.id.gy1LL);
        } else if (hbp >= 160 && hbp < 180) {
            showBpLayout(R.id.gy2LL);
        } else if (hbp >= 180) {
            showBpLayout(R.id.gy3LL);
        }
    }

    private AsyncTask loadDetail(long measureId) {
        // Each call creates a new cached thread pool just for this task.
        return new MeasureDetailLoadTask(this, measureId).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Builds the HRV table as label/value rows in a fixed order. Negative values come out as "--"
     * through formatValue. The LF/HF ratio is computed only when neither LF nor HF is -1, and it
     * is formatted to two decimals in the default locale. For example, LF 600 and HF 300 give
     * "2.00".
     */
    void showHrvAnalysis(MeasureDetail measureDetail) {
        List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
        items.add(new Pair("AGE", formatValue(measureDetail.getAge())));
        items.add(new Pair("SDNN", formatValue(measureDetail.getSdnn())));
        items.add(new Pair("HR", formatValue(measureDetail.getPr())));
        items.add(new Pair("Ans Age", formatValue(measureDetail.getMeasureAge())));
        items.add(new Pair("VLF", formatValue(measureDetail.getVlf())));
        items.add(new Pair("LF", formatValue(measureDetail.getLf())));
        items.add(new Pair("HF", formatValue(measureDetail.getHf())));
        if (measureDetail.getLf() != -1 && measureDetail.getHf() != -1) {
            items.add(new Pair("LF/HF", String.format("%.2f", measureDetail.getLf()/measureDetail.getHf())));
        } else {
            items.add(new Pair("LF/HF", "--"));
        }
        items.add(new Pair("TP", formatValue(measureDetail.getTp())));
        adapter = new EcgDataAdapter(this, items);
        listView.setAdapter(adapter);
    }

    /**
     * A negative value reads as missing, so -1 gives "--" and 72 gives "72". Zero is shown as "0".
     */
    private String formatValue(Number value) {
        if (value.doubleValue() < 0) {
            return "--";
        } else {
            return "" + value;
        }
    }

    /**
     * Null or empty input gives an empty list. A bare list such as "3,5,8" is wrapped as "[3,5,8]"
     * before parsing. Entries that are not numbers become 0. If the JSON is malformed, the
     * constructor throws before anything is added, so the list comes back empty.
     */
    public List<Integer> parseIntList(String s) {
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<Integer>();
        }
        if(!s.startsWith("["))
            s = String.format("[%s]", s);
        List<Integer> result = new ArrayList<Integer>();
        try {
            JSONArray array = new JSONArray(s);
            for(int i=0; i<array.length(); i++) {
                result.add(array.optInt(i, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    void showMeasureDetail(MeasureDetailReport report) {
        // Shown as systolic over diastolic, for example "128/82". Only the systolic value picks
        // the category panel below.
        bpText.setText(report.getMeasureDetail().getHbp() + "/" + report.getMeasureDetail().getLbp());
        hrText.setText(""+report.getMeasureDetail().getPr());
        ansView.setAnsData(report.getMeasureDetail().getAge(), report.getMeasureDetail().getMeasureAge(), report.getMeasureDetail().getAnsBal());
        tpView.setTp(report.getMeasureDetail().getTp());
        selectBpCategory(report.getMeasureDetail().getHbp());
    }

    void showDoctorInfo(MeasureDetailReport report) {
        Doctor doctor = report.getDoctorCard();
        // An empty advice string hides the whole doctor block. The doctor card and start time are
        // read only when advice is present.
        if (report.getPharmAdvice().equals("")) {
            doctorSuggestionLayout.setVisibility(View.GONE);
        } else {
            doctorSuggestionLayout.setVisibility(View.VISIBLE);
            doctorNameText.setText(doctor.getName());
            doctorDeptText.setText(doctor.getDepartment());
            doctorTitleText.setText(doctor.getJobTitle());
            consultTimeText.setText(report.getStartTime());
            suggestionText.setText(report.getPharmAdvice());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled with interruption allowed and their references dropped, so no
        // loader keeps running after the screen is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if(detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }
}
