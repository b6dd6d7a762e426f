/*
 * Shows the messages of one group in a pull-to-refresh list and lets the user open or delete them.
 * onCreate reads the title and group id from the launching intent. It then starts a load task and,
 * unless the group id is 0, a task that clears the group's messages; each task runs on its own
 * cached thread pool. Tapping a row dispatches on its action string to an order, web or
 * health-report screen, and a long press asks for confirmation before starting a deletion. The
 * task fields let onRefresh and requestDelete avoid overlapping work and let onDestroy cancel
 * loading and reading.
 */
package com.welvidex.gophar.ui.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welvidex.message.MessageInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.healthreport.HealthReportDetailActivity;
import com.welvidex.gophar.ui.order.OrderDetail_0_Activity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class MessageListActivity
        extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TitleView.OnLeftClickListener {

    TitleView titleView;

    private ListView listView;
    SwipeRefreshLayout refreshLayout;

    ProgressBar progressBar; // 加载视图
    View emptyView;

    MessageAdapter adapter;

    String title;
    long groupId;


    int pageNumber;


    /**
     * While loadTask is non-null, onRefresh will not start another load.
     */
    AsyncTask loadTask; //加载消息的任务
    AsyncTask deleteTask; // 删除的任务
    private AsyncTask readTask;

    CommonDialog confirmDialog;
    MyProgress progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_message_list_activity);
        title = getIntent().getStringExtra("TITLE");
        // Without the extra, groupId is -1; that value is passed on to the load, and it still
        // starts the read task because only 0 skips it.
        groupId = getIntent().getLongExtra("GROUP_ID", -1);
        listView = (ListView) findViewById(R.id.msgList_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh_view);
        emptyView = findViewById(R.id.empty_view);
        progressBar = (ProgressBar) findViewById(R.id.loadView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressBackgroundColor(com.welvidex.widget.R.color.blue_07);
        refreshLayout.setColorSchemeResources(com.welvidex.share.R.color.white);
        titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage(title == null ? "消息" : title, this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new MessageAdapter(this, getAppClient());
        listView.setAdapter(adapter);
        loadTask = loadMessages(groupId);
        readTask = startReadTask();

    }

    @Override
    public void onClick() {
        finish();
    }

    private AsyncTask startReadTask() {
        if (groupId == 0) {
            return null;
        } else {
                // executeOnExecutor returns the task itself, which is kept so onDestroy can cancel
                // it.
                return new ClearMessagesTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        if (menuItem.getItemId() == android.R.id.home)
        {
            finish();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        confirmDelete(parent.getAdapter().getItemId(position));
        // Returning true consumes the long press, so the normal item click does not fire as well.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageInfo item = (MessageInfo) parent.getAdapter().getItem(position);
        String action = item.getAction();
        String inUrl = item.getPic();
        String source = item.getTitle();
        handleItemAction(action, inUrl, source);
    }

    private void handleItemAction(final String action, String inUrl, String source) {
        if (action.startsWith("action://order_info/")) {
            String[] arr = action.split("/");
            String orderId = arr[arr.length - 1];

            openOrderDetail(orderId);

        } else if (action.startsWith("http") && !TextUtils.isEmpty(inUrl)) {
            // An http action with a picture goes to WebActionActivity along with the title;
            // without a picture, the next branch opens it in CordovaActivity.
            startActivity(new Intent(this, WebActionActivity.class).putExtra("CONTENT_URL", action).putExtra("IMG_URL", inUrl).putExtra("TITLE_STRING", source));
        } else if (action.startsWith("http")) {
            openWebUrl(action);
        } else if (action.startsWith("action://health_report/")) {
            String[] arr = action.split("/");
            String id = arr[arr.length - 1];
            startActivity(new Intent(this, HealthReportDetailActivity.class)
                    .putExtra("key_id", Long.parseLong(id)));
        }
    }

    private void openOrderDetail(String orderId) {
        try {
            // A non-numeric id makes parseLong throw; the exception is caught and a short
            // system-error toast is shown instead of opening the screen.
            long longId = Long.parseLong(orderId);
            startActivity(new Intent(this, OrderDetail_0_Activity.class)
                    .putExtra("order_id", longId));
        } catch (Exception e) {
            toastShortInfo("系统错误");
        }

    }

    private void openWebUrl(String action) {
        startActivity(new Intent(this, CordovaActivity.class).putExtra("web_url", action));
    }


    private void confirmDelete(final long messageId) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("确认删除该条消息？");
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton("删除", new DeleteConfirmListener(this,messageId));
        builder.setNegativeButton("取消",new DismissListener(this));
        confirmDialog=builder.create();
        confirmDialog.setCancelable(true);
        confirmDialog.show();
    }


    private AsyncTask loadMessages(long groupId) {
        progressBar.setVisibility(View.VISIBLE);
        // A new cached thread pool per call means a load never waits behind other tasks on a
        // shared executor.
        return new LoadMessagesTask(this,groupId).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }


    private AsyncTask deleteMessage(long messageId) {
        showDeleteProgress();
        return new DeleteMessageTask(this,messageId).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    private void showDeleteProgress() {
        progressDialog = new MyProgress(this,new CancelTaskListener(this));
        progressDialog.showDialog("删除中");
    }

    final void requestDelete(long messageId) {
        // One deletion at a time: while deleteTask is non-null, further confirmed deletes are
        // ignored.
        if (deleteTask == null) {
            deleteTask = deleteMessage(messageId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels with interruption so that loading and the read task do not keep running after
        // the screen is destroyed.
        if (loadTask!=null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        if(readTask!=null)
        {
            readTask.cancel(true);
            readTask=null;
        }
    }

    @Override
    public void onRefresh() {
        // If a load is already in flight, the swipe spinner is stopped at once instead of starting
        // a second load.
        if (loadTask == null) {
            loadTask = loadMessages(groupId);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }
}
