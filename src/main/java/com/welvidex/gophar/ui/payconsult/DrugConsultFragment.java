/*
 * Order list fragment built on ServiceOrderFragment with constructor value 3. It supplies the
 * adapter, loads orders from the app client, fills the adapter, and opens an order detail screen
 * for a tapped row. loadOrders runs off the UI thread in OrderListLoadTask.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.welvidex.model.Order;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.mycenter.OrderListAdapter;
import com.welvidex.gophar.ui.order.OrderDetail_0_Activity;
import com.welvidex.gophar.ui.order.OrderDetail_1_Activity;

import java.util.List;

/** 我的订单：药品订单 */
public class DrugConsultFragment extends ServiceOrderFragment {

	private OrderListAdapter adapter;

	public DrugConsultFragment() {
		super(3);
	}

	@Override
	ListAdapter createAdapter() {
		// The adapter is kept in a field because showOrders and onItemClick need its concrete
		// type.
		return adapter = new OrderListAdapter(getActivity(), listView);
	}

	@Override
	List loadOrders() throws Exception {
		return getBaseActivity().getAppClient().getOrders(20, 0);
	}

	@Override
	void showOrders(List orders) {
		// Cleared first so each load replaces the rows rather than appending to them.
		adapter.clearOrders();
		adapter.addOrders((List<Order>) orders);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Order order = (Order) adapter.getItem(position);
		// Type 2 orders open OrderDetail_1_Activity and all others open OrderDetail_0_Activity.
		// The row id is passed as order_id, so the adapter's ids must be order ids. is_cancelable
		// comes from the adapter's check of the order status.
		startActivityForResult(new Intent(getActivity(), order.getType() == 2 ? OrderDetail_1_Activity.class
				: OrderDetail_0_Activity.class).putExtra("order_id", id)
				.putExtra("is_cancelable", adapter.isEarlyStatus(order.getOrderStatus())), BaseActivity.CODE_CONSULT_RESULT);
	}
}
