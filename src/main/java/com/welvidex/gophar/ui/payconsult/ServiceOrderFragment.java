/*
 * Lists one kind of consult order. onCreateView wires the list and load view, then loads at once
 * through onBtnClick, the same entry used by the load view's button and by an OK return from the
 * payment page. Loading runs OrderListLoadTask and is skipped while loadTask is non-null. Results
 * reach the list through showOrders, which replaces the adapter's items.
 */
package com.welvidex.gophar.ui.payconsult;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.model.ServiceOrder;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

/** 我的订单中一类咨询服务订单的列表，mode: 0 实时视频，1 图文，2 预约 */
class ServiceOrderFragment extends Fragment implements AdapterView.OnItemClickListener, LoadView.OnBtnClickListener {

	final int mode;
	ListView listView;
	LoadView loadView;
	View emptyView;
	/**
	 * Non-null once a load has been started; onBtnClick starts no new load while it is set.
	 */
	AsyncTask loadTask;
	private OrderListAdapter adapter;

	ServiceOrderFragment(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.payconsult_order_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		loadView = (LoadView) view.findViewById(R.id.loadView);
		emptyView = view.findViewById(R.id.empty_data);
		// createAdapter also stores the adapter in the field that showOrders uses, and it runs
		// before the first load is started below.
		listView.setAdapter(createAdapter());
		listView.setOnItemClickListener(this);
		loadView.addOnBtnClickListener(this);
		onBtnClick();
		return view;
	}

	BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	ListAdapter createAdapter() {
		return adapter = new OrderListAdapter(getActivity(), mode, listView, getBaseActivity().getAppClient());
	}

	List loadOrders() throws Exception {
		return getBaseActivity().getAppClient().getBusinessList(mode, 0, 20);
	}

	void showOrders(List orders) {
		adapter.clearItems();
		// Unchecked cast: the list is assumed to hold ServiceOrder items.
		adapter.addItems((List<ServiceOrder>) orders);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the payment page for the tapped order with the adapter's item id as key_id and
		// resource 1; the outcome comes back through onActivityResult, where RESULT_OK reloads the
		// list.
		startActivityForResult(new Intent(getActivity(), PayServiceActivity.class)
				.putExtra("key_id", id).putExtra("type", mode).putExtra("resource", 1), BaseActivity.CODE_CONSULT_RESULT);
	}

	@Override
	public void onBtnClick() {
		if (loadTask == null) {
			loadTask = new OrderListLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			onBtnClick();
		}
	}
}
