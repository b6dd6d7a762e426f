/*
 * Feeds a list view of orders, one row per order showing its number, time, amount and a colored
 * status, with each row holding its own non-scrolling list of the order's goods. The load task
 * fills it through addOrders and clearOrders. getView reuses row views through a holder kept in
 * the row's tag and, on every bind, rebuilds the nested goods list with a fresh SimpleAdapter
 * built from the order's drug list. Orders live only in the in-memory list created by the
 * constructor.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.model.Order;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    /**
     * Set to an empty list in the constructor; the null check in getCount only matters if this
     * field is reassigned.
     */
    private List<Order> orders = null;
    private LayoutInflater inflater;

    public OrderListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
        this.orders = new ArrayList<Order>();
    }

    /**
     * Appends rather than replaces, so a caller doing a full reload clears first;
     * notifyDataSetChanged makes the list view redraw.
     */
    public void addOrders(List<Order> orders) {
        this.orders.addAll(orders);
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify the list view by itself; the load task calls addOrders right after, and that
     * notification redraws the rows.
     */
    public void clearOrders() {
        orders.clear();
    }

    /**
     * True for any status code of 2 or less, negative codes included; codes 0 to 2 share a color
     * group in getView with code 3.
     */
    public boolean isEarlyStatus(int status) {
        if (status <= 2) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The order's own id serves as the row id, so ids follow orders rather than positions.
        return orders.get(position).getOrderId();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates and looks up the child views only for a new row; a recycled row already carries
        // its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_acitviy_list_item_layout, null);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.txtOrderNum);
            holder.orderTimeView = (TextView) convertView.findViewById(R.id.txtOrderTime);
            holder.orderAmountView = (TextView) convertView.findViewById(R.id.txtOrderAmount);
            holder.orderStatusView = (TextView) convertView.findViewById(R.id.txtOrderStatus);
            holder.goodsListView = (NoScrollListView) convertView.findViewById(R.id.order_goods_listview);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        // Pads the id with zeros to at least eight digits, so id 1234 shows as 00001234; longer
        // ids are shown in full.
        holder.orderNumView.setText(String.format("%08d", orders.get(position).getOrderId()));
        holder.orderTimeView.setText(orders.get(position).getGenerateTime());
        holder.orderAmountView.setText(MoneyFormatter.formatPrice(orders.get(position).getOrderAmount()));
        // 根据订单状态码显示不同的订单状态文案和颜色
        int status = orders.get(position).getOrderStatus();
        String statusStr = orders.get(position).getOrderStatusText();
        // Codes 0 to 3, codes 4 and 5, and codes 6, 7 and 99 each get their own color; any other
        // code leaves the status text and color as they were on the reused row.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
                holder.orderStatusView.setTextColor(context.getResources().getColor(R.color.consultfontcolor));
                holder.orderStatusView.setText(statusStr);
                break;
            case 4:
            case 5:
                holder.orderStatusView.setTextColor(context.getResources().getColor(R.color.green_01));
                holder.orderStatusView.setText(statusStr);
                break;
            case 6:
            case 7:
            case 99:
                holder.orderStatusView.setTextColor(context.getResources().getColor(R.color.gray_04));
                holder.orderStatusView.setText(statusStr);
                break;
            default: break;
        }

        // Runs on every bind, since a recycled row may now belong to a different order.
        bindGoodsList(holder.goodsListView, position);

        return convertView;
    }

    /**
     * Cached child views of one row, stored in that row's tag.
     */
    private class ViewHolder {
        private TextView orderNumView;
        private TextView orderTimeView;
        private TextView orderAmountView;
        private TextView orderStatusView;
        private NoScrollListView goodsListView;
    }

    /**
     * Turns each drug of the order into a map whose four keys line up, in order, with the four
     * text views of the goods row layout; the count gets an x prefix, so 3 shows as x3. A new
     * SimpleAdapter replaces any earlier one on the nested list.
     */
    private void bindGoodsList(NoScrollListView goodsListView, int position) {
        getItemId(position);

        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        String goodsName;
        String goodsCompany;
        String goodsPrice;
        for (int i = 0; i < orders.get(position).getDrugs().size(); i++) {

            goodsName = orders.get(position).getDrugs().get(i).getDrugName();
            int gcount = orders.get(position).getDrugs().get(i).getDrugNum();
            goodsCompany = orders.get(position).getDrugs().get(i).getCompany();
            goodsPrice = MoneyFormatter.formatPrice(orders.get(position).getDrugs().get(i).getPrice());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goodsName", goodsName);
            map.put("goodsCount", "x" + gcount);
            map.put("goodsCompany", goodsCompany);
            map.put("goodsPrice", goodsPrice);

            listData.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, listData,
                R.layout.order_list_goods_list_item_layout, new String[]{"goodsName", "goodsCount", "goodsCompany", "goodsPrice"},
                new int[]{R.id.txtGoodsName, R.id.txtGoodsCount, R.id.txtGoodsCompany, R.id.txtGoodsPrice});
        goodsListView.setAdapter(adapter);
    }
}
