/*
 * Shows one month of measurement history, either for the current user when no profile extra is
 * given or for another user whose UserProfile arrives in the intent. onCreate builds the views and
 * calls loadData with the yyyy-MM text shown in dateText. loadData picks a local query task or a
 * remote range query keyed by phone number. Those task and listener classes receive this activity
 * and reach back through its package-visible fields and methods, such as showMeasureDetails,
 * showProgress, setBarClickListener and the fetch methods. dateText is the shared month state:
 * showDatePicker parses it, and loadData is given its contents.
 */
package com.welvidex.gophar.ui.health;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.MeasureDetail;
import com.welvidex.model.MeasureResult;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CustomScrollView;
import com.welvidex.gophar.ui.common.DatePickerDialog2;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.achartengine.BarChartView;
import org.achartengine.HeartChartView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 历史数据
 */
public class HealthHistoryDataActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key for an optional UserProfile; when the extra is absent, userInfo stays null
     * and the screen works on local records.
     */
    private static final String USER_ID = "USER_INFO";
    /**
     * Started at most once by loadData because of its null check; within the shown code it is
     * cleared only in onDestroy.
     */
    AsyncTask localTask;
    /**
     * Cancelled and cleared in onDestroy together with localTask.
     */
    AsyncTask heartTask;
    AsyncTask extraTask;
    TitleView titleBar;
    TextView dateText;
    TextView nameText;
    MyProgress progress;
    TextView addressText;
    ImageView ecgIcon;
    LinearLayout locationLayout;
    EcgDataAdapter adapter;
    List<Map<String, Object>> records;
    BarChartView barChart;
    HeartChartView heartChart;
    private UserProfile userInfo;
    List<MeasureResult> measureList = new ArrayList<MeasureResult>();

    TextView timeText;

    private ImageLoader imageLoader;
    private ImageListener headContainer;
    private NoScrollListView listView;
    /**
     * Replaced on every remote loadData call, after the previous task is cancelled, so at most one
     * remote query is tracked.
     */
    private AsyncTask remoteTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_history_data_activity);

        // The ImageLoader must exist before showUserInfo runs below, because that method loads the
        // avatar through it.
        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        // userInfo is read before showUserInfo and loadData, which both branch on whether it is
        // null.
        userInfo = (UserProfile) getIntent().getSerializableExtra(USER_ID);
        showUserInfo(userInfo);
        listView = (NoScrollListView) findViewById(R.id.listView);
        locationLayout = (LinearLayout) findViewById(R.id.locationLL);
        ecgIcon = (ImageView) findViewById(R.id.ecgIcon);
        timeText = (TextView) findViewById(R.id.txtTime);
        dateText = (TextView) findViewById(R.id.txtDate);
        addressText = (TextView) findViewById(R.id.txtAddr);
        Calendar calendar = Calendar.getInstance();
        // Seeds the month label from today in yyyy-MM form; showDatePicker and the first load both
        // read this text back.
        dateText.setText(formatDate(calendar, "yyyy-MM"));
        dateText.setOnClickListener(new HealthHistoryDataRefreshListener(this));
        final CustomScrollView scrollView = (CustomScrollView) findViewById(R.id.scroll);
        LinearLayout barLayout = (LinearLayout) findViewById(R.id.barLL);
        LinearLayout ecgLayout = (LinearLayout) findViewById(R.id.ecgLL);
        // Gives the bar chart layout focus so the scroll view brings that section into view.
        scrollView.requestChildFocus(barLayout, null);
        ecgLayout.setOnClickListener(this);

        barChart = new BarChartView(this, (LinearLayout) findViewById(R.id.layout));
        heartChart = new HeartChartView(this, (LinearLayout) findViewById(R.id.heartView));
        // The first load uses the label text, so the month shown and the month queried cannot
        // differ.
        loadData(dateText.getText().toString());
    }

    /**
     * With no userInfo, a new local query starts only if localTask is null, so later calls on that
     * path are ignored while a task is held. With a profile, any pending remote query is cancelled
     * with interruption before a new one starts for this month and the user's phone number.
     */
    final void loadData(String yearMonth)
    {
        if (userInfo == null)
        {
            if (localTask == null)
            {
                localTask = fetchLocalRecords(yearMonth);
            }
        }
        else
        {
            if (remoteTask != null)
            {
                remoteTask.cancel(true);
                remoteTask = null;
            }
            remoteTask = fetchRemoteRecords(yearMonth, userInfo.getPhoneNum());
        }
    }

    /**
     * Parsing the yyyy-MM label gives the first day of that month, so the picker opens on day 1 of
     * the month shown. If the text cannot be parsed, parseDate falls back to the current time.
     */
    public void showDatePicker()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = parseDate("yyyy-MM", dateText.getText().toString());
        calendar.setTime(date);
        new DatePickerDialog2(this, new HealthHistoryDataDateSetListener(this, calendar), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Never returns null: a ParseException is logged and replaced by the current date and time.
     * The formatter uses the device's default locale.
     */
    public static Date parseDate(String format, String date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date d;
        try
        {
            d = formatter.parse(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    public static String formatDate(Calendar calendar, String format)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(calendar.getTime());
    }

    /**
     * A null profile gets the plain title with a back listener. Otherwise the title uses the
     * nickname, the user panel is shown, the avatar loads with the default head icon used for both
     * the placeholder and the error image, and the edit button is wired to onClick.
     */
    private void showUserInfo(UserProfile userInfo)
    {
        titleBar = (TitleView) findViewById(R.id.title_bar);
        if (userInfo == null)
        {
            titleBar.setTitleWithLeftImage("历史数据", new HealthHistoryDataBackListener(this));
        }
        else
        {
            titleBar.setTitleWithLeftImage(userInfo.getNickName() + "的数据", new HealthHistoryDataExitListener(this));
            LinearLayout layout = (LinearLayout) findViewById(R.id.userLayout);
            layout.setVisibility(View.VISIBLE);
            final CircleImageView imageView = (CircleImageView) findViewById(R.id.imageView);
            headContainer = ImageLoader.getImageListener(imageView, R.drawable.icon_head_default, R.drawable.icon_head_default);
            imageLoader.get(userInfo.getAvatar(), headContainer);
            ((ImageButton) findViewById(R.id.btnEdit)).setOnClickListener(this);
            nameText = (TextView) findViewById(R.id.txt_name);
            nameText.setText(userInfo.getNickName());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Does nothing if barChart is null. The chart view is passed both as the target and as the
     * first argument of its own addBarClickListener.
     */
    final void setBarClickListener()
    {
        if (barChart != null)
        {
            barChart.getmChartView().addBarClickListener(barChart.getmChartView(), new HealthHistoryDataBarClickListener(this));
        }
    }

    /**
     * Each fetch method runs its task on a new cached thread pool instead of AsyncTask's default
     * serial executor, so these queries do not wait behind one another.
     */
    private AsyncTask fetchLocalRecords(String yearMonth)
    {
        HealthHistoryDataQueryTask task = new HealthHistoryDataQueryTask(this, yearMonth);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private AsyncTask fetchRemoteRecords(String yearMonth, String phone)
    {
        HealthHistoryDataRangeQueryTask task = new HealthHistoryDataRangeQueryTask(this, yearMonth, phone);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    final AsyncTask fetchHeartRecords(String yearMonth, String phone)
    {
        HealthHistoryDataRenameTask task = new HealthHistoryDataRenameTask(this, yearMonth, phone);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }


    AsyncTask fetchRecordsTask(long dataId, String phone)
    {
        HealthHistoryDataDetailLoadTask task = new HealthHistoryDataDetailLoadTask(this, dataId, phone);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }


    /**
     * Rebuilds the label/value list in a fixed display order and installs a new adapter on each
     * call. Negative values, such as the -1 markers for missing data, show as "--" through
     * formatValue.
     */
    void showMeasureDetails(MeasureDetail measureDetail)
    {
        List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
        items.add(new Pair<String, String>("AGE", formatValue(measureDetail.getAge())));
        items.add(new Pair<String, String>("SDNN", formatValue(measureDetail.getSdnn())));
        items.add(new Pair<String, String>("HR", formatValue(measureDetail.getPr())));
        items.add(new Pair<String, String>("Ans Age", formatValue(measureDetail.getMeasureAge())));
        items.add(new Pair<String, String>("VLF", formatValue(measureDetail.getVlf())));
        items.add(new Pair<String, String>("LF", formatValue(measureDetail.getLf())));
        items.add(new Pair<String, String>("HF", formatValue(measureDetail.getHf())));
        // A ratio is shown only when both parts are present. For example, LF 3.0 and HF 2.0 give
        // "1.50", while an LF or HF of -1 gives "--".
        if (measureDetail.getLf() == -1 || measureDetail.getHf() == -1)
        {
            items.add(new Pair<String, String>("LF/HF", "--"));
        }
        else
        {
            items.add(new Pair<String, String>("LF/HF", String.format("%.2f", measureDetail.getLf() / measureDetail.getHf())));
        }
        items.add(new Pair<String, String>("TP", formatValue(measureDetail.getTp())));


        adapter = new EcgDataAdapter(this, items);
        listView.setAdapter(adapter);
    }

    /**
     * Any negative number becomes "--" and anything else uses its default string form, so -1 gives
     * "--", 0 gives "0" and 72 gives "72". value must not be null.
     */
    private String formatValue(Number value)
    {
        return value.doubleValue() < 0 ? "--" : "" + value;
    }


    /**
     * Creates a new dialog on every call and overwrites the progress field.
     */
    final void showProgress()
    {
        progress = new MyProgress(this, new HealthHistoryDataCancelListener(this));
        progress.showDialog("加载中");
    }


    /**
     * Null or empty input gives an empty list. A bare comma list is wrapped in brackets first, so
     * "1,2" is parsed as "[1,2]" and gives [1, 2]. Elements that are not numbers become 0 through
     * optInt. Malformed JSON is logged and yields an empty list, because the array constructor
     * throws before any element is added.
     */
    public List<Integer> parseIntList(String array)
    {
        List<Integer> results;
        if (TextUtils.isEmpty(array))
        {
            results = new ArrayList<Integer>();
        }
        else
        {
            if (!array.startsWith("["))
            {
                array = String.format("[%s]", array);
            }
            results = new ArrayList<Integer>();
            try
            {
                JSONArray jsonArray = new JSONArray(array);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    results.add(jsonArray.optInt(i, 0));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * The positive listener receives the EditText and the phone number. The negative button has no
     * listener, so it only closes the dialog.
     */
    private void showRemarkDialog(String phone)
    {
        EditText nickName = new EditText(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("修改备注").setIcon(android.R.drawable.ic_dialog_info).setMessage("为您关心的人备注一个亲切的名字!").setView(nickName)
                .setPositiveButton("确定", new HealthHistoryDataNameDialogListener(this, nickName, phone)).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnEdit:
                // btnEdit is wired only when showUserInfo had a profile, so userInfo is non-null
                // here.
                showRemarkDialog(userInfo.getPhoneNum());
                break;
            case R.id.ecgLL:
                // Toggles the details list and keeps ecgIcon's enabled state matching the list's
                // visibility.
                if (listView.getVisibility() == View.VISIBLE)
                {
                    listView.setVisibility(View.GONE);
                    ecgIcon.setEnabled(false);
                }
                else
                {
                    listView.setVisibility(View.VISIBLE);
                    ecgIcon.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Cancels the local and heart tasks with interruption, and clears their fields, before the
     * superclass teardown.
     */
    @Override
    protected void onDestroy()
    {
        if (localTask != null)
        {
            localTask.cancel(true);
            localTask = null;
        }
        if (heartTask != null)
        {
            heartTask.cancel(true);
            heartTask = null;
        }
        super.onDestroy();
    }
}
