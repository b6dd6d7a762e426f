/*
 * Lists the user's consultation history with pull-to-refresh and load-more, and lets the user
 * delete records in a multi-select mode. All loads go through requestLoad, which passes a type
 * code (0 initial, 1 more, 2 refresh) to a ConsultHistoryLoadTask. A long press enters select mode
 * and shows the menu bar of select-all, clear and delete buttons. Delete asks for confirmation,
 * then runs a ConsultHistoryDeleteTask behind a progress dialog. Other screens can set the static
 * needsReload flag to force a fresh load when this one resumes.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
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

/**
 * 处理多选
 */
public class ConsultHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemLongClickListener, RefreshLayout.OnLoadListener, TitleView.OnLeftClickListener {
	/**
	 * Static, so another screen can set it; onResume requests a load with type 0 and then clears
	 * it.
	 */
	public static boolean needsReload = false;  //需要重新加载
	
	LinearLayout emptyLayout;
	LinearLayout menuLayout;

	private ListView historyList;
	ConsultHistoryAdapter historyAdapter;

	private Button selectAllButton;  //全选按钮
	private Button cancelSelectButton;
	private Button deleteButton;  //删除按钮
	private Button emptyButton;

	RefreshLayout refreshLayout;
	LoadView loadView;
	/**
	 * Held while a load runs; requestLoad starts a new one only when this is null.
	 */
	AsyncTask loadTask;
	/**
	 * The same guard for deletions: startDelete ignores requests while this is set.
	 */
	AsyncTask deleteTask;
	private TitleView titleView;

	MyProgress progressDialog;

	/**
	 * Type codes for the load task; onCreate and onResume pass the literal 0, which equals
	 * loadInitial.
	 */
	private final int loadInitial = 0;
	private final int loadMore = 1;
	private final int loadRefresh = 2;

	int pageSize = 10;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isInitialized()) {
			setContentView(R.layout.consult_history_activity);

			historyList = (ListView) findViewById(R.id.listView);
			menuLayout = (LinearLayout) findViewById(R.id.menuLL);
			selectAllButton = (Button) findViewById(R.id.choseAll);
			cancelSelectButton = (Button) findViewById(R.id.cancleChose);
			deleteButton = (Button) findViewById(R.id.txtDelete);
			refreshLayout = (RefreshLayout) findViewById(R.id.pulltorefresh);
			loadView = (LoadView) findViewById(R.id.loadView);
			emptyLayout = (LinearLayout) findViewById(R.id.empty_data);
			emptyButton = (Button) findViewById(R.id.btnEmpty);
			titleView = (TitleView)findViewById(R.id.title_bar);
			titleView.setTitleWithLeftImage("咨询历史", this);

			loadView.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);

			loadView.addOnBtnClickListener(new ConsultHistoryRetryListener(this));
			refreshLayout.init();
			refreshLayout.setOnLoadListener(this);
			refreshLayout.setOnRefreshListener(this);
			historyAdapter = new ConsultHistoryAdapter(this, historyList, getAppClient());
			historyList.setAdapter(historyAdapter);
			selectAllButton.setOnClickListener(this);
			cancelSelectButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			historyList.setOnItemLongClickListener(this);

			requestLoad(0);

			emptyButton.setOnClickListener(new ConsultHistoryAskListener(this));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		if(needsReload){
			requestLoad(0);
			needsReload=false;
		}
	}
	@Override
	public void onClick() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			// In select mode, home leaves select mode and hides the menu instead of closing the
			// screen.
			if (historyAdapter.isSelectMode()) {
				historyAdapter.setSelectMode(false);
				menuLayout.setVisibility(View.GONE);
			} else {
				finish();
			}

		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Runs the load task on a new cached thread pool and returns the started task so requestLoad
	 * can hold it.
	 */
	AsyncTask loadHistory(int type) {
		ConsultHistoryLoadTask task = new ConsultHistoryLoadTask(this, type);
		return task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * A load-more while loading is set stops the footer spinner and returns, so type 1 with
	 * loading true starts nothing. Any other type is also dropped while loadTask is held.
	 */
	private void requestLoad(int type) {
		//不重复初始化加载和分页下拉加载
		if (type == loadMore && loading) {
			refreshLayout.setLoading(false);
			return;
		}

		if (loadTask == null) {
			loadTask = loadHistory(type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A record screen returning OK triggers a refresh-type load.
		if (requestCode == BaseActivity.CODE_CONSULT_RECORD && resultCode == RESULT_OK) {
			requestLoad(loadRefresh);
		}
	}

	private AsyncTask deleteRecords(String consultIds) {
		ConsultHistoryDeleteTask task = new ConsultHistoryDeleteTask(this, consultIds);
		return task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (loadView != null)
			loadView.completeLoad();

		// Cancels the running load with interruption; cancelTask ignores a null reference.
		cancelTask(loadTask);
	}

	private void cancelTask(AsyncTask task) {
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Menu buttons act only in select mode, and delete also needs at least one selected id
		// before the dialog opens.
		switch (v.getId()) {
			case R.id.choseAll:
				if (historyAdapter.isSelectMode()) {
					historyAdapter.selectAll();
				}
				break;
			case R.id.cancleChose:
				if (historyAdapter.isSelectMode()) {
					historyAdapter.clearSelection();
				}
				break;
			case R.id.txtDelete:
				if (historyAdapter.isSelectMode() && historyAdapter.getSelectedIds().size() > 0) {
					confirmDelete();
				}
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		boolean result = false;

		// Entering select mode consumes the press by returning true; once already in select mode
		// it returns false.
		if (!historyAdapter.isSelectMode()) {
			historyAdapter.setSelectMode(true);
			menuLayout.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}

	private void confirmDelete() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("是否删除所选择的咨询记录?\n(删除后不可恢复)");
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("是", new ConsultHistoryDeleteConfirmListener(this));
		builder.setNegativeButton("否", new ConsultHistoryDeleteCancelListener(this));
		CommonDialog dialog = builder.create();
		// The dialog cannot be cancelled by back or an outside touch, so yes or no must be chosen,
		// each handled by its own listener.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Shows a progress dialog with a cancel listener and starts one deletion of the given ids.
	 */
	void startDelete(String idsToDelete) {
		if (deleteTask == null) {
			progressDialog = new MyProgress(this, new ConsultHistoryCancelListener(this));
			progressDialog.showDialog("删除中");
			deleteTask = deleteRecords(idsToDelete);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back mirrors the home button. The menu is hidden on both paths and the key is always
			// consumed.
			if (historyAdapter.isSelectMode()) {
				historyAdapter.setSelectMode(false);
				menuLayout.setVisibility(View.GONE);
			} else {
				finish();
			}

			menuLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore() {
		requestLoad(loadMore);
	}
	@Override
	public void onRefresh() {
		requestLoad(loadRefresh);

	}
}
