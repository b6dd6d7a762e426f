/*
 * Shows the user's health timeline: a header with profile and disease history, and a paged record
 * list filled by background loaders. Each background job (list, history, delete, report) is held
 * in its own field and started only when that field is null, so at most one of each kind runs;
 * DeleteRecordTask and LoadMedicalHistoryTask clear their field when they finish. A filter popup
 * picks a record type and restarts loading, and two add popups open the document and manual-entry
 * screens, which return through request code 1 to trigger a reload. Login state decides whether
 * actions are shown and whether anything is fetched.
 */
package com.welvidex.gophar.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.model.Article;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.health.ElectronicPrescriptionActivity;
import com.welvidex.gophar.ui.health.GoToDoctorDetailActivity;
import com.welvidex.gophar.ui.health.HealthPatientDataActivity;
import com.welvidex.gophar.ui.health.MeasureDetailActivity;
import com.welvidex.gophar.ui.mycenter.ConsultDetailActivity;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.widget.crouton.Crouton;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 健康页面
 */
public class HealthFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener, LoadView.OnBtnClickListener {


    /**
     * Static, so other screens can set it; onResume, while logged in, starts a mode-0 load if none
     * is running and then resets it to false.
     */
    public static boolean allowReload = false;
    TextView noDataText;
    private Button archivesButton;
    /**
     * 下拉刷新
     */
    RefreshLayout refreshLayout;
    private ImageLoader imageLoader;
    private ImageListener imageListener;
    /**
     * 数据加载框
     */
    MyProgress progressDialog;
    //健康筛选类型
    private int filterType;
    /**
     * 主要面板
     */
    PopupWindow mainFilterPopup;
    /**
     * 左浮动面板
     */
    PopupWindow leftFilterPopup;

    /**
     * Add-action popup opened from the alternate title bar; it carries the same entries as
     * leftFilterPopup but is inflated from its own layout.
     */
    PopupWindow subFilterPopup;
    /**
     * Activity上下文对象
     */
    private Activity activity;
    /**
     * Filled by LoadMedicalHistoryTask with the formatted disease history, or with the add-history
     * prompt when there is none.
     */
    TextView medicalHistoryText;
    private TextView userNameText;
    private TextView sexAgeText;
    /**
     * Lives in the list footer view rather than the main layout, so it exists only after
     * onActivityCreated.
     */
    TextView tipsText;
    private ListView listView;
    private TextView titleText, titleText02;
    /**
     * Running list load, or null; every start site checks for null first, so a refresh, page load
     * or filter change made while a load runs is dropped, not queued.
     */
    AsyncTask listTask;
    /**
     * Created in onActivityCreated, not in onCreateView; onHiddenChanged, onLoadMore and onRefresh
     * check it for null before use.
     */
    HealthListAdapter adapter;
    LinearLayout footLayout;
    /**
     * Hidden when the view is built and again when an add screen returns RESULT_OK under request
     * code 1.
     */
    LinearLayout emptyLayout, noDataLayout;
    private LinearLayout optionLayout, optionLayout02;
    /**
     * 标题栏
     */
    private LinearLayout titleBar;
    /**
     * 数据加载失败提示
     */
    LoadView loadView;

    private FrameLayout titleBar02;
    /**
     * Wired to finish only when the fragment was given arguments; otherwise these back areas have
     * no listener.
     */
    private LinearLayout backLayout, backLayout02;
    /**
     * 头像图片
     */
    private CircleImageView avatarImage;

    /**
     * Icons without a suffix belong to titleBar and those ending in 02 to titleBar02; only one bar
     * is visible, chosen by whether arguments were passed.
     */
    private ImageView iconBack, iconAdd, iconFilter;
    private ImageView iconBack02, iconAdd02, iconFilter02;
    /**
     * When true, onLoadMore only stops the loading indicator and a tap on the footer starts no
     * load.
     */
    boolean allLoaded = false;
    /**
     * Same rule as listTask: null means idle, and a new job starts only while the field is null.
     */
    AsyncTask deleteTask, historyTask;
    /**
     * Blocks opening another report from the list while true; cleared when request code 999
     * returns, with any result code.
     */
    boolean reportOpening = false;

    /**
     * Activity绑定触发事件
     */
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The stored activity backs getHostActivity, which is used for intents, inflating layouts
        // and toasts.
        activity = a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLL);
        noDataLayout = (LinearLayout) view.findViewById(R.id.noDataLL);
        listView = (ListView) view.findViewById(R.id.listView);
        userNameText = (TextView) view.findViewById(R.id.txtUserName);
        sexAgeText = (TextView) view.findViewById(R.id.txtSexAge);
        noDataText = (TextView) view.findViewById(R.id.txtNoData);
        medicalHistoryText = (TextView) view.findViewById(R.id.txtMedicalHistory);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        avatarImage = (CircleImageView) view.findViewById(R.id.imgUser);
        archivesButton = (Button) view.findViewById(R.id.btnDangan);
        titleBar = (LinearLayout) view.findViewById(R.id.titleBar);
        titleBar02 = (FrameLayout) view.findViewById(R.id.titleBar02);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.pulltorefresh);
        // This fragment's onBtnClick answers the load view's button: it starts login when logged
        // out and retries the data load otherwise.
        loadView.addOnBtnClickListener(this);
        //设置内容布局
        backLayout = (LinearLayout) view.findViewById(R.id.backLL);
        iconBack = (ImageView) view.findViewById(R.id.iconBack);
        optionLayout = (LinearLayout) view.findViewById(R.id.optionLL);
        iconAdd = (ImageView) view.findViewById(R.id.iconAdd);
        iconFilter = (ImageView) view.findViewById(R.id.iconFilter);
        titleText = (TextView) view.findViewById(R.id.txtTitle);

        //设置标题的布局
        backLayout02 = (LinearLayout) view.findViewById(R.id.backLL02);
        iconBack02 = (ImageView) view.findViewById(R.id.iconBack02);
        optionLayout02 = (LinearLayout) view.findViewById(R.id.optionLL02);
        iconAdd02 = (ImageView) view.findViewById(R.id.iconAdd02);
        iconFilter02 = (ImageView) view.findViewById(R.id.iconFilter02);
        titleText02 = (TextView) view.findViewById(R.id.txtTitle02);
//进行隐藏
        loadView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * 创建Activity
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new Volley queue is created each time the activity is created; in this class it serves
        // only the avatar ImageLoader.
        RequestQueue requestQueue = Volley.newRequestQueue(getHostActivity());
        avatarImage.setBorderColor(getHostActivity().getResources().getColor(com.welvidex.qrcode.R.color.white_01));
        avatarImage.setBorderWidth(1);
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        adapter = new HealthListAdapter(getHostActivity(), getAppClient(), this);
        archivesButton.setOnClickListener(new OpenArchivesClickListener(this));
        // The footer is inflated with a null parent and added to the list before the adapter is
        // set.
        View footView = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_health_list_foot, null);
        tipsText = (TextView) footView.findViewById(R.id.txtTips);
        footLayout = (LinearLayout) footView.findViewById(R.id.footLL);
        footLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnListViewScrollListener(new DismissPopupScrollListener(this));
        // Must come before setAdapter on Android versions before 4.4, which reject footers added
        // later; the footer also occupies the position right after the last row, see onItemClick.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //设置浮动面板
        initMainFilterPopup();
        initLeftFilterPopup();
        initSubFilterPopup();
        String title = "健康轨迹";
        //设置标题
        if (getArguments() != null) {
            title = "健康档案";
            //不显示标题
            backLayout.setOnClickListener(new FinishClickListener(this));
            backLayout02.setOnClickListener(new FinishButtonClickListener(this));
            iconBack.setVisibility(View.VISIBLE);
            iconBack02.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            titleBar02.setVisibility(View.VISIBLE);
        } else {
            //显示标题
            iconBack.setVisibility(View.GONE);
            iconBack02.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            titleBar02.setVisibility(View.GONE);
        }
        titleText.setText(title);
        titleText02.setText(title);
        //设置健康轨迹点击事件
        iconAdd.setOnClickListener(new LeftFilterToggleListener(this));
        iconAdd02.setOnClickListener(new SubFilterToggleListener(this));
        //设置筛选点击事件
        iconFilter.setOnClickListener(new MainFilterToggleListener(this));
        iconFilter02.setOnClickListener(new MainFilterSubToggleListener(this));
        // Runs the first data load, or shows the login prompt, only after every view, popup and
        // listener above exists.
        refreshByLoginState();

    }

    /**
     * Activity 返回事件加载
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is used by the add-document and manual-entry screens and by the doctor-visit
        // detail; a RESULT_OK return hides the empty views and reloads in mode 2 unless a load is
        // already running.
        if (requestCode == 1) {
            if (resultCode == getHostActivity().RESULT_OK) {
                emptyLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (listTask == null) {
                    listTask = loadRecords(0, 2);
                }
            }
        }
        // After a successful login, clears the load view's state and runs the logged-in branch of
        // refreshByLoginState, which fetches history and records.
        if (requestCode == BaseActivity.CODE_LOGIN) {
            if (resultCode == getHostActivity().RESULT_OK) {
                loadView.completeLoad();
                refreshByLoginState();
            }
        }
        // 1216 is the archives screen; only the header is refreshed, the list is left as it is.
        if (requestCode == 1216) {
            if (resultCode == getHostActivity().RESULT_OK) {
                updateUserInfo();
            }
        }
        // Clears the report guard whatever the result code, so a report can be opened again even
        // after a cancelled one.
        if (requestCode == 999) {
            reportOpening = false;
        }
    }

    /**
     * 初始化健康轨迹筛选框
     */
    private void initMainFilterPopup() {
        View view = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_health_pop, null);
        // Full-screen popup; tapping its body outside an item dismisses it through
        // DismissClickListener.
        mainFilterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.popLayout);
        setFilterItem(view, R.id.filter0, true);
        setFilterItem(view, R.id.filter1, true);
        setFilterItem(view, R.id.filter2, true);
        // Filter 3 is shown only when the app client reports it enabled; the other seven items are
        // always visible.
        setFilterItem(view, R.id.filter3, getAppClient().isFilter3Enabled());
        setFilterItem(view, R.id.filter4, true);
        setFilterItem(view, R.id.filter5, true);
        setFilterItem(view, R.id.filter6, true);
        setFilterItem(view, R.id.filter7, true);
        bodyLayout.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * 初始化添加操作面板
     */
    private void initLeftFilterPopup() {
        View view = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_health_pop02, null);
        leftFilterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.popLayout02);
        bodyLayout.setFocusable(true);
        bindLeftFilterClicks(view, R.id.left_filter0);
        bindLeftFilterClicks(view, R.id.left_filter1);
        bodyLayout.setOnClickListener(new DismissLeftPopupListener(this));
    }

    /**
     * 初始化添加操作面板
     */
    private void initSubFilterPopup() {
        View view = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_health_pop03, null);
        subFilterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the same ids as leftFilterPopup, but each popup inflates its own view, so the
        // lookups resolve to separate widgets.
        LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.popLayout02);
        bodyLayout.setFocusable(true);
        bindLeftFilterClicks(view, R.id.left_filter0);
        bindLeftFilterClicks(view, R.id.left_filter1);
        bodyLayout.setOnClickListener(new DismissSubPopupListener(this));
    }

    /**
     * 点击事件
     */
    private void bindLeftFilterClicks(View view, int resId) {
        // Looks up the entries by fixed ids inside the given popup view: entry 0 opens the
        // add-document screen, entry 1 manual data entry, entry 2 goes to
        // AddPatientDataClickListener.
        TextView filter0 = (TextView) view.findViewById(R.id.left_filter0);
        TextView filter1 = (TextView) view.findViewById(R.id.left_filter1);
        filter0.setOnClickListener(new AddHealthDocClickListener(this));
        filter1.setOnClickListener(new ManualAddDataClickListener(this));
        view.findViewById(R.id.left_filter2).setOnClickListener(new AddPatientDataClickListener(this));
    }

    /**
     * 面板设置选择框
     */
    private void setFilterItem(View view, int viewId, boolean visible) {
        // Every main filter item routes to this fragment's onClick, which tells the items apart by
        // view id.
        LinearLayout item = (LinearLayout) view.findViewById(viewId);
        item.setOnClickListener(this);
        item.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Does nothing when no profile is cached, so the header keeps whatever it showed before.
        UserProfile profile = getLoginInfo().getUserInfo();
        if (profile != null) {
            if (TextUtils.isEmpty(profile.getUserName())) {
                userNameText.setText("请完善个人档案");
                userNameText.setTextColor(getResources().getColor(R.color.gray_36));
            } else {
                userNameText.setText(profile.getUserName());
                userNameText.setTextColor(getResources().getColor(R.color.gray_22));
            }
            // Negative ages are shown as 0, e.g. an age of -1 gives "0岁".
            sexAgeText.setText((profile.getAge() < 0 ? 0 : profile.getAge()) + "岁");
            if (!TextUtils.isEmpty(profile.getSex())) {
                // With this drawable, "W" sets the view disabled and "M" enabled; any other
                // non-empty value leaves the previous enabled state.
                sexAgeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_sex_enable));

                if (profile.getSex().equals("W")) {
                    sexAgeText.setEnabled(false);
                } else if (profile.getSex().equals("M")) {
                    sexAgeText.setEnabled(true);
                }
            } else {
                // Without a sex value a fixed icon is used as background instead of the selector.
                sexAgeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_35));
            }

            // The default head image is used both while the avatar loads and when loading fails.
            imageListener = ImageLoader.getImageListener(avatarImage, R.drawable.icon_head_default, R.drawable.icon_head_default);
            imageLoader.get(profile.getAvatar(), imageListener);
        }
    }

    /**
     * 删除健康轨迹记录
     */
    public void deleteRecord(long recordId) {
        // Ignored while a deletion runs; DeleteRecordTask or DeleteCancelListener sets deleteTask
        // back to null.
        if (deleteTask == null) {
            // The dialog is created before the task so DeleteRecordTask can dismiss it, and its
            // cancel listener cancels the task.
            progressDialog = new MyProgress(getHostActivity(), new DeleteCancelListener(this));
            progressDialog.showDialog("删除中");
            deleteTask = executeDeleteTask(recordId);
        }
    }

    /**
     * 执行数据删除
     */
    private AsyncTask executeDeleteTask(long aid) {
        // Each call creates a new cached thread pool, so the task does not wait behind other
        // AsyncTasks on the default serial executor.
        return new DeleteRecordTask(this, aid).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 加载疾病历史
     */
    private AsyncTask startHistoryTask() {
        return new LoadMedicalHistoryTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    void showError(String message) {
        // Uses the activity stored in onAttach rather than getActivity.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 数据格式处理
     */
    String formatMedicalHistory2(String formatString) {
        // Drops the last character, the trailing comma LoadMedicalHistoryTask appends, e.g. "A,B,"
        // becomes "A,B"; null or empty input gives the prompt to add history.
        if (!TextUtils.isEmpty(formatString)) {
            return formatString.substring(0, formatString.length() - 1);
        }
        return "暂无病史(点击添加)";
    }

    /**
     * 加载健康轨迹
     *
     * @param startId    开始编号
     * @param loadIndex  加载方式
     */
    AsyncTask loadRecords(long startId, int loadIndex) {
        // Modes used by callers: 0 for a fresh or filtered load from startId 0, 1 for the next
        // page after the last row's id, 2 for pull-to-refresh and reloads after adding or
        // deleting. Callers store the returned task in listTask.
        return new ConsultListLoader(this, loadIndex, startId).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 检测报告加载
     */
    private AsyncTask startReportTask(long disease) {
        return new HealthReportLoader(this, disease).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 获取主界面
     */
    final Activity getHostActivity() {
        // Set in onAttach, so it is null before the fragment is attached.
        return activity;
    }

    /**
     * 刷新页面
     */
    public void refreshByLoginState() {
        // Logged out: hides the add, filter and option controls and shows the login prompt in the
        // load view; nothing is fetched.
        if (!isLoggedIn()) {
            iconAdd.setVisibility(View.GONE);
            iconFilter.setVisibility(View.GONE);
            loadView.setError("您还没有登录，请登录使用...");
            optionLayout.setVisibility(View.GONE);
            optionLayout02.setVisibility(View.GONE);
        } else {
            iconAdd.setVisibility(View.VISIBLE);
            iconFilter.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.VISIBLE);
            optionLayout02.setVisibility(View.VISIBLE);
            // History is fetched on every call when none is pending, but the list only when it is
            // empty, so returning to the screen keeps existing rows.
            if (historyTask == null) {
                historyTask = startHistoryTask();
            }
            if (adapter.getCount() == 0 && listTask == null) {
                listTask = loadRecords(0, 0);
            }
        }
    }

    /**
     * 页面加载刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // refreshByLoginState runs before the allowReload check, so with an empty list its mode-0
        // load already holds listTask; the forced reload is then skipped, yet the flag still
        // resets.
        if (isLoggedIn()) {
            refreshByLoginState();
            if (allowReload) {
                if (listTask == null) {
                    listTask = loadRecords(0, 0);
                }
                allowReload = false;
            }
            // The header is refreshed on every resume while logged in.
            updateUserInfo();
        }
    }

    /**
     * 隐藏事件
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again repeats the login check and any needed fetch; hiding it
        // closes the row popup and clears Crouton messages for the activity.
        if (!hidden) {
            //拉取数据
            refreshByLoginState();
        } else {
            if (adapter != null && adapter.isPopupShowing()) {
                adapter.dismissPopup();
            }
            Crouton.clearCroutonsForActivity(getHostActivity());
        }
    }

    /**
     * 销毁事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the list and delete jobs from delivering results after the fragment is
        // destroyed.
        if (listTask != null) {
            listTask.cancel(true);
            listTask = null;
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
        loadView.completeLoad();
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap while a row popup is open only closes the popup.
        if (adapter.isPopupShowing()) {
            adapter.dismissPopup();
        } else {
            // A position equal to the adapter count is the footer, because the footer sits after
            // the adapter rows; tapping it loads the next page from the last row's id.
            if (position == adapter.getCount()) {
                if (listTask == null && !allLoaded) {
                    listTask = loadRecords(adapter.getRecordId(adapter.getCount() - 1), 1);
                }
            } else {
                // Routes by data type: 3 measurement, 1/2/6 consult detail, 4 doctor visit
                // (reloads via code 1), 7 report, 8 text chat, 10 patient data, 11 prescription;
                // other types do nothing.
                if (((Article) adapter.getItem(position)).getDataType() == 3) {//测量
                    Intent intent = new Intent(getHostActivity(), MeasureDetailActivity.class);
                    intent.putExtra("health_measure", ((Article) adapter.getItem(position)).getDataId());
                    startActivity(intent);
                } else if (((Article) adapter.getItem(position)).getDataType() == 1
                        || ((Article) adapter.getItem(position)).getDataType() == 2 || ((Article) adapter.getItem(position)).getDataType() == 6) {
                    Intent intent = new Intent(getHostActivity(), ConsultDetailActivity.class);
                    intent.putExtra("consultRecordId", ((Article) adapter.getItem(position)).getDataId());
                    intent.putExtra("health_cosult", true);
                    startActivity(intent);
                }else if(((Article) adapter.getItem(position)).getDataType()==4){
                    Intent intent = new Intent(getHostActivity(), GoToDoctorDetailActivity.class);
                    intent.putExtra("case_id", ((Article) adapter.getItem(position)).getDataId());
                    startActivityForResult(intent,1);
                } else if (((Article) adapter.getItem(position)).getDataType() == 7) {
                    // reportOpening keeps a second report from opening until request code 999
                    // returns.
                    if (!reportOpening) {
                        Log.e("TestReport", "进入" + reportOpening);
                        //检测报告
                        openReport(((Article) adapter.getItem(position)).getDataId());
                    }
                } else if (((Article) adapter.getItem(position)).getDataType() == 8) {
                    // The chat title is the part after the first '|', e.g. "12|Cold" gives "Cold";
                    // a title without '|' is used whole.
                    String wenZhangId = ((Article) parent.getAdapter().getItem(position)).getTitle();
                    String title = wenZhangId.contains("|") ? wenZhangId.split("\\|")[1] : wenZhangId;
                    startActivity(new Intent(getHostActivity(), ConsultByTextActivity.class).putExtra("BUSSINESS_ID", ((Article) adapter.getItem(position)).getDataId()).putExtra("title", title));
                } else if (((Article) adapter.getItem(position)).getDataType() == 10) {
                    startActivity(new Intent(getHostActivity(), HealthPatientDataActivity.class).putExtra("health_measure", ((Article) adapter.getItem(position)).getDataId()));
                } else if (((Article) adapter.getItem(position)).getDataType() == 11) {//电子处方
                    startActivity(new Intent(getHostActivity(), ElectronicPrescriptionActivity.class).putExtra("electronic_prescription", ((Article) adapter.getItem(position)).getDataId()));
                }
            }
        }
    }

    /**
     * 通过背景打开报告
     */
    private void openReport(long recordId) {
        // A report load already running makes further taps do nothing.
        if (reportTask == null) {
            reportTask = startReportTask(recordId);
        }
    }

    /**
     * Running report load, or null when none is in progress.
     */
    AsyncTask reportTask;

    private void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Filter codes are 0 to 5, 10 and 11, set by onClick from the main filter popup.
     */
    final int getFilterType() {
        return filterType;
    }

    /**
     * 头部按钮触发事件
     */
    @Override
    public void onBtnClick() {
        // When logged out, login returns through CODE_LOGIN, and onActivityResult then reloads;
        // otherwise the button retries the data load.
        if (!isLoggedIn()) {
            startActivityForResult(new Intent(getHostActivity(), LoginActivity.class), BaseActivity.CODE_LOGIN);
        } else {
            refreshByLoginState();
        }
    }

    /**
     * 清除当前筛选项的选中状态
     */
    private void clearFilterSelection(View rootView) {
        // Maps the stored filter code back to its item id, e.g. code 10 to filter6, so that item
        // can be unselected before another is chosen.
        int imageId;
        switch (getFilterType()) {
            case 0:
                imageId = R.id.filter0;
                break;
            case 1:
                imageId = R.id.filter1;
                break;
            case 2:
                imageId = R.id.filter2;
                break;
            case 3:
                imageId = R.id.filter3;
                break;
            case 4:
                imageId = R.id.filter4;
                break;
            case 5:
                imageId = R.id.filter5;
                break;
            case 10:
                imageId = R.id.filter6;
                break;
            case 11:
                imageId = R.id.filter7;
                break;
            default:
                imageId = 0;
                break;
        }
        rootView.findViewById(imageId).setSelected(false);
    }

    /**
     * 健康时间轨迹中筛选框点击事件
     */
    @Override
    public void onClick(View v) {
        // Clearing first keeps a single item selected; the lookup starts from the root of the
        // tapped view so it reaches the popup's other items.
        clearFilterSelection(v.getRootView());
        switch (v.getId()) {
            // Each item stores its code and marks itself selected; filter6 and filter7 map to
            // codes 10 and 11, not 6 and 7.
            case R.id.filter0:
                setFilterType(0);
                v.findViewById(R.id.filter0).setSelected(true);
                break;
            case R.id.filter1:
                setFilterType(1);
                v.findViewById(R.id.filter1).setSelected(true);
                break;
            case R.id.filter2:
                setFilterType(2);
                v.findViewById(R.id.filter2).setSelected(true);
                break;
            case R.id.filter3:
                setFilterType(3);
                v.findViewById(R.id.filter3).setSelected(true);
                break;
            case R.id.filter4:
                setFilterType(4);
                v.findViewById(R.id.filter4).setSelected(true);
                break;
            case R.id.filter5:
                setFilterType(5);
                v.findViewById(R.id.filter5).setSelected(true);
                break;
            case R.id.filter6:
                setFilterType(10);
                v.findViewById(R.id.filter6).setSelected(true);
                break;
            case R.id.filter7:
                setFilterType(11);
                v.findViewById(R.id.filter7).setSelected(true);
                break;
            default:
                break;
        }
        // The popup closes and a mode-0 load starts even if the same filter is picked again; if a
        // load is already running, the new filter takes effect only with a later load.
        mainFilterPopup.dismiss();
        if (listTask == null) {
            listTask = loadRecords(0, 0);
        }
    }

    /**
     * 滑动到最后可见项
     **/
    @Override
    public void onLoadMore() {
        if (adapter != null && adapter.isPopupShowing()) {
            adapter.dismissPopup();
        }
        // With everything loaded, only the loading indicator is stopped and no request is made.
        if (allLoaded == true) {
            refreshLayout.setLoading(false);
        } else {
            if (listTask == null) {
                // The next page starts from the id of the last adapter row.
                listTask = loadRecords(adapter.getRecordId(adapter.getCount() - 1), 1);
            }
        }
    }

    /**
     * 健康时间轨迹，下拉刷新数据
     */
    @Override
    public void onRefresh() {
        if (adapter != null && adapter.isPopupShowing()) {
            adapter.dismissPopup();
        }
        if (listTask == null) {
            // Pull-to-refresh reloads from the start in mode 2, the same mode used after adding or
            // deleting a record.
            listTask = loadRecords(0, 2);
        }
    }

}
