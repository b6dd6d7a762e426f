/*
 * Shows a paged list of blood sugar records. Swipe-to-refresh reloads the first page, and
 * scrolling to the end appends the next page. Each load runs in a LoadBloodSugarTask, which reads
 * the mode, fills the adapter, clears loadTask and sets noMoreData. Because loadTask is non-null
 * only while a load runs, only one load can run at a time.
 */
package com.welvidex.gophar.ui.measure.history;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class BloodSugarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, LoadView.OnBtnClickListener {

	/**
	 * These values are the mode numbers that LoadBloodSugarTask checks: 1 replaces the list, 2
	 * appends to it.
	 */
	private final int MODE_REFRESH = 1;
	private final int MODE_LOAD_MORE = 2;

	private ListView listView;
	BloodSugarHistoryAdapter adapter;
    RefreshLayout refreshLayout;
    LoadView loadView;
    TextView emptyView;
	private TitleView titleBar;
	AsyncTask loadTask;
	/**
	 * Set by the task when a page comes back with fewer than 25 records, which stops further
	 * load-more requests.
	 */
	boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blood_sugar_history_activity);

        listView = (ListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadView);
	    titleBar = (TitleView)findViewById(R.id.title_bar);
	    emptyView = (TextView) findViewById(R.id.emptyView);
		titleBar.setTitleWithLeftImage("血糖历史记录", new BloodSugarBackListener(BloodSugarActivity.this));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        loadView.addOnBtnClickListener(this);
        // The load view is started here because the task's onPreExecute does not start it.
        loadView.startLoad();
        adapter = new BloodSugarHistoryAdapter(this, getAppClient());
        listView.setAdapter(adapter);

        if(loadTask==null){
            loadTask = startLoadTask(MODE_REFRESH);
        }
    }

    private AsyncTask startLoadTask(int mode){
        return new LoadBloodSugarTask(BloodSugarActivity.this, mode).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadTask!=null){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a running load is ignored.
        if(loadTask==null){
            loadTask = startLoadTask(MODE_REFRESH);
        }
    }

    @Override
    public void onLoadMore() {
        // Once the last page is reached, the load-more indicator is just stopped and no request is
        // made.
        if(noMoreData){
            refreshLayout.setLoading(false);
        }else {
            if (loadTask == null) {
                loadTask = startLoadTask(MODE_LOAD_MORE);
            }
        }
    }

    @Override
    public void onBtnClick() {
        // The load view's retry button always reloads from the first page.
        if(loadTask==null){
            loadTask = startLoadTask(MODE_REFRESH);
        }
    }
}
