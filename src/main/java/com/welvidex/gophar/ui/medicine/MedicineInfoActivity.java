/*
 * Shows a paged list of drugs for the subcategory named in the intent, with pull-to-refresh and
 * load-more on the refresh layout. Loads go through loadData, which keeps at most one load task in
 * the loadTask field and skips load-more once noMoreData is set. The loader task, given a mode,
 * fills the shared adapter. Tapping a drug opens its detail screen, and destroying the activity
 * cancels any running load.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvidex.model.DrugInfo2;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class MedicineInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,RefreshLayout.OnLoadListener{
    private ListView medicineList;
    private TitleView titleView;
    private List<DrugInfo2> medicines;
    MedicineAdapter adapter;
    /**
     * loadData starts a new task only while this field is null.
     */
    AsyncTask<Void, Void, List<DrugInfo2>> loadTask = null;
    long diseaseId;
    RefreshLayout refreshLayout;
    /**
     * Mode values passed to the loader task: initial load, next page and full refresh.
     * RetryClickListener passes 0 directly.
     */
    private final int modeInitial = 0;
    private final int modeLoadMore = 1;
    private final int modeRefresh = 2;
    private Intent intent;
    int pageSize = 15;
    boolean noMoreData = false;// 查询不到数据，已加载全部
    LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup stops here when the base activity reports it is not initialized, so none of the
        // views below are bound.
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.medicine_info_activity);
        intent = getIntent();
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);
        medicineList = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.medicine_pull_to_refresh);
        titleView = (TitleView) findViewById(R.id.title_bar);
        String disease1 = intent.getStringExtra("disease1");
        String disease2 = intent.getStringExtra("disease2");
        titleView.setTitleWithLeftImage(disease1+" > "+disease2,new MedicineInfoBackListener(this));
        loadView.addOnBtnClickListener(new RetryClickListener(this));
        // 初始化刷新控件
        refreshLayout.init();
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // 获取传来的参数
        diseaseId = intent.getLongExtra("disease_id", 0);
        loadTask = startLoadTask(modeInitial);
        // 初始化列表适配器
        medicines = new ArrayList<DrugInfo2>();
        adapter = new MedicineAdapter(this, medicines);
        medicineList.setAdapter(adapter);
        medicineList.setOnItemClickListener(this);
        // 加载数据
        loadData(modeInitial);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Load-more after the last page only closes the spinner. Any other request is ignored while a
     * task is running, so pulls and retries collapse into the running one.
     */
    final void loadData(int mode) {
        if (mode == modeLoadMore && noMoreData) {
            refreshLayout.setLoading(false);
            return;
        }
        if (loadTask == null) {
            loadTask = startLoadTask(mode);
        }
    }

    /**
     * Each call runs the task on a new cached thread pool rather than AsyncTask's default serial
     * executor.
     */
    private AsyncTask startLoadTask(int mode) {
        return new MedicineListLoader(this, mode)
                .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the adapter's item id for the tapped row as the detail screen's id extra.
        long menuId = parent.getAdapter().getItemId(position);
        Intent intent = new Intent();
        intent.setClass(this, MedicineDetailActivity.class);
        intent.putExtra("id", menuId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消任务
        if (loadTask != null) {
            // Cancelling makes AsyncTask deliver to onCancelled instead of onPostExecute, so the
            // result does not update this destroyed activity.
            loadTask.cancel(true);
            loadTask = null;
        }
        // 取消加载
        if (loadView != null) {
            loadView.completeLoad();
        }
    }

    @Override
    public void onLoadMore() {
        loadData(modeLoadMore);
    }

    @Override
    public void onRefresh() {
        loadData(modeRefresh);
    }
}
