/*
 * Lists the user's drug recommendation records with pull-to-refresh and load-more, and lets
 * records be deleted. A long press switches the adapter into edit mode; back and home first leave
 * edit mode and close the screen only when not editing. Deleting goes from confirmDelete's dialog,
 * through its listeners, to deleteRecord, which shows a progress dialog and starts a
 * RecommendDeleteTask. loadTask and deleteTask each allow one running task, since new work starts
 * only while the field is null, and both are cancelled in onDestroy.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class RecommendActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemLongClickListener,RefreshLayout.OnLoadListener{
    private TitleView titleBar;
     private ListView listView;
    /**
     *  需不需要在OnResume时刷新数据
     */
    public static boolean refreshOnResume = false;

    RecommendAdapter adapter;
    RefreshLayout refreshLayout;
    LinearLayout emptyLayout;


    LoadView loadView;
    AsyncTask loadTask = null;
    /**
     * Created anew for each delete; its cancel listener is a ProgressCancelListener bound to this
     * activity.
     */
    MyProgress progressDialog;
    AsyncTask deleteTask;
    private Button emptyButton;

    /**
     * 是否正在加载数据
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, listeners and the adapter are only set up when isInitialized() is true; otherwise
        // they stay null.
        if(isInitialized()){
            setContentView(R.layout.mycenter_recommend_activity);
            titleBar = (TitleView) findViewById(R.id.title_bar);
            titleBar.setTitleWithLeftImage("药品推荐", new RecommendTitleListener(this));
            listView = (ListView) findViewById(R.id.listView);
            refreshLayout=(RefreshLayout)findViewById(R.id.pull_refresh_view);
            loadView = (LoadView)findViewById(R.id.loadView);
            emptyLayout = (LinearLayout)findViewById(R.id.empty_data);
            emptyButton = (Button)findViewById(R.id.btnEmpty);
            loadView.setVisibility(View.GONE);

            loadView.addOnBtnClickListener(new RecommendRetryListener(this));
            refreshLayout.init();
            refreshLayout.setOnLoadListener(this);
            refreshLayout.setOnRefreshListener(this);

            adapter = new RecommendAdapter(this, listView);
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(this);
            loadData(0);
            emptyButton.setOnClickListener(new RecommendConsultClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(refreshOnResume){
            loadData(0);
            refreshOnResume = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        int id = item.getItemId();
        if(id == android.R.id.home){

            // The home button leaves edit mode first and finishes only when not editing, the same
            // as the back key.
            if (adapter.getEditMode()) {
                adapter.setEditMode(false);
            }else{
                finish();
            }
        } else{
            r = super.onOptionsItemSelected(item);
        }
        return r;

    }

    // task: 0 加载, 1 加载更多, 2 下拉刷新
    AsyncTask startLoad(int task){
        return new RecommendListLoadTask(this, task)
                .executeOnExecutor(Executors.newCachedThreadPool());
    }
    /**
     * The record id travels as a string to the delete task.
     */
    AsyncTask startDelete(String task){
        return new RecommendDeleteTask(this, task)
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Takes the record id as a long and hands it to the confirm listener. The dialog cannot be
     * cancelled, so it closes only through "是" or "否".
     */
    public void confirmDelete(long id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("是否删除所选择的推荐记录?\n(删除后不可恢复)");
        builder.setMessageGravity(Gravity.CENTER);

        builder.setPositiveButton("是", new ConfirmDeleteListener(this,id));

        builder.setNegativeButton("否", new CancelDeleteListener(this));

        CommonDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    void deleteRecord(String id)
    {
        // A second delete request while one is held in deleteTask is ignored and no new progress
        // dialog appears.
        if(deleteTask == null){

            progressDialog = new MyProgress(this, new ProgressCancelListener(this));
            progressDialog.showDialog("删除中");
            deleteTask = startDelete(id);
        }
    }

    @Override
    protected void onDestroy() {

        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
        if (deleteTask!=null){
            deleteTask.cancel(true);
            deleteTask =null;
        }
        // Null-checked because onCreate skips setting up views when isInitialized() is false.
        if (loadView != null) {
            loadView.completeLoad();
        }
        super.onDestroy();

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean r = true;
        // The first long press enters edit mode and consumes the event. In edit mode it returns
        // false, so the long press is left unhandled.
        if(adapter.getEditMode()){
            r = false;
        }else{
            adapter.setEditMode(true);
        }
        return r;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back always consumes the key: it either leaves edit mode or finishes.
            if(adapter.getEditMode()){
                adapter.setEditMode(false);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Task 1 (load more) while loading is true only resets the footer indicator. Tasks 0 and 2
     * ignore the loading flag but, like task 1, start only when loadTask is null.
     */
    private void loadData(int task) {
        if (task == 1 && loading) {
            refreshLayout.setLoading(false);
        } else {
            if (loadTask == null) {
                loadTask = startLoad(task);
            }
        }

    }

    @Override
    public void onLoadMore() {
        loadData(1);
    }

    @Override
    public void onRefresh() {
        loadData(2);
    }
}
