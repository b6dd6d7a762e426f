/*
 * Self-monitoring screen. It shows the latest blood pressure, heart rate, TP and ANS values, a
 * blood pressure band, BP and PR line charts and a pager of doctors, and it hands measurement off
 * to a separate app. onCreate builds the views and then starts a measurement history load and a
 * doctor list load. Tapping measure checks the birthday and then fires the implicit
 * "com.welvidex.gophar.wme.measure" action with profile extras. The measuring app's results come
 * back through onNewIntent, are packed into a MeasureDetail and passed to MeasureResultActivity.
 * An OK result from that screen triggers a new history load. Package-visible fields and methods
 * such as showLatestResult, showNoRecord and the chart views are reachable by the task and
 * listener classes that receive this activity.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvidex.model.MeasureDetail;
import com.welvidex.model.MeasureResult;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.AnsView;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.common.TpView;
import com.welvidex.zunyiyun.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.achartengine.LineChartView2;

/**
 * 自我监测
 */
public class HealthMeasureActivity extends BaseActivity implements View.OnClickListener
{

    List<Map<String, Object>> bpHistory;
    List<Map<String, Object>> prHistory;
    /**
     * Guarded by null checks so at most one history load is held at a time; cancelled and cleared
     * in onDestroy.
     */
    AsyncTask measureTask;
    /**
     * Started in onCreate, and started again in onResume only if it has been cleared.
     */
    AsyncTask refreshTask;
    private TitleView titleBar;
    private AnsView ansView;
    private TpView tpView;
    LineChartView2 bpChart;
    LineChartView2 prChart;
    private LinearLayout bpLayout;
    private LinearLayout prLayout;
    private Button measureButton;
    LinearLayout bpContainer;
    LinearLayout prContainer;
    PopupWindow popupWindow;
    private TextView bpText;
    private TextView hrText;
    private TextView recentDateText;
    private ImageView leftArrow;
    ImageView rightArrow;
    MyDoctorPagerAdapter pagerAdapter;
    /**
     * Set to true when the measure button is tapped.
     */
    boolean measuring = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_measure_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithImages("自我监测", R.drawable.icon_health_08, new HealthMeasureBackListener(this), new HealthMeasureMenuListener(this));
        measureButton = (Button) findViewById(R.id.btnToMeasure);
        measureButton.setOnClickListener(this);
        ansView = (AnsView) findViewById(R.id.ansLayout);
        tpView = (TpView) findViewById(R.id.tpLayout);
        tpView.init(this);
        ansView.init(this);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        leftArrow = (ImageView) findViewById(R.id.imgLeft);
        rightArrow = (ImageView) findViewById(R.id.imgRight);
        pagerAdapter = new MyDoctorPagerAdapter(this, pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener());
        initTextViews();
        initCharts();
        initPopup();
        // The views, charts and popup are built before the two loads start.
        if (measureTask == null)
        {
            measureTask = startMeasureTask();
        }
        if (refreshTask == null)
        {
            refreshTask = startRefreshTask();
        }
    }

    private void initTextViews()
    {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
        bpText = (TextView) findViewById(R.id.txtBP);
        hrText = (TextView) findViewById(R.id.txtHR);
        recentDateText = (TextView) findViewById(R.id.txtRecentDate);
        bpText.setTypeface(typeface);
        hrText.setTypeface(typeface);
    }

    private void initCharts()
    {
        bpLayout = (LinearLayout) findViewById(R.id.layoutBP);
        prLayout = (LinearLayout) findViewById(R.id.layoutPR);
        bpContainer = (LinearLayout) findViewById(R.id.bpLL);
        prContainer = (LinearLayout) findViewById(R.id.prLL);
        // The BP chart plots two series keyed "hdp" and "ldp"; the PR chart plots one series keyed
        // "pr".
        bpChart = new LineChartView2(this, bpLayout, new String[]{"hdp", "ldp"});
        prChart = new LineChartView2(this, prLayout, new String[]{"pr"});
    }

    /**
     * Makes the matching band section visible and hides the other five, so at most one is ever
     * shown. An id that is not in the list hides all six.
     */
    private void showSection(int resId)
    {
        int[] ids = new int[]{R.id.dyLL, R.id.zcLL, R.id.gzLL, R.id.gy1LL, R.id.gy2LL, R.id.gy3LL};
        for (int index = 0; index < ids.length; index++)
        {
            LinearLayout layout = (LinearLayout) findViewById(ids[index]);
            if (resId == ids[index])
            {
                layout.setVisibility(View.VISIBLE);
            }
            else
            {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps systolic pressure to one of six bands: below 90, 90–119, 120–139, 140–159, 160–179, and
     * 180 or above. Every int falls into exactly one band. For example, 135 selects gzLL, and a -1
     * marker for a missing value selects dyLL.
     */
    private void showBpLevel(int hbp)
    {
        if (hbp < 90)
        {
            showSection(R.id.dyLL);
        }
        else if (hbp >= 90 && hbp < 120)
        {
            showSection(R.id.zcLL);
        }
        else if (hbp >= 120 && hbp < 140)
        {
            showSection(R.id.gzLL);
        }
        else if (hbp >= 140 && hbp < 160)
        {
            showSection(R.id.gy1LL);
        }
        else if (hbp >= 160 && hbp < 180)
        {
            showSection(R.id.gy2LL);
        }
        else if (hbp >= 180)
        {
            showSection(R.id.gy3LL);
        }
    }

    /**
     * Only the first element is shown, so the list must be non-empty. For example, Hbp 120 and Lbp
     * 80 display as "120/80" and select the 120–139 band.
     */
    void showLatestResult(List<MeasureResult> results)
    {
        MeasureResult result = results.get(0);
        bpText.setText(result.getHbp() + "/" + result.getLbp());
        hrText.setText(result.getPr() + "");
        tpView.setTp(result.getTp());
        ansView.setValues(result.getAge(), result.getMeasureAge(), result.getAnsBal());
        recentDateText.setText("最近一次:" + result.formatMeasureTime());
        showBpLevel(result.getHbp());
    }

    /**
     * Shows zero placeholders and hides both chart containers. Passing 90 selects the 90–119 band.
     */
    final void showNoRecord()
    {
        bpText.setText("0/0");
        hrText.setText("0");
        recentDateText.setText("你还没有进行测量");
        bpContainer.setVisibility(View.GONE);
        prContainer.setVisibility(View.GONE);
        showBpLevel(90);
    }


    /**
     * Like the history load, this runs on its own new cached thread pool rather than AsyncTask's
     * serial executor.
     */
    private AsyncTask startRefreshTask()
    {
        HealthDoctorsLoadTask task = new HealthDoctorsLoadTask(this);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private AsyncTask startMeasureTask()
    {
        MeasureHistoryLoadTask task = new MeasureHistoryLoadTask(this);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * A background drawable is set because PopupWindow needs one for outside touches to dismiss
     * it. The three menu items route to onClick, and a tap elsewhere on the popup view goes to
     * DismissDialogClickListener.
     */
    private void initPopup()
    {
        View view = this.getLayoutInflater().inflate(R.layout.health_measure_pop, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        TextView item1 = (TextView) view.findViewById(R.id.item1);
        TextView item2 = (TextView) view.findViewById(R.id.item2);
        TextView item3 = (TextView) view.findViewById(R.id.item3);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        view.setOnClickListener(new DismissDialogClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (refreshTask == null)
        {
            refreshTask = startRefreshTask();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // measuring is set before the birthday check, so it is true even if the user then
            // cancels the birthday dialog.
            case R.id.btnToMeasure:
                measuring = true;
                checkBirthdayAndMeasure();
                break;
            case R.id.item1:
                startActivity(new Intent(this, HealthHistoryDataActivity.class));
                popupWindow.dismiss();
                break;
            case R.id.item2:
                startActivity(new Intent(this, FamilyNumManagerActivity.class));
                popupWindow.dismiss();
                break;
            case R.id.item3:
                startActivity(new Intent(this, FriendsListActivity.class));
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * The measure time is captured when this method is called. It does nothing without a logged-in
     * profile. If no activity handles the measure action, a download prompt is shown instead.
     * Otherwise the profile data, token, time and update URL are sent as extras, with a negative
     * age sent as 0.
     */
    private void launchMeasure()
    {
        String measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        UserProfile profile = getLoginInfo().getUserInfo();
        if (profile != null)
        {
            if (!isMeasureAppInstalled(this))
            {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setMessage("测量需要安装WME2应用，是否下载?");
                builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                builder.setPositiveButton("下载Wme2", new OpenUrlClickListener(this));
                builder.setNegativeButton("取消", new CloseDialogClickListener(this));
                CommonDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else
            {
                Intent intent = new Intent("com.welvidex.gophar.wme.measure");
                intent.putExtra("resource", "com.welvidex.gophar");
                Bundle bundle = new Bundle();
                bundle.putString("nickname", profile.getNickName());
                bundle.putInt("age", profile.getAge() >= 0 ? profile.getAge() : 0);
                bundle.putInt("stature", profile.getHeight());
                bundle.putInt("weight", profile.getWeight());
                bundle.putString("tokenid", getLoginInfo().getToken());
                bundle.putString("time", measureTime);
                bundle.putString("updataUrl", getMyApplication().getMainClient().getUpdateUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Does nothing without a profile. An empty birthday leads to a prompt to set it; otherwise
     * measurement launches directly. onActivityResult checks the birthday again for
     * CODE_MEASURE_TO_INFO and launches if it is now set.
     */
    private void checkBirthdayAndMeasure()
    {
        if (getLoginInfo().getUserInfo() != null)
        {
            if (TextUtils.isEmpty(getLoginInfo().getUserInfo().getBirthday()))
            {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setMessage("您还没有设置您的生日信息，为了测量数据的准确，建议设置您的生日");
                builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                builder.setPositiveButton("去设置", new StartArchivesClickListener(this));
                builder.setNegativeButton("取消", new CancelDialogClickListener(this));
                CommonDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else
            {
                launchMeasure();
            }
        }
    }

    /**
     * Counts only activities that accept the default category for the measure action. An empty
     * result means the measuring app is not installed.
     */
    public static boolean isMeasureAppInstalled(Context context)
    {
        Intent intent = new Intent("com.welvidex.gophar.wme.measure");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Each missing extra defaults to -1, which matches the negative check that
     * HealthHistoryDataActivity.formatValue renders as "--". This path reads getUserInfo without a
     * null check, so it assumes a logged-in profile.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            MeasureDetail detail = new MeasureDetail();
            int heartRate = intent.getIntExtra("hr", -1);
            int ansAge = intent.getIntExtra("ansAge", -1);
            detail.setPr(heartRate);
            detail.setMeasureAge(ansAge);
            detail.setAge(getLoginInfo().getUserInfo().getAge() >= 0 ? getLoginInfo().getUserInfo().getAge() : 0);
            detail.setMeasureTime(intent.getStringExtra("time"));
            detail.setUnitType(intent.getStringExtra("bdad"));
            // Converting through the float's string form keeps its short decimal form, so 0.1f
            // becomes 0.1 rather than 0.10000000149011612.
            detail.setAnsBal(Double.valueOf(String.valueOf(intent.getFloatExtra("ansBalance", -1))));
            // Rounds to two decimals under Locale.US so the string always uses "." and
            // Double.valueOf can parse it. For example, 3.14159f becomes 3.14, and a missing value
            // becomes -1.00, that is -1.0.
            detail.setVlf(Double.valueOf(String.format(Locale.US, "%.2f", intent.getFloatExtra("vlf", -1))));
            detail.setLf(Double.valueOf(String.format(Locale.US, "%.2f", intent.getFloatExtra("lf", -1))));
            detail.setHf(Double.valueOf(String.format(Locale.US, "%.2f", intent.getFloatExtra("hf", -1))));
            detail.setTp(Double.valueOf(String.format(Locale.US, "%.2f", intent.getFloatExtra("tp", -1))));
            // The cast truncates toward zero, so 45.9 becomes 45.
            detail.setSdnn((int) intent.getFloatExtra("sdnn", -1));
            // When any HRV extra is present, the incoming BP values are treated as doubled. Hbp
            // and Lbp are halved with integer division, so bpHigh 240 and bpLow 160 give 120 and
            // 80, and a missing -1 gives 0. Tps and Tpd then take bpLow and bpHigh unchanged.
            if (intent.hasExtra("sdnn") || intent.hasExtra("vlf") || intent.hasExtra("lf") || intent.hasExtra("tp"))
            {
                detail.setTps(intent.getIntExtra("bpLow", -1));
                detail.setTpd(intent.getIntExtra("bpHigh", -1));
                detail.setHbp(intent.getIntExtra("bpHigh", -1) / 2);
                detail.setLbp(intent.getIntExtra("bpLow", -1) / 2);
            }
            else
            {
                // Without HRV extras, BP is used as received and Tps and Tpd are doubled. For
                // example, bpLow 80 and bpHigh 120 give Lbp 80, Hbp 120, Tps 160 and Tpd 240, and
                // a missing -1 gives a Tps or Tpd of -2.
                detail.setTps(intent.getIntExtra("bpLow", -1) * 2);
                detail.setTpd(intent.getIntExtra("bpHigh", -1) * 2);
                detail.setHbp(intent.getIntExtra("bpHigh", -1));
                detail.setLbp(intent.getIntExtra("bpLow", -1));
            }
            detail.setRawData(intent.getStringExtra("rawData"));
            // Logs the raw values at error level, with 0 as the default for each missing extra.
            Log.e("measureResult", "bp:" + intent.getIntExtra("bpLow", 0) + "/" + intent.getIntExtra("bpHigh", 0) + ",hr:" + intent.getIntExtra("hr", 0));
            Intent pageIntent = new Intent(this, MeasureResultActivity.class);
            pageIntent.putExtra("measureResult", detail);
            // The request code matches the check in onActivityResult, which reloads history when
            // this screen returns RESULT_OK.
            startActivityForResult(pageIntent, BaseActivity.CODE_HEALTH_MEASURE);
        }
        else
        {
            toastShortInfo("接收测量数据失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A new history load starts only if measureTask has been cleared; if a task is still held,
        // nothing is reloaded.
        if (requestCode == BaseActivity.CODE_HEALTH_MEASURE && resultCode == Activity.RESULT_OK)
        {
            if (measureTask == null)
            {
                measureTask = startMeasureTask();
            }
        }
        else if (requestCode == BaseActivity.CODE_MEASURE_TO_INFO && !TextUtils.isEmpty(getLoginInfo().getUserInfo().getBirthday()))
        {
            launchMeasure();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The superclass teardown runs before the two tasks are cancelled with interruption and
        // their fields cleared.
        super.onDestroy();
        if (measureTask != null)
        {
            measureTask.cancel(true);
            measureTask = null;
        }
        if (refreshTask != null)
        {
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }


    /**
     * Shows or hides the two arrow hints according to the selected pager position.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        /**
         * With more than one page, the first page hides the left arrow, the last page hides the
         * right arrow and middle pages show both. For example, with three pages, page 0 shows only
         * the right arrow, page 1 shows both and page 2 shows only the left. With zero or one
         * page, both arrows are hidden.
         */
        @Override
        public void onPageSelected(int p1)
        {
            if(pagerAdapter.getCount()>1){
                if (p1 == 0)
                {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
                else if (p1 == pagerAdapter.getCount() - 1)
                {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                }
                else
                {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }else{
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int p1)
        {

        }
    }
}
