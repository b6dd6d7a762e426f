/*
 * Shows the user's message groups in a pull-to-refresh list and drives the long-press delete flow.
 * MainActivity pushes data in through setMessages; while the fragment is hidden or paused, the
 * list is parked in messages and applied on the next resume or show. A long press on a text
 * consult opens a confirm dialog whose listeners call runClose or startEvaluate. The evaluate step
 * finishes the consult and opens the evaluate screen, and an OK result from that screen triggers
 * the close task. The two task fields act as single-run guards, each reset by its task's
 * onPostExecute.
 */
package com.welvidex.gophar.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvidex.message.GroupInfo;
import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.message.MessageListActivity;
import com.welvidex.gophar.ui.message.PushReceiver;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.widget.crouton.Crouton;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class MessageListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private ListView listView;
	MessageListAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	MainActivity mainActivity;
	private List<GroupInfo> messages;
	/**
	 * Set by onResume, onPause and onHiddenChanged; setMessages checks it to decide between
	 * applying a list and deferring it.
	 */
	private boolean visible;
	/**
	 * Set when setMessages arrives while not visible; the next resume or show applies messages and
	 * clears this flag.
	 */
	private boolean pendingRefresh;
	private TitleView titleView;
	private View emptyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.fragment_message_layout, null);
		listView = (ListView) view.findViewById(R.id.msg_list);
		emptyView = view.findViewById(R.id.empty_text);
		titleView = (TitleView) view.findViewById(R.id.title_bar);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.pull_refresh_view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setTitleNoBack("我的消息");
		refreshLayout.setColorSchemeResources(com.welvidex.share.R.color.white);
		refreshLayout.setProgressBackgroundColor(com.welvidex.widget.R.color.blue_07);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The adapter exists only from this point on; setItems calls elsewhere and getMessages
		// depend on it.
		adapter = new MessageListAdapter(getActivity(), getAppClient());
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
	}

	void showToast(String message) {
		Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
	}

	public void stopRefresh() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Group of the last clicked or long-pressed row; onItemClick also puts it into the chat
	 * intent.
	 */
	private long groupId;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		GroupInfo info = (GroupInfo) parent.getAdapter().getItem(position);
		groupId = info.getGroupId();
		long l = info.getBusiId();// 图文咨询的id
		int status = info.getStatus();
		String account = info.getDocAccount();
		// Only rows with a nonzero business id get the dialog. Other rows still consume the long
		// press by returning true.
		if (l != 0) {
			showConfirmDialog(l, status, account);
			return true;
		}
		return true;
	}

	private void showConfirmDialog(long id, int type, String account) {
		CommonDialog.Builder builder = new CommonDialog.Builder(mainActivity);
		String text = "";
		// Status 0 gets the end-and-delete prompt and any other status gets the plain delete
		// prompt. The same value picks the action in ChatActionClickListener.
		if (type == 0) {
			text = "该聊天尚未结束，是否结束并删除?";
		} else {
			text = "是否要删除该条记录?";
		}
		builder.setMessage(text);
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("是", new ChatActionClickListener(this, id, type, account));
		builder.setNegativeButton("否", new CancelClickListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Holds the CloseConsultTask started by runClose; null means none is running, and cancelling
	 * the progress dialog also clears it.
	 */
	AsyncTask evaluateTask;
	/**
	 * Holds the EvaluateConsultTask; startEvaluate starts a new one only while this is null.
	 */
	AsyncTask closeTask;
	MyProgress progress;
	/**
	 * Consult chosen in the dialog, read by onActivityResult to close it after evaluation.
	 */
	long pendingConsultId;

	/**
	 * Creates a fresh dialog on each call; cancelling it cancels the close task through
	 * ProgressCancelListener.
	 */
	final void showProgress() {
		progress = new MyProgress(mainActivity,
				new ProgressCancelListener(this));
		progress.showDialog("请稍候");
	}

	void startEvaluate(long consultId, String account) {
		if (closeTask == null) {
			closeTask = runEvaluate(consultId, account);
		}
	}

	private AsyncTask runEvaluate(long id, String account) {
		EvaluateConsultTask task = new EvaluateConsultTask(this, id, account);
		// Each call runs the task on a newly created cached thread pool instead of the default
		// AsyncTask executor.
		return task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	AsyncTask runClose(long id) {
		CloseConsultTask task = new CloseConsultTask(this, id);
		return task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GroupInfo info = (GroupInfo) parent.getAdapter().getItem(position);
		String groupTitle = info.getGroupTitle();
		groupId = info.getGroupId();
		long busId = info.getBusiId();
		// A nonzero business id marks a text consult, which opens in ConsultByTextActivity. Other
		// groups open the group chat screen through the activity with request code 11110.
		if (busId != 0) {
			startActivity(new Intent(getActivity(), ConsultByTextActivity.class)
					.putExtra("BUSSINESS_ID", busId).putExtra("type", 2)
					.putExtra("title", groupTitle)
					.putExtra("account", info.getDocAccount()));
		} else {
			// 跳转到交流聊天页
			Intent intent = new Intent(getActivity(), MessageListActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			intent.putExtra("TITLE", groupTitle);
			getActivity().startActivityForResult(intent, 11110);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the evaluate screen leads to the delete, and only if no close
		// task is already running.
		if (requestCode == 444444 && resultCode == Activity.RESULT_OK) {
			if (evaluateTask == null)
				evaluateTask = runClose(pendingConsultId);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		visible = !hidden;
		if (hidden) {
			Crouton.clearCroutonsForActivity(getActivity());
		}
		// Showing the fragment again applies any list that setMessages deferred while it was
		// hidden.
		if (pendingRefresh && visible) {
			adapter.setItems(messages);
			// The empty view is hidden whenever a list is applied, even an empty one.
			emptyView.setVisibility(View.GONE);
			pendingRefresh = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		visible = true;
		if (pendingRefresh) {
			adapter.setItems(messages);
			emptyView.setVisibility(View.GONE);
			pendingRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		visible = false;
	}

	/**
	 * messages is stored in both branches so a later resume or show can apply it.
	 */
	public void setMessages(List<GroupInfo> groupInfos) {
		messages = groupInfos;
		if (visible) {
			adapter.setItems(groupInfos);
			emptyView.setVisibility(View.GONE);
		} else {
			pendingRefresh = true;
		}
	}

	/**
	 * Reads from the adapter, so a list still pending behind pendingRefresh is not returned.
	 */
	public List<GroupInfo> getMessages() {
		return adapter.getItems();
	}

	@Override
	public void onRefresh() {
		// Re-enables push notifications, then asks MainActivity to reload with true.
		PushReceiver.notificationEnabled = true;
		mainActivity.loadMessageInfo(true);
	}
}
