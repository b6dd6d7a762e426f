/*
 * Shows the pharmacy tab of the consult screen: a list of doctor summaries with total and online
 * counts, pull-to-refresh, load-more paging and a three-option filter popup. Counts load through
 * loadDoctorInfo and list pages through loadMore, and each task is kept in a field that must be
 * null before a new one starts. When the screen is launched with ACTION_VIEW, the caller's extras
 * are checked and packed into bundle, which goes on to the detail screen and to startConsult. The
 * doctor tab and the search icon open other activities and finish this one.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvidex.model.DoctorCount;
import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.util.LocationStore;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;

public class SimpleConsultActivity extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener {
    /**
     * Type that the LoadView retry button passes to loadDoctorInfo; the first load uses 0, and
     * refresh and filter changes use 2.
     */
    private final int mode = 1;

    TextView totalText;
    TextView onlineText;
    TextView docTab;
    TextView pharTab;
    TextView filterText;
    TextView allText;
    TextView zyText;
    TextView xyText;

    private ImageView searchIcon; // 搜索
    private LinearLayout backLayout;// 返回
    LinearLayout noDataLayout;
    RefreshLayout refreshLayout;
    ConsultDoctorAdapter adapter;
    private Intent intent;
    LoadView loadView;
    LocationStore appClient;
    private ListView pharmacyList;

    /**
     * The running count task and list-page task; null means none is pending, and onDestroy cancels
     * both.
     */
    AsyncTask<Void, Void, DoctorCount> doctorListTask;
    AsyncTask<Void, Void, List<DoctorSummary>> listTask;
    private Timer timer;
    /**
     * Filter selection, read back through getFilterIndex and getFilterName: 0 for the all option,
     * and 1 and 2 for the other two popup options.
     */
    private int filterIndex;

    private String filterName = "";
    int originType;
    String originId;
    int keyId;
    PopupWindow filterPopup;

    String key;
    private String callBackClass;
    private int versionCode;
    private String chainId;
    Bundle bundle;

    /**
     * When true, loadMore(1) skips paging and only stops the load indicator.
     */
    boolean isRefreshing = false;
    int visibleCount = 0;
    private LinearLayout fastLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consult_simple_activity);

        // appClient holds the application's settings store; the adapter below is given
        // getAppClient() instead.
        appClient = ((MyApplication)getApplication()).getSettingsStore();

        // Missing extras fall back to 0 for origin_type and key_id, while origin_id stays null.
        originType = getIntent().getIntExtra("origin_type", 0);
        originId = getIntent().getStringExtra("origin_id");
        keyId = getIntent().getIntExtra("key_id", 0);

        //绑定
        pharmacyList = (ListView) findViewById(R.id.pharlist);

        loadView = (LoadView) findViewById(R.id.loadView);
        totalText = (TextView) findViewById(R.id.txtTotal);
        onlineText = (TextView) findViewById(R.id.txtOnline);
        docTab = (TextView) findViewById(R.id.tabDoc);
        pharTab = (TextView) findViewById(R.id.tabPhar);
        filterText = (TextView) findViewById(R.id.txtFilter);
        LinearLayout filterLayout = (LinearLayout) findViewById(R.id.filterLL);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLL);
        fastLayout = (LinearLayout) findViewById(R.id.fastLL);
        backLayout = (LinearLayout) findViewById(R.id.backLL);
        searchIcon = (ImageView) findViewById(R.id.iconSearch);

        // These extras come only with external calls; the search and doctor-tab handlers test key
        // for null to decide whether to forward them.
        key = getIntent().getStringExtra("key");
        callBackClass = getIntent().getStringExtra("callBackClass");
        versionCode = getIntent().getIntExtra("versionCode", 0);
        chainId = getIntent().getStringExtra("chainId");

        // Built before the listeners, so filterPopup already exists when filterLayout's click
        // handler checks it.
        initFilterPopup();

        if(getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)){
            // An ACTION_VIEW launch needs key, callBackClass and chainId, and a versionCode that
            // is neither 0 nor above 1; for example, versionCode 2 closes the screen.
            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(callBackClass)
                || versionCode == 0 || TextUtils.isEmpty(chainId) || versionCode > 1){
                finish();
                // Returning stops the rest of onCreate, so an activity that is finishing does not
                // wire views or start a load.
                return;
            }

            // bundle is created only here, so for normal launches it stays null, and onItemClick
            // and restartConsult forward that null.
            bundle = new Bundle();
            bundle.putString("call_back_class", callBackClass);
            bundle.putString("chain_id", chainId);
            bundle.putInt("version_code", versionCode);
        }

        //事件绑定
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without key, only the origin values and key_id go to SearchActivity; with key
                // set, the external-call extras are forwarded as well.
                if(key == null) {
                    intent = new Intent(SimpleConsultActivity.this,
                        SearchActivity.class);
                    intent.putExtra("origin_type", originType);
                    intent.putExtra("origin_id", originId);
                    intent.putExtra("key_id",keyId);
                }else {
                    intent = new Intent(SimpleConsultActivity.this,
                        SearchActivity.class);
                    intent.putExtra("origin_type", originType);
                    intent.putExtra("origin_id", originId);
                    intent.putExtra("key", key);
                    intent.putExtra("callBackClass",callBackClass);
                    intent.putExtra("versionCode",versionCode);
                    intent.putExtra("chainId", chainId);
                    intent.putExtra("key_id", keyId);
                }

                startActivity(intent);
                // This screen finishes after starting the next one, so Back does not return to it.
                finish();
            }
        });

        docTab.setSelected(false);
        pharTab.setSelected(true);
        docTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same forwarding rule as the search icon, but the target is
                // ConsultDoctorActivity.
                if(key == null) {
                    intent = new Intent(SimpleConsultActivity.this,
                        ConsultDoctorActivity.class);
                    intent.putExtra("origin_type", originType);
                    intent.putExtra("origin_id", originId);
                    intent.putExtra("key_id",keyId);
                }else {
                    intent = new Intent(SimpleConsultActivity.this,
                        ConsultDoctorActivity.class);
                    intent.putExtra("origin_type", originType);
                    intent.putExtra("origin_id", originId);
                    intent.putExtra("key", key);
                    intent.putExtra("callBackClass", callBackClass);
                    intent.putExtra("versionCode", versionCode);
                    intent.putExtra("chainId", chainId);
                    intent.putExtra("key_id", keyId);
                }
                startActivity(intent);
                finish();
            }
        });

        pharTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen already is the pharmacy tab, so a click only restores the tab
                // selection states.
                docTab.setSelected(false);
                pharTab.setSelected(true);
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.pulltorefresh);
        // Hidden at first; its retry button reloads the counts with mode and asks for a list page.
        loadView.setVisibility(View.GONE);
        loadView.addOnBtnClickListener(new LoadView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (doctorListTask == null) {
                    doctorListTask = loadDoctorInfo(mode);
                }

                // loadMore(1) runs even when doctorListTask is busy, since the list task has its
                // own null guard.
                loadMore(1);
            }
        });

        adapter = new ConsultDoctorAdapter(this, getAppClient());
        pharmacyList.setOnItemClickListener(this);

        refreshLayout.init();
        pharmacyList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null) {
                    return;
                }
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    // Shown as a drop-down under the list and dims the window to alpha 0.9; the
                    // dismiss listener set in initFilterPopup puts it back to 1.
                    filterPopup.showAsDropDown(pharmacyList, 0, 0);
                    WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                    params.alpha = 0.9f;
                    getWindow().setAttributes(params);
                }
            }
        });
        //加载数据
        if (doctorListTask == null) {
            // The first load uses type 0, which no other call site uses.
            doctorListTask = loadDoctorInfo(0);
        }
    }

    private void initFilterPopup() {
        // 生成popupwindow
        View popup = getLayoutInflater().inflate(
            R.layout.consult_doctor_type_filter_pop, null);
        // Full-screen popup. The background drawable together with the outside-touchable flag lets
        // a touch outside close it, and setFocusable lets it take taps and the Back key.
        filterPopup = new PopupWindow(popup,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);

        // 控件
        LinearLayout space = (LinearLayout) popup
            .findViewById(com.welvidex.zunyiyun.R.id.space);

        allText = (TextView) popup.findViewById(R.id.txtALL);
        zyText = (TextView) popup.findViewById(R.id.txtZY);
        xyText = (TextView) popup.findViewById(R.id.txtXY);
        allText.setOnClickListener(this);
        zyText.setOnClickListener(this);
        xyText.setOnClickListener(this);

        filterPopup.setFocusable(true);
        // 设置监听
        space.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the blank space area of the popup closes it.
                filterPopup.dismiss();
            }
        });

        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal path: an option click, a tap on the
                // space area, an outside touch or the filter toggle.
                WindowManager.LayoutParams params = getWindow()
                    .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    void setFilterName(String name) {
        this.filterName = name;
    }

    final String getFilterName() {
        return filterName;
    }

    private void setFilterIndex(int index) {
        this.filterIndex = index;
    }

    final int getFilterIndex() {
        return filterIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DoctorSummary doctor = (DoctorSummary) adapterView.getAdapter()
            .getItem(i);

        intent = new Intent(SimpleConsultActivity.this, DoctorDetailActivity3.class);
        intent.putExtra("account", doctor.getAccount());
        intent.putExtra("doctorType", doctor.getType());
        intent.putExtra("origin_type", originType);
        intent.putExtra("origin_id", originId);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and results that are not RESULT_OK get only the base-class handling.
        if (requestCode == 1234567 && resultCode == RESULT_OK) {
            restartConsult();
        }
    }

    private void restartConsult() {
        // originId + "" turns a missing origin_id into the text "null" rather than passing null.
        startConsult(2, null, false, originType, originId+"", bundle);
    }

    final AsyncTask<Void, Void, DoctorCount> loadDoctorInfo(int type) {
        // Each call creates a new cached thread pool, so the task does not queue behind other
        // AsyncTasks on the default serial executor.
        return (new ConsultInfoTask(this, type))
            .executeOnExecutor(Executors.newCachedThreadPool());
    }

    final AsyncTask<Void, Void, List<DoctorSummary>> loadDoctorList(int type) {
        return (new ConsultListLoadTask(
            this, type)).executeOnExecutor(Executors.newCachedThreadPool());
    }

    final void loadMore(final int type) {
        // While a refresh runs, a type 1 request only stops the load-more indicator and returns,
        // so paging does not overlap the refresh.
        if (type == 1 && isRefreshing) {
            refreshLayout.setLoading(false);
            return;
        }

        // Other types skip the refresh check; in every case no second list task starts while
        // listTask is set.
        if (listTask == null) {
            listTask = loadDoctorList(type);
        }
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled with interrupt; a cancelled AsyncTask skips onPostExecute, so
        // they do not update views of the destroyed activity.
        cancelTask(doctorListTask, true);
        cancelTask(listTask, true);
        System.gc();
        loadView.completeLoad();
        super.onDestroy();
    }

    private void cancelTask(AsyncTask task, boolean interrupt) {
        if (task != null) {
            task.cancel(interrupt);
        }
    }

    @Override
    public void onResume() {
        // A java.util.Timer cannot be reused after cancel, so onResume creates a new daemon timer
        // each time and onPause cancels it.
        timer = new Timer(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        // Only the three filter options register this listener. Each selects itself, deselects the
        // other two and stores its index (0, 1 or 2) and its trimmed label.
        if (v.getId() == R.id.txtALL) {

            allText.setSelected(true);
            xyText.setSelected(false);
            zyText.setSelected(false);

            setFilterIndex(0);
            setFilterName(allText.getText().toString().trim());

        }
        if (v.getId() == R.id.txtZY) {
            allText.setSelected(false);
            xyText.setSelected(false);
            zyText.setSelected(true);
            setFilterIndex(1);
            setFilterName(zyText.getText().toString().trim());

        }
        if (v.getId() == R.id.txtXY) {
            allText.setSelected(false);
            xyText.setSelected(true);
            zyText.setSelected(false);
            setFilterIndex(2);
            setFilterName(xyText.getText().toString().trim());
        }

        // Any option, even the one already chosen, reloads with type 2 unless a count load is
        // already running, and then the popup closes.
        if (doctorListTask == null) {
            doctorListTask = loadDoctorInfo(2);
        }

        filterPopup.dismiss();
    }

    @Override
    public void onLoadMore() {
        // Pull-up paging uses type 1, which loadMore skips while a refresh is running.
        loadMore(1);
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh reloads the counts with type 2, the same type a filter change uses.
        if (doctorListTask == null) {
            doctorListTask = loadDoctorInfo(2);
        }
    }
}
