/*
 * Shows one order, fetched in the background by the "order_id" intent extra, and offers actions
 * that depend on the order's status code. onCreate binds the views, hides the action buttons and
 * delivery rows, and starts the first load. showOrder fills the views, picks which buttons appear
 * and what they say, and stores the status and business id that onClick later reads. onClick also
 * reads the order field, so the left and right buttons need it to hold the shown order. Each
 * background task is kept in a field that stops a second copy from starting, and onDestroy cancels
 * the task fields.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

public class OrderDetail_0_Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the confirm-receipt task. While it is non-null, tapping "确认收货" again does not start
	 * another one.
	 */
	AsyncTask receiveTask;

	private TitleView titleBar;

	MyProgress progressDialog;

	AsyncTask extraTask;
	/**
	 * Falls back to 0 when the intent has no "order_id" extra.
	 */
	long orderId = 0;

	private int goodsCount;

	private ArrayList<OrderDrug> items;

	private OrderItemAdapter drugAdapter;

	AsyncTask loadTask;
	AsyncTask reloadTask;
	private Button leftButton;

	private Button consultButton;

	LoadView loadView;
	private LinearLayout deliveryNameLayout;
	private LinearLayout deliveryPhoneLayout;
	private LinearLayout orderStatusLayout;
	private TextView refundApplyText;
	private TextView refundCheckText;
	private TextView refundSuccessText;
	private TextView refundFailText;
	private LinearLayout refundLayout;
	private TextView reasonText;

	/**
	 * Copy of the order status set by showOrder. onClick uses it to decide whether the left button
	 * pays or confirms receipt, and whether the right button cancels or deletes.
	 */
	private int status;

	/**
	 * Business id of the order, passed to the consult screen. It stays 0 until an order has been
	 * shown.
	 */
	private long recordId = 0;

	private NoScrollListView drugListView;
	private TextView acceptedStatusText;
	private TextView completedStatusText;
	private TextView receivedStatusText;
	private TextView postedStatusText;
	private TextView statusText;
	private TextView payStatusText;

	OrderInfo order;

	Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isInitialized() is false, no layout is set and no load is started.
		if (isInitialized()) {
			setContentView(R.layout.order_detail_0_activity);
			titleBar = (TitleView) findViewById(R.id.title_bar);
			titleBar.setTitleWithLeftImage("订单详情", new FinishListener(this));
			orderId = getIntent().getLongExtra("order_id", 0);
			ScrollView scrollView = (ScrollView) findViewById(R.id.scoll);
			LinearLayout ad = (LinearLayout) findViewById(R.id.ad_layout);
			consultButton = (Button) findViewById(R.id.btnToConsult);// 去问诊
			statusText = (TextView) findViewById(R.id.txtOrderStatus);
			payStatusText = (TextView) findViewById(R.id.txtStatusPay);
			acceptedStatusText = (TextView) findViewById(R.id.txtStatusAccepte);
			postedStatusText = (TextView) findViewById(R.id.txtStatusPosted);
			receivedStatusText = (TextView) findViewById(R.id.txtStatusReceived);
			completedStatusText = (TextView) findViewById(R.id.txtStatusCompleted);
			statusText = (TextView) findViewById(R.id.txtOrderStatus);
			drugListView = (NoScrollListView) findViewById(R.id.drug_listView);
			rightButton = (Button) findViewById(R.id.btnRight);
			leftButton = (Button) findViewById(R.id.btnLeft);
			deliveryNameLayout = (LinearLayout) findViewById(R.id.deliveryNameLL);
			deliveryPhoneLayout = (LinearLayout) findViewById(R.id.deliveryPhoneLL);
			orderStatusLayout = (LinearLayout) findViewById(R.id.OrderStatusLL);
			reasonText = (TextView) findViewById(R.id.txt_reason);
			refundApplyText = (TextView) findViewById(R.id.txt_refund_application);
			refundCheckText = (TextView) findViewById(R.id.txt_refund_check);
			refundSuccessText = (TextView) findViewById(R.id.txt_refund_successful);
			refundFailText = (TextView) findViewById(R.id.txt_refund_failed);
			refundLayout = (LinearLayout) findViewById(R.id.refund_layout);
			loadView = (LoadView) findViewById(R.id.loadView);
			// Makes the ad layout the focused child of the scroll view, which sets where the page
			// is scrolled when it first opens.
			scrollView.requestChildFocus(ad, null);
			payStatusText.setVisibility(View.VISIBLE);
			// These stay hidden until showOrder decides, from the loaded order, whether they
			// apply.
			loadView.setVisibility(View.GONE);
			deliveryNameLayout.setVisibility(View.GONE);
			deliveryPhoneLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			consultButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			((TextView) findViewById(R.id.txtDeliveryPhone))
					.setOnClickListener(this);
			loadView.addOnBtnClickListener(new RetryLoadListener(this));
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
		LoadOrderTask task = new LoadOrderTask(this);
		// Each call builds a new cached thread pool, so this task does not queue behind other
		// AsyncTasks on a shared executor.
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	/**
	 * Despite its name, this starts a CancelOrderTask for the given id. It returns the task so the
	 * caller can keep it and cancel it.
	 */
	final AsyncTask loadOrderById(long orderId) {
		CancelOrderTask task = new CancelOrderTask(this, orderId);
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	/**
	 * Fills the whole screen from one order. Status drives the buttons: status 0 shows "立即支付" on
	 * the left and "取消订单" on the right; status 4 shows only "确认收货"; status 5 shows only "删除订单".
	 */
	void showOrder(OrderInfo order) {
		status = order.getOrderStatus();
		if (order.getOrderCategory() == 1) {
			// INVISIBLE rather than GONE, so the layout keeps the button's space.
			consultButton.setVisibility(View.INVISIBLE);
		} else {
			consultButton.setVisibility(View.VISIBLE);
		}
		if (order.getOrderStatus() == 0) {
			leftButton.setText("立即支付");
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
			if (order.getOrderStatus() == 4) {
				leftButton.setText("确认收货");
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}
		}
		if (order.getOrderStatus() == 7) {
			this.reasonText.setVisibility(View.VISIBLE);
			this.reasonText
					.setText("(原因: " + order.getRefusedReason() + ")");
		}
		// Below 3 it offers cancel, above 4 it offers delete, and for 3 and 4 the button is
		// hidden. onClick uses the same ranges.
		if (order.getOrderStatus() < 3) {
			rightButton.setText("取消订单");
			rightButton.setVisibility(View.VISIBLE);
		} else if (order.getOrderStatus() > 4) {
			rightButton.setText("删除订单");
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		recordId = order.getBusiId();
		// Zero-pads to eight digits, so an id of 1234 shows as "00001234". Longer ids print in
		// full.
		setTextById(R.id.txtOrderNum, String.format("%08d", order.getOrderId()));
		setTextById(R.id.txtOrderAmount,
				MoneyFormatter.formatPrice(order.getOrderAmount()));
		setTextById(R.id.txtOrderTime, order.getGenerateTime());
		// The delivery rows are only made visible here, never hidden again, and only when the
		// value is non-null and non-empty.
		if (order.getDeliveryName() != null
				&& !order.getDeliveryName().equals("")) {
			deliveryNameLayout.setVisibility(View.VISIBLE);
			setTextById(R.id.txtDeliveryName, order.getDeliveryName());
		}
		if (order.getDeliveryPhone() != null
				&& !order.getDeliveryPhone().equals("")) {
			deliveryPhoneLayout.setVisibility(View.VISIBLE);
			setTextById(R.id.txtDeliveryPhone, order.getDeliveryPhone());
		}
		// The cast requires getDrugs() to return an ArrayList; any other List type throws
		// ClassCastException. The loop sums quantities, so drugs with counts 2 and 3 give "共5件".
		items = (ArrayList<OrderDrug>) order.getDrugs();
		goodsCount = 0;
		for (OrderDrug drug1 : items) {
			goodsCount += drug1.getDrugNum();
		}
		drugAdapter = new OrderItemAdapter(this, items, getAppClient(), false,
				1006);
		drugListView.setAdapter(drugAdapter);
		drugListView.setOnItemClickListener(this);
		// The pay step in the progress strip is shown only when the pay status is 0.
		if (order.getPayStatus() == 0) {
			showStatus(order, status, true);
		} else {
			showStatus(order, status, false);
		}
		showRefund(order);
		setTextById(R.id.txtGoodsCount, "共" + String.valueOf(goodsCount) + "件");
		setTextById(R.id.txtPayAmount,
				MoneyFormatter.formatPrice(order.getOrderAmount()));
		setTextById(R.id.txtCustName, order.getReceiver());
		setTextById(R.id.txtTelephone, order.getCustPhone());
		setTextById(R.id.txtReceiveAddress, order.getReceiveAddr());
		setTextById(R.id.txtPayMethod, order.getPayMethodText());
		setTextById(R.id.txtDeliveryDrugStore, order.getStoreName());
		setTextById(R.id.txtDrugStoreAddress, order.getAddr());
	}

	/**
	 * Refund statuses 1 to 3 light the apply, check and success steps one after another, and 4
	 * swaps the strip for a failure message. A value of 0 or less leaves the refund views
	 * untouched.
	 */
	private void showRefund(OrderInfo order) {
		if (order.getRefundStatus() > 0) {
			refundLayout.setVisibility(View.VISIBLE);
			switch (order.getRefundStatus()) {
			case 1:
				refundApplyText.setSelected(true);
				refundCheckText.setSelected(false);
				refundSuccessText.setSelected(false);
				break;
			case 2:
				refundApplyText.setSelected(true);
				refundCheckText.setSelected(true);
				refundSuccessText.setSelected(false);
				break;
			case 3:
				refundApplyText.setSelected(true);
				refundCheckText.setSelected(true);
				refundSuccessText.setSelected(true);
				break;
			case 4:
				refundLayout.setVisibility(View.GONE);
				refundFailText.setVisibility(View.VISIBLE);
				// When a failure reason exists, it is shown in red through HTML. Otherwise a
				// generic message names the app and points to customer service.
				if (!TextUtils.isEmpty(order.getRefundFail())) {
					refundFailText.setText(Html
							.fromHtml("申请退款失败 <br /><font color='red'>原因:"
									+ order.getRefundFail() + "</font>"));
				} else {
					refundFailText.setText("申请退款失败,如需了解详情，请咨询“"
							+ getString(R.string.app_name) + "”客服");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Statuses 1 to 5 select that many progress steps in order, so status 3 selects pay, accepted
	 * and posted. Status 0 selects none. Case 4 selects four steps but leaves the status text and
	 * its colour as they were. Statuses 6, 7 and 99 hide the whole strip and grey the text, and
	 * any other value changes nothing.
	 */
	private void showStatus(OrderInfo order, int status, boolean showPay) {
		String str = order.getOrderStatusText();
		payStatusText.setVisibility(showPay ? View.VISIBLE : View.GONE);
		switch (status) {
		case 0:
			payStatusText.setSelected(false);
			acceptedStatusText.setSelected(false);
			postedStatusText.setSelected(false);
			receivedStatusText.setSelected(false);
			completedStatusText.setSelected(false);
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;
		case 1:
			payStatusText.setSelected(true);
			acceptedStatusText.setSelected(false);
			postedStatusText.setSelected(false);
			receivedStatusText.setSelected(false);
			completedStatusText.setSelected(false);
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;
		case 2:
			payStatusText.setSelected(true);
			acceptedStatusText.setSelected(true);
			postedStatusText.setSelected(false);
			receivedStatusText.setSelected(false);
			completedStatusText.setSelected(false);
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;
		case 3:
			payStatusText.setSelected(true);
			acceptedStatusText.setSelected(true);
			postedStatusText.setSelected(true);
			receivedStatusText.setSelected(false);
			completedStatusText.setSelected(false);
			statusText.setTextColor(getResources().getColor(
					R.color.consultfontcolor));
			statusText.setText(str);
			break;
		case 4:
			payStatusText.setSelected(true);
			acceptedStatusText.setSelected(true);
			postedStatusText.setSelected(true);
			receivedStatusText.setSelected(true);
			completedStatusText.setSelected(false);
			break;
		case 5:
			payStatusText.setSelected(true);
			acceptedStatusText.setSelected(true);
			postedStatusText.setSelected(true);
			receivedStatusText.setSelected(true);
			completedStatusText.setSelected(true);
			statusText.setTextColor(getResources().getColor(R.color.green_01));
			statusText.setText(str);
			break;
		case 6:
		case 7:
		case 99:
			orderStatusLayout.setVisibility(View.GONE);
			statusText.setTextColor(getResources().getColor(R.color.gray_04));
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
		if (arg0.getId() == R.id.btnToConsult) {// 我要问诊
			Log.e("OrderDetail_0_Activity", String.valueOf(recordId));
			openConsult(recordId);
		}
		if (arg0.getId() == R.id.btnRight) {// 取消订单或者删除订单
			// Needs order to be non-null. Any positive refund status other than 3, including the
			// failed status 4, blocks cancel and delete and shows a prompt instead.
			int refundStatus = order.getRefundStatus();
			if (refundStatus > 0 && refundStatus != 3) {
				showRefundingDialog();
				return;
			}
			// Statuses 3 and 4 fall through with no action, matching the hidden right button.
			if (status < 3) {
				showCancelDialog();
			} else if (status > 4) {
				showDeleteDialog();
			}
		}
		if (arg0.getId() == R.id.txtDeliveryPhone) {// 拨打配送人员电话
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			if (order == null || order.getDeliveryPhone() == null
					|| order.getDeliveryPhone().equals("")) {
				return;
			}
			Intent intent = new Intent(
					"android.intent.action.DIAL",
					Uri.parse("tel:" + order.getDeliveryPhone()));
			startActivity(intent);
		}
		if (arg0.getId() == R.id.btnLeft) {// 付款或者确认收货
			// The pay screen is started for a result, so returning from it triggers
			// onActivityResult with CODE_ORDER_SUCCESS.
			if (status == 0) {// 去支付
				Intent intent = new Intent(this, PayWaySelActivity.class);
				intent.putExtra("orderNum", order.getOrderId());
				intent.putExtra("orderPay", order.getOrderAmount());
				intent.putExtra("zfb_pay_id", order.getOrderNo());
				intent.putExtra("type", 1);
				startActivityForResult(intent, BaseActivity.CODE_ORDER_SUCCESS);
			} else if (status == 4) {// 确认收货
				// The progress dialog is shown before the task starts. Its cancel listener is the
				// dialog's way to react to a user cancel.
				if (receiveTask == null) {
					showProgress();
					receiveTask = confirmReceipt(orderId);
				}
			}
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BaseActivity.CODE_ORDER_SUCCESS) {
			// 从支付界面返回来，刷新订单
			if (loadTask == null) {
				loadTask = loadOrderDetail();
			}
			setResult(RESULT_OK);
		}
	}

	/**
	 * Despite its name, this starts a DeleteOrderTask for the given id and returns it.
	 */
	final AsyncTask reloadOrder(long orderId) {
		DeleteOrderTask task = new DeleteOrderTask(this, orderId);
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	private AsyncTask confirmReceipt(long id) {
		FinishOrderTask task = new FinishOrderTask(this, id);
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		return task;
	}

	private void showProgress() {
		progressDialog = new MyProgress(this,
				new OrderDetail0CancelListener(this));
		progressDialog.showDialog("提交中");
	}

	private void showCancelDialog() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("确认要取消该笔订单?");
		builder.setGravity(17);
		builder.setPositiveButton("确定", new OrderDetail0ConfirmListener(this));
		builder.setNegativeButton("取消", new OrderDetail0DismissListener(this));

		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	private void showDeleteDialog() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("确认要删除该笔订单?");
		builder.setGravity(17);
		builder.setPositiveButton("确定", new CreateOrderClickListener(this));
		builder.setNegativeButton("取消", new DismissDialogListener(this));

		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	private void showRefundingDialog() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("该笔订单正在退款处理中，为了您的利益，请等待退款完成后，再操作！");
		builder.setGravity(19);
		builder.setPositiveButton("确定", new DismissPromptListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Null-safe. cancel(true) also interrupts the background thread if the task is running.
	 */
	private void cancelTask(AsyncTask task) {
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (loadView != null)
			loadView.completeLoad();
		super.onDestroy();
		cancelTask(loadTask);
		cancelTask(reloadTask);
		cancelTask(extraTask);
		cancelTask(receiveTask);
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
