/*
 * Lists consultable doctors for the selected department, shows two totals in totalText and
 * onlineText, and offers a department filter as a drop-down popup. Loading runs in two steps: a
 * count task fetches the department's totals and, on success, starts a list task for page 1. Later
 * pages of ten are fetched as the list is scrolled, and pull-to-refresh repeats the count step.
 * The nullable task fields loadTask, listTask and filterTask act as busy flags that callers check
 * before starting another load of the same kind. The department picked in the popup drives both
 * the count query and the list query.
 */
package com.welvidex.gophar.ui.consult;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvidex.model.DoctorCount;
import com.welvidex.model.DoctorSummary;
import com.welvidex.model.IdNameItem;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.MyListView;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.util.UserSession;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;

public class ConsultDoctorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener {

    TextView totalText,onlineText,filterText,docTab,pharTab;
    private LinearLayout backLayout;
    LinearLayout noDataLayout;
    private MyListView filterListView;
    private ListView doctorList;
    private ImageView searchIcon;
    LoadView loadView;
    RefreshLayout refreshLayout;

    private Intent intent;

    int originType;
    String originId;
    private String chainId;
    String filterKey;
    private String callBackClass;
    int keyId;
    private int versionCode;
    /**
     * Built only for ACTION_VIEW launches. Otherwise it stays null and is still forwarded as the
     * "bundle" extra to the detail screen.
     */
    Bundle callbackBundle;

    private Timer timer;
    /**
     * Pages are 1-based, so page 1 maps to offset 0 in startListLoad.
     */
    private final int startPage=1;
    /**
     * Set when a list task starts; requestList reads it to refuse a second page-1 request.
     */
    boolean loading=false;
    private boolean pending=false;
    /**
     * Mode of the latest count load. 0 is the first or retried load, shown through loadView; 2 is
     * pull-to-refresh, which clears the list first and reports errors as a toast.
     */
    int loadMode=0;
    private boolean finished=false;
    PopupWindow filterWindow;
    ConsultDoctorAdapter doctorAdapter;
    UserSession session;
    DepartmentFilterAdapter filterAdapter;
    AsyncTask filterTask;
    AsyncTask<Void, Void, DoctorCount> loadTask;
    AsyncTask<Void, Void, List<DoctorSummary>> listTask;
    /**
     * Department used by the count and list queries. Id 0 is the all-departments entry, which is
     * set here in onCreate and also prepended to the popup list by loadDepartments.
     */
    IdNameItem selectedDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_doctor_activity);

        session = ((MyApplication)getApplication()).getUserStore();
        // origin_type, origin_id and key_id are passed on unchanged, to the detail screen or to
        // the tab restart below.
        originType = getIntent().getIntExtra("origin_type",0);
        originId    = getIntent().getStringExtra("origin_id");
        keyId = getIntent().getIntExtra("key_id",0);


        doctorList = (ListView) findViewById(R.id.doctorlist);
        loadView =(LoadView) findViewById(R.id.loadView);
        totalText =(TextView)findViewById(R.id.txtTotal);
        onlineText =(TextView)findViewById(R.id.txtOnline);
        filterText =(TextView)findViewById(R.id.txtFilter);
        docTab =(TextView)findViewById(R.id.tabDoc);
        pharTab =(TextView)findViewById(R.id.tabPhar);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        LinearLayout filterPage = (LinearLayout)findViewById(R.id.filterLL);
        noDataLayout = (LinearLayout)findViewById(R.id.noDataLL);
        backLayout = (LinearLayout)findViewById(R.id.backLL);
        searchIcon = (ImageView)findViewById(R.id.iconSearch);

        loadView.setVisibility(View.GONE);

        filterKey = getIntent().getStringExtra("key");
        callBackClass = getIntent().getStringExtra("callBackClass");
        versionCode = getIntent().getIntExtra("versionCode",0);
        chainId = getIntent().getStringExtra("chainId");

        // The popup is built before any click listener, so filterWindow exists when the filter bar
        // is tapped; building it also starts the department load.
        initFilterPopup();

        // For ACTION_VIEW launches, all three string extras must be non-empty and versionCode must
        // be neither 0 nor above 1. Otherwise the screen closes at once, and the return skips
        // every load below.
        if (ConsultDoctorActivity.this.getIntent().getAction()!=null && ConsultDoctorActivity.this.getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            if (TextUtils.isEmpty(filterKey) || TextUtils.isEmpty(callBackClass) || versionCode==0 || TextUtils.isEmpty(chainId) || versionCode>1) {
                finish();
                return;
            }

            //设置回调相关
            callbackBundle = new Bundle();
            callbackBundle.putString("call_back_class", callBackClass);
            callbackBundle.putString("chain_id", chainId);
            callbackBundle.putInt("version_code",versionCode);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                         finish();
                         }
                        });


        searchIcon.setOnClickListener(new SearchClickListener(this));
        docTab.setSelected(true);
        pharTab.setSelected(false);

        // Restarts this same activity with the current key, origin and session token, then closes
        // this instance, so only one copy stays on the back stack.
        docTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultDoctorActivity.this,ConsultDoctorActivity.class);
                intent.putExtra("origin_type","0");
                intent.putExtra("key_id", keyId + "");
                intent.putExtra("origin_id", originId);
                intent.putExtra("appKey",session.getToken());
                startActivity(intent);
                finish();
            }
        });
        // Only closes this screen; no other screen is started from this tab.
        pharTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultDoctorActivity.this.finish();
            }
        });
        // A retry from the error view starts the count load in mode 0 and page 1 of the list at
        // the same time.
        loadView.addOnBtnClickListener(new LoadView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                startDoctorLoad(0);
                startListLoad(startPage);
            }
        });
        refreshLayout.init();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        doctorList.setOnItemClickListener(this);
        doctorAdapter = new ConsultDoctorAdapter(this,getAppClient());

        doctorList.setAdapter(doctorAdapter);
        // The default filter label and department match the id-0 entry that heads the popup list.
        filterText.setText("全部科室");
        selectedDepartment = new IdNameItem();
        selectedDepartment.setId(0L);
        selectedDepartment.setName("全部科室");
        filterPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterWindow.showAsDropDown(filterText);
            }
        });
        // loadTask is still null at this point on a fresh create, so this starts the first count
        // load in mode 0.
        if (loadTask == null) {
            loadTask = startDoctorLoad(0);
        }
    }


    /**
     * Opens the detail screen for the tapped doctor, passing the account, the type, the origin and
     * the callback bundle.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        DoctorSummary summary = (DoctorSummary)adapterView.getAdapter().getItem(position);
        intent = new Intent(ConsultDoctorActivity.this,DoctorDetailActivity3.class);
        intent.putExtra("account",summary.getAccount());
        intent.putExtra("doctorType", summary.getType());
        intent.putExtra("origin_type",originType);
        intent.putExtra("origin_id",originId);
        intent.putExtra("bundle", callbackBundle);

        startActivity(intent);
    }

    /**
     * Builds a full-screen popup. Its background drawable, together with setOutsideTouchable, lets
     * outside touches dismiss it, and tapping the space area below the list dismisses it too.
     */
    private void initFilterPopup() {
        View filterView = getLayoutInflater().inflate(R.layout.consult_department_filter_activity2,null);
        filterWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterWindow.setBackgroundDrawable(new BitmapDrawable());
        filterWindow.setOutsideTouchable(true);
        filterListView = (MyListView)filterView.findViewById(R.id.listView);
        LinearLayout filterPageSpace = (LinearLayout) filterView.findViewById(R.id.space);
        filterWindow.setFocusable(true);
        filterPageSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterWindow.dismiss();
            }
        });

        // Each dismissal turns filterText from 180 to 360 degrees over 700 ms; the property
        // animator needs API 14.
        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(Build.VERSION.SDK_INT>=14)
                    ObjectAnimator.ofFloat(filterText, "rotation", 180f,360f).setDuration(700).start();
            }
        });

        filterAdapter = new DepartmentFilterAdapter(this,filterListView);
        filterListView.setAdapter(filterAdapter);
        // filterTask is null on the first build, so the department list is requested once here.
        if (filterTask==null) {
            filterTask = loadDepartments();
        }
    }

    /**
     * Stores the picked department and reloads the counts (which then reload page 1) unless a
     * count load is already running, then closes the popup.
     */
    public void selectDepartment(IdNameItem department) {
        selectedDepartment = department;
        if (loadTask == null) {
            startDoctorLoad(0);
        }
        filterWindow.dismiss();
    }

    /**
     * Fetches departments off the UI thread and prepends an id-0 all-departments item, so a
     * successful result always starts with the unfiltered choice.
     */
    private AsyncTask loadDepartments() {
        return new AsyncTask<Void, Void, List<IdNameItem>>() {
            String errorMessage;
            @Override
            protected List<IdNameItem> doInBackground(Void... param) {
                try {
                    List<IdNameItem> result = new ArrayList<>();
                    List<IdNameItem> items = getAppClient().getFreeDepartments();
                    IdNameItem totalItem = new IdNameItem();
                    totalItem.setId(0L);
                    totalItem.setName("全部科室");
                    result.add(totalItem);
                    result.addAll(items);
                    return result;
                } catch (IOException io) {
                    errorMessage = io.getMessage();
                    io.printStackTrace();
                    return null;
                } finally {
                    // Runs on the worker thread whether the fetch succeeded or threw.
                    filterTask = null;
                }
            }

            @Override
            protected void onPostExecute(List<IdNameItem> items) {

                // On failure, the doctor count load is started if none is running, and the error
                // is shown as a toast.
                if (errorMessage!=null) {
                    if (loadTask == null) {
                        loadTask = startDoctorLoad(0);
                    }

                    toastShortInfo(errorMessage);
                } else if (items!= null && !items.isEmpty()) {
                    filterAdapter.setItems(items);
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
    /**
     * Fetches totals for selectedDepartment, returning 0 and 0 without a network call when it is
     * null. On success it fills both counters and starts page 1 of the list if no list task is
     * running.
     */
    AsyncTask<Void, Void, DoctorCount> startDoctorLoad(final int mode) {
        return new AsyncTask<Void, Void, DoctorCount>() {
            String errorMessage;
            @Override
            protected void onPreExecute() {
                // Mode 0 shows the loading view; mode 2 empties the list so that the refreshed
                // page replaces it.
                loadMode = mode;
                if (mode == 0)
                    loadView.startLoad();
                else if (mode == 2 && selectedDepartment != null) {
                    doctorAdapter.clearDoctors();
                    doctorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected DoctorCount doInBackground(Void... param) {
                try {
                    DoctorCount result = new DoctorCount();
                    result.setAllDoctor(0);
                    result.setFreeDoctor(0);
                    if (selectedDepartment != null) {
                        result = getAppClient().getDoctorCount(selectedDepartment.getId());
                    }

                    return result;
                } catch (IOException io) {
                    errorMessage = io.getMessage();
                    io.printStackTrace();
                    return null;
                } finally {
                    // Cleared on the worker thread, so a new count load may start before
                    // onPostExecute has run.
                    loadTask = null;
                }
            }

            @Override
            protected void onPostExecute(DoctorCount doctorCount) {
                // Stops the pull-to-refresh spinner whatever the outcome.
                refreshLayout.setRefreshing(false);

                // Errors go to loadView for mode 0 and to a toast for mode 2; other modes show
                // nothing.
                if (errorMessage!=null) {
                    if (loadMode==0)
                        loadView.setError(errorMessage);
                    else if (mode==2)
                        toastShortInfo(errorMessage);
                } else if (doctorCount != null) {
                    loadView.completeLoad();
                    totalText.setText(doctorCount.getAllDoctor()+"");
                    onlineText.setText(doctorCount.getFreeDoctor()+"");
                    loadTask=null;
                    if (listTask == null)
                        listTask = startListLoad(startPage);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Loads one page of ten doctors. Page 3, for example, gives offset (3-1)*10 = 20 with limit
     * 10.
     */
    final AsyncTask<Void, Void, List<DoctorSummary>> startListLoad(final int curPage) {
        return new AsyncTask<Void, Void, List<DoctorSummary>>() {
            String errorMessage;

            int page=0;
            @Override
            protected void onPreExecute() {
                loading=true;
                page=curPage;
            }

            @Override
            protected List<DoctorSummary> doInBackground(Void... param) {
                try {
                    int limit = 10;
                    int offset = (page-1)*10;
                    List<DoctorSummary> result = new ArrayList<>();
                    // With no department an empty list is returned, which on page 1 shows the
                    // no-data layout.
                    if (selectedDepartment != null) {
                        List<DoctorSummary> items = getAppClient().getDoctors(selectedDepartment.getId(), offset, limit);
                        if (!items.isEmpty())
                            result.addAll(items);
                    }

                    return result;
                } catch (IOException io) {
                    errorMessage = io.getMessage();
                    io.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<DoctorSummary> doctorSummaries) {
                // Cleared on the UI thread, so requestList cannot start another page until this
                // one has been shown.
                listTask = null;
                loadView.completeLoad();
                refreshLayout.setLoading(false);

                if (errorMessage!=null) {
                    toastShortInfo(errorMessage);
                } else if (doctorSummaries != null && !doctorSummaries.isEmpty()) {
                    noDataLayout.setVisibility(View.GONE);
                    // Page 1 replaces the adapter contents; later pages are appended.
                    if (page==1) {
                        doctorAdapter.setDoctors(doctorSummaries);
                        doctorAdapter.notifyDataSetChanged();
                        refreshLayout.setNoMoreData(false);
                    } else {
                        doctorAdapter.addDoctors(doctorSummaries);
                        doctorAdapter.notifyDataSetChanged();
                        refreshLayout.setNoMoreData(false);
                    }

                    // A short page ends paging. For example, 7 results set no-more-data, while
                    // exactly 10 leave load-more enabled.
                    if(doctorSummaries.size()<10){
                        refreshLayout.setNoMoreData(true);
                    }
                } else if (doctorSummaries!=null && page==1) {
                    doctorAdapter.clearDoctors();
                    doctorAdapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Page-1 requests are refused while loading is set, which only stops the load-more indicator.
     * Other pages start only when no list task is running.
     */
    final void requestList(int page) {
        if (page==1 && loading) {
            refreshLayout.setLoading(false);
        } else if (listTask==null) {
            listTask = startListLoad(page);
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so these tasks do not update the views of a
        // destroyed screen.
        cancelTask(loadTask,true);
        cancelTask(listTask,true);
        System.gc();
        loadView.completeLoad();
        super.onDestroy();
    }
    private void cancelTask(AsyncTask task,boolean mayInterrupt){
        if(task!=null){
            task.cancel(mayInterrupt);
        }
    }

    @Override
    public void onResume() {
        // A cancelled Timer cannot be reused, so a new daemon timer is created on each resume and
        // cancelled in onPause.
        timer = new Timer(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    public void onLoadMore() {
        // The next page comes from the rows already shown. For example, 20 rows give 20 / 10 + 1 =
        // page 3.
        requestList(doctorAdapter.getCount() / 10 + 1);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the counts in mode 2, which clears the list and reloads page 1
        // on success. It is ignored while a count load is running.
        if (loadTask==null) {
            loadTask = startDoctorLoad(2);
        }
    }
}
