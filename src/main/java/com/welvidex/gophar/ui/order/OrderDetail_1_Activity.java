/*
 * Shows one order in a simpler layout, loading it in the background by the "order_id" intent extra
 * and filling the views in showOrder. The status text is coloured by status group, and a fixed
 * HTML banner names the app. Buttons lead to a consult record, a delete confirmation dialog, or a
 * store lookup that needs the order field to be non-null. Background tasks are held in fields that
 * guard against duplicates, and onDestroy cancels them and clears them to null.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvidex.model.OrderDrug;
import com.welvidex.model.OrderInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.medicine.MedicineDetailActivity;
import com.welvidex.gophar.ui.mycenter.ConsultDetailActivity;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class OrderDetail_1_Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleView titleBar;

	AsyncTask loadTask;

	MyProgress progressDialog;
	AsyncTask extraTask;
	/**
	 * Falls back to 0 when the intent has no "order_id" extra.
	 */
	long orderId = 0;
	private NoScrollListView drugListView;

	private ArrayList<OrderDrug> items;

	private OrderItemAdapter drugAdapter;

	LoadView loadView;
	/**
	 * Holds the store lookup task started by navigate(). While it is non-null, further taps start
	 * nothing.
	 */
	AsyncTask navigateTask;
	private TextView statusText;

	private Button consultButton;

	private TextView logoText;

	Button deleteButton;

	private long recordId = 0;

	private int goodsCount;

	OrderInfo order;

	Button navigateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isInitialized() is false, no layout is set and no load is started.
		if (isInitialized()) {

			setContentView(R.layout.order_detail_1_activity);
			titleBar = (TitleView) findViewById(R.id.title_bar);
			titleBar.setTitleWithLeftImage("订单详情", new OrderDetail1TitleListener(this));
			orderId = getIntent().getLongExtra("order_id", 0);
			ScrollView scrollView = (ScrollView) findViewById(R.id.scoll);
			LinearLayout ad = (LinearLayout) findViewById(R.id.ad_layout);
			navigateButton = (Button) findViewById(R.id.btn_navigate);// 订单导航

			consultButton = (Button) findViewById(R.id.btnToConsult);// 去问诊
			deleteButton = (Button) findViewById(R.id.btnDelete);// 删除订单
			statusText = (TextView) findViewById(R.id.txt_order_statue);// 订单状态
			drugListView = (NoScrollListView) findViewById(R.id.drug_listView);// 订单详情药品清单List
			logoText = (TextView) findViewById(R.id.txt_logo);
			loadView = (LoadView) findViewById(R.id.loadView);
			// Both buttons start hidden, and showOrder here does not change them.
			navigateButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			scrollView.requestChildFocus(ad, null);
			loadView.setVisibility(View.GONE);
			// The banner is built from HTML: the app name is in red and the text around it is in
			// blue.
			logoText.setText(Html
					.fromHtml("<font color=\"#1b9fd6\">亲，凭</font><font color=\"#FF2D2D\">"
							+ getResources().getString(R.string.app_name)
							+ "</font><font color=\"#1b9fd6\">提供的此订单信息到店购买，您可以享受该店的会员待遇！</font>"));
			consultButton.setOnClickListener(this);
			navigateButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			loadView.addOnBtnClickListener(new OrderDetail1RetryListener(this));
			// Guards against starting a second load if loadTask is already set.
			if (loadTask == null) {
				loadTask = loadOrderDetail();
			}
		}
	}

	private void setTextById(int id, String s) {
		((TextView) findViewById(id)).setText(s);
	}

	final AsyncTask loadOrderDetail() {
		OrderDetail1LoadTask task = new OrderDetail1LoadTask(this);
		// Each call builds a new cached thread pool for this task alone.
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	/**
	 * Fills the views, sums the item quantities for the count, stores the business id for the
	 * consult button, and colours the status text by status code.
	 */
	void showOrder(OrderInfo order) {
		setTextById(R.id.txt_order_num,
				String.format("%08d", order.getOrderId()));
		setTextById(R.id.txt_order_money,
				MoneyFormatter.formatPrice(order.getOrderAmount()));
		setTextById(R.id.txt_order_time, order.getGenerateTime());
		setTextById(R.id.txt_delivery_drugstore, order.getStoreName());
		setTextById(R.id.txt_amount_payable,
				MoneyFormatter.formatPrice(order.getOrderAmount()));
		setTextById(R.id.txt_drug_store_address, order.getAddr());
		if (order.getOrderCategory() == 1) {
			consultButton.setVisibility(View.INVISIBLE);
		} else {
			consultButton.setVisibility(View.VISIBLE);
		}
		// Requires getDrugs() to return an ArrayList, otherwise the cast throws. Counts 1 and 4
		// give "共5件".
		items = (ArrayList<OrderDrug>) order.getDrugs();
		recordId = order.getBusiId();
		goodsCount = 0;
		for (OrderDrug drug1 : items) {
			goodsCount += drug1.getDrugNum();
		}
		setTextById(R.id.txt_drug_count, "共" + String.valueOf(goodsCount) + "件");
		drugAdapter = new OrderItemAdapter(this, items, getAppClient(), false,
				1006);
		drugListView.setAdapter(drugAdapter);
		drugListView.setOnItemClickListener(this);
		int status = order.getOrderStatus();
		String str = order.getOrderStatusText();
		// Statuses 0 to 2 use consultfontcolor, 3 uses blue, 4 and 5 use green, and 6, 7 and 99
		// use red. Any other value leaves the status text unchanged.
		switch (status) {
		case 0:
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;
		case 1:
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;
		case 2:
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;

		case 3:
			statusText.setTextColor(getResources().getColor(R.color.blue_01));
			statusText.setText(str);
			break;
		case 4:
			statusText.setTextColor(getResources().getColor(R.color.green_01));
			statusText.setText(str);
			break;
		case 5:
			statusText.setTextColor(getResources().getColor(R.color.green_01));
			statusText.setText(str);
			break;
		case 6:
			statusText.setTextColor(getResources().getColor(R.color.red_01));
			statusText.setText(str);
			break;
		case 7:
			statusText.setTextColor(getResources().getColor(R.color.red_01));
			statusText.setText(str);
			break;
		case 99:
			statusText.setTextColor(getResources().getColor(R.color.red_01));
			statusText.setText(str);
			break;
		default:
			break;
		}
	}

	private void openConsult(long busiId) {
		Intent intent = new Intent();
		intent.setClass(this, ConsultDetailActivity.class);
		intent.putExtra("consultRecordId", busiId);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.btnToConsult) {
			Log.e("OrderDetail_1_Activity", String.valueOf(recordId));
			openConsult(recordId);
		}
		if (arg0.getId() == R.id.btnDelete) {
			showDeleteDialog();
		}
		if (arg0.getId() == R.id.btn_navigate) {
			// With no order there is no store id to look up, so it shows a toast instead.
			if (order == null) {
				toastShortInfo("订单信息获取失败");
			} else {
				navigate();
			}
		}
	}

	private AsyncTask loadNavigation(long id) {
		OrderDetail1StoreTask task = new OrderDetail1StoreTask(this, id);
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	/**
	 * Starts at most one lookup while navigateTask is set, showing a progress dialog before the
	 * task for the order's store id begins.
	 */
	private void navigate() {
		if (navigateTask == null) {
			progressDialog = new MyProgress(this,
					new OrderDetail1StoreCancelListener(this));
			progressDialog.showDialog("获取信息中");
			navigateTask = loadNavigation(order.getStoreId());
		}
	}

	/**
	 * Despite its name, this starts an OrderDetail1DeleteTask for the given id and returns it.
	 */
	final AsyncTask cancelOrderTask(long id) {
		OrderDetail1DeleteTask task = new OrderDetail1DeleteTask(this, id);
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	private void showDeleteDialog() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("确认要删除该笔订单?");
		builder.setGravity(17);
		builder.setPositiveButton("确定", new OrderDetail1DeleteListener(this));
		builder.setNegativeButton("取消", new OrderDetail1DismissListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Each task is cancelled with interruption and its field is then cleared to null.
		super.onDestroy();
		if (loadView != null) {
			loadView.completeLoad();
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (extraTask != null) {
			extraTask.cancel(true);
			extraTask = null;
		}
		if (navigateTask != null) {
			navigateTask.cancel(true);
			navigateTask = null;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter items must be OrderDrug. Opens the medicine screen with the drug id under
		// the key "id".
		OrderDrug goods = (OrderDrug) parent.getAdapter().getItem(position);
		long drugId = goods.getDrugId();
		Intent it = new Intent();
		it.setClass(this, MedicineDetailActivity.class);
		it.putExtra("id", drugId);
		startActivity(it);
	}
}
