/*
 * Lists the user's orders with pull-to-refresh and load-more, and opens a detail screen for a
 * tapped order. Every load goes through startLoad, which runs an OrderListLoadTask with a task
 * code: 0 for load, 1 for load more and 2 for pull refresh. The loadTask field serves as a guard,
 * and a new load starts only while it is null. checkAndLoad runs in both onCreate and onResume; it
 * shows a login error or starts the first load when the list is empty. Loads are also started by
 * the static refreshOnResume flag, the update menu item and a RESULT_OK return from a detail
 * screen.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvidex.model.Order;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoTouchListView;
import com.welvidex.gophar.ui.common.RefreshLayout;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.order.OrderDetail_0_Activity;
import com.welvidex.gophar.ui.order.OrderDetail_1_Activity;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 我的订单界面
 */
public class OrderActivity extends BaseActivity
        implements  SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,RefreshLayout.OnLoadListener{
    private TitleView titleBar;
    private NoTouchListView listView;

    /**
     *  需不需要在OnResume时刷新数据
     */
    public static boolean refreshOnResume = false;

    OrderListAdapter adapter;
    RefreshLayout refreshLayout;
    LinearLayout emptyLayout;

    LoadView loadView;
    /**
     * While this holds a task, every load entry point skips starting another.
     */
    AsyncTask loadTask = null;
    private Button emptyButton;

    /**
     * 是否正在加载数据
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);

        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("我的订单", new OrderBackListener(this));

        listView = (NoTouchListView) findViewById(R.id.order_listview);
        loadView = (LoadView)findViewById(R.id.loadView);

        emptyLayout = (LinearLayout)findViewById(R.id.empty_data);
        emptyButton = (Button)findViewById(R.id.btnEmpty);

        // Hidden at start; it is shown only through setError when the user is not logged in.
        loadView.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findViewById(R.id.order_list_refresh);

        loadView.addOnBtnClickListener(new OrderRetryListener(this));

        refreshLayout.init();
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);

        adapter = new OrderListAdapter(this, listView);
        listView.setAdapter(adapter);
        //定义点击事件
        listView.setOnItemClickListener(this);

        emptyButton.setOnClickListener(new ConsultClickListener(this));
        checkAndLoad();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }else if(id == R.id.update){
            // When not logged in, the update item shows the same login error as checkAndLoad
            // instead of loading.
            if (!isUserLogin()) {
                loadView.setError("您还没有登录，请登录使用...");
            } else{
                if(loadTask == null){
                    loadTask = startLoad(0);
                }
            }
        } else{
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    // task: 0 加载, 1 加载更多, 2 下拉刷新
    private AsyncTask startLoad(int task){
        return new OrderListLoadTask(this, task)
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onResume(){
        super.onResume();
        checkAndLoad();
        // Runs after checkAndLoad, so if that call just started a load, this step only clears the
        // flag.
        loadOnResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    private void loadOnResume(){
        if (refreshOnResume){
            if(loadTask == null){
                loadTask = startLoad(0);
            }
            refreshOnResume = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here; onItemClick starts the details with code 0, and a
        // RESULT_OK return from them reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (loadTask == null) {
                loadTask = startLoad(0);
            }
        }
    }

    @Override
    public void onDestroy(){
        // cancel(true) may interrupt the running task's thread; completeLoad is then called on the
        // load view before the activity is torn down.
        if(loadTask!=null){
            loadTask.cancel(true);
        }
        loadView.completeLoad();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's last position is never opened; for example, with a count of 5, positions 0
        // to 3 open a detail screen and position 4 is ignored.
        if (position != parent.getAdapter().getCount()-1) {
            long order_id = parent.getAdapter().getItemId(position);
            int orderStatus = ((Order)parent.getAdapter().getItem(position)).getOrderStatus();
            // Whether the order may still be cancelled is taken from the adapter's isEarlyStatus
            // check on the order status and passed to the detail screen.
            boolean isCancelable = adapter.isEarlyStatus(orderStatus);
            Intent intent = new Intent();
            intent.putExtra("order_id", order_id);
            intent.putExtra("is_cancelable", isCancelable);

            // Orders of type 2 open OrderDetail_1_Activity; every other type opens
            // OrderDetail_0_Activity.
            if(((Order)parent.getAdapter().getItem(position)).getType() == 2){
                intent.setClass(this, OrderDetail_1_Activity.class);
            }else {
                intent.setClass(this, OrderDetail_0_Activity.class);
            }
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 判断是否登录并加载数据
     */
    public void checkAndLoad(){
        //没有登录则设置错误信息
        if (!isUserLogin()) {
            loadView.setError("您还没有登录，请登录使用...");
        } else {
            // Loads only when the list is still empty, so calling this again on each resume does
            // not reload data that is already shown.
            if(adapter.getCount() == 0 && loadTask == null){
                loadTask = startLoad(0);
            }
        }
    }


    @Override
    public void onLoadMore() {
        // A load-more that arrives while loading is true is dropped, and only the footer indicator
        // is reset.
        if (loading){
            refreshLayout.setLoading(false);
        }else{
            if(loadTask == null){
                loadTask = startLoad(1);
            }
        }
    }

    @Override
    public void onRefresh() {
        // If another load is still held in loadTask, the pull refresh starts nothing.
        if(loadTask == null){
            loadTask = startLoad(2);
        }
    }
}
