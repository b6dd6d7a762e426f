/*
 * Shows service orders in a ListView, with one recycled row per order. Each row carries the price,
 * doctor details, pay status and, for appointment orders, the booked slot. Rows are filled in
 * getView from the items list, which addItems extends and clearItems empties. The mode given at
 * construction picks the type icon for every row and decides whether appointment times are parsed.
 * Doctor avatars load asynchronously through a Volley ImageLoader backed by a bitmap memory cache.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.ServiceOrder;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	
	private Context context;	
	private ListView listView;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;	
	/**
	 * Turns each doctor's head-image value into the avatar URL requested in getView.
	 */
	private GopharClient imageUrlHelper;
	private ImageLoader.ImageListener imageListener;
    private int mode; // 列表的服务类型，决定类型图标
	private List<ServiceOrder> items = null;	
	private ServiceOrder placeholderOrder;
	
	public OrderListAdapter(Context context, int mode, ListView listView, GopharClient imageUrlHelper) {
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(this.context);
		this.imageUrlHelper = imageUrlHelper;
		this.mode = mode;
		
		// Each adapter builds its own Volley request queue. The ImageLoader looks up each URL in
		// the BitmapMemoryCache before issuing a request on that queue.
		RequestQueue requestQueue  = Volley.newRequestQueue(this.context);
		imageLoader  = new ImageLoader(requestQueue, new BitmapMemoryCache());
		this.items = new ArrayList<ServiceOrder>();
		
		this.placeholderOrder = new ServiceOrder();
	}
	
	private GopharClient getImageUrlHelper() {
		return imageUrlHelper;
	}
	
	public void addItems(List<ServiceOrder> orders) {
		// Appends rather than replaces, so successive batches accumulate; notifyDataSetChanged
		// makes the ListView redraw with the new rows.
		this.items.addAll(orders);
		this.notifyDataSetChanged();
	}
	
	public void clearItems() {
		// This does not notify the ListView. The removal shows only once notifyDataSetChanged is
		// next called, for example by addItems.
		this.items.clear();
	}	
	
	@Override
	public int getCount() {
		return items != null? items.size() : 0;
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are the orders' business ids, not list positions.
		return items.get(position).getBusiId();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	/**
	 * Keeps a row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind during scrolling.
	 */
	private class ViewHolder
	{
		private TextView nameText;
		private TextView deptText;
		private TextView hospitalText;
		private TextView priceText;
		private TextView statusText;
		private TextView titleText;
		private TextView timeText;
		private TextView apptTimeText;
		private ImageView typeImage;
		private CircleImageView avatarImage;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is stored as the tag; otherwise the holder is taken back from the tag.
		if (convertView == null) {			
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.payconsult_order_acitviy_list_item_layout, null);
			
			holder.nameText = (TextView)convertView.findViewById(R.id.txtName);
			holder.deptText = (TextView)convertView.findViewById(R.id.txtDpmt);
			holder.hospitalText = (TextView)convertView.findViewById(R.id.txtHos);
			holder.priceText = (TextView)convertView.findViewById(R.id.txtPrice);
			holder.statusText = (TextView)convertView.findViewById(R.id.txtStatus);
			holder.timeText = (TextView)convertView.findViewById(R.id.txtTime);
			holder.titleText = (TextView)convertView.findViewById(R.id.txtTitle);
			holder.typeImage = (ImageView)convertView.findViewById(R.id.imgType);
			holder.avatarImage = (CircleImageView)convertView.findViewById(R.id.imgAvatar);
			holder.apptTimeText = (TextView) convertView.findViewById(R.id.txt_appt_time);
			convertView.setTag(holder);					
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rewritten on each call, because a recycled row still shows the previous
		// order's values.
		holder.priceText.setText(MoneyFormatter.formatPrice(items.get(position).getOrderPrice()));
		holder.timeText.setText(items.get(position).getOrderTime());
		holder.nameText.setText(items.get(position).getDoctorCard().getName());
		holder.titleText.setText(items.get(position).getDoctorCard().getJobTitle());
		// An empty department hides the line. A non-empty one makes it visible again, since a
		// recycled row may have hidden it.
		if (TextUtils.isEmpty(items.get(position).getDoctorCard().getDepartment())){
			holder.deptText.setVisibility(View.GONE);
		}else {
			holder.deptText.setVisibility(View.VISIBLE);
			holder.deptText.setText(items.get(position).getDoctorCard().getDepartment());
		}
		String test;
		// A missing hospital name falls back to the hospital_name string resource.
		if (TextUtils.isEmpty(items.get(position).getDoctorCard().getHospital())) {
			test = context.getString(R.string.hospital_name);
		}
		else {
			test = items.get(position).getDoctorCard().getHospital();
		}		
		holder.hospitalText.setText(test);
		holder.timeText.setText(items.get(position).getOrderTime());
		// Hidden by default; only mode 2 with both start and end times turns the appointment line
		// back on.
		holder.apptTimeText.setVisibility(View.GONE);

		int status = items.get(position).getPayStatus();
		// end and now stay 0 unless the mode 2 branch parses them. In modes 0 and 1, both are 0,
		// so the status 1 check now > end is false and the row is styled as not expired.
		long end = 0;
		long now = 0;
		if (mode == 0) {
			holder.typeImage.setImageResource(R.drawable.icon_service_detail_01);
		}else if (mode == 1) {
			holder.typeImage.setImageResource(R.drawable.icon_service_detail_02);
		}else if (mode == 2) {
			// The appointment line reads as the day, its weekday, then the start and end hours,
			// for example 09:00 ~ 09:30.
			if (!items.get(position).getStartTime().isEmpty() && !items.get(position).getEndTime().isEmpty()) {
				// The slot end in milliseconds, compared below with the server time to decide
				// whether a status 1 appointment has expired.
				end = DateUtils.parseDate(items.get(position).getEndTime(), "yyyy-MM-dd HH:mm").getTimeInMillis();
				holder.typeImage.setImageResource(R.drawable.icon_service_detail_16);
				holder.apptTimeText.setVisibility(View.VISIBLE);
				String start = items.get(position).getStartTime();
				String end2 = items.get(position).getEndTime();
				// The day is reformatted as yyyy-MM-dd, and that same string feeds getWeekdayName
				// for the weekday label.
				String day = DateUtils.formatDate(DateUtils.parseDay(start), "yyyy-MM-dd");
				String week = DateUtils.getWeekdayName(day);
				String sHour = DateUtils.formatDate(DateUtils.parseDate(start, "yyyy-MM-dd HH:mm") ,"HH:mm");
				String eHour = DateUtils.formatDate(DateUtils.parseDate(end2,"yyyy-MM-dd HH:mm") ,"HH:mm");
				String queue = items.get(position).getQueueNo();
				// Server time from sysDate is used rather than the device clock. If sysDate is
				// empty, now stays 0 and the slot never counts as expired.
				if (!items.get(position).getSysDate().isEmpty()) {
					now = DateUtils.parseDate(items.get(position).getSysDate(), "yyyy-MM-dd HH:mm").getTimeInMillis();
				}
				// Status 1 omits the queue number; every other status appends it in parentheses,
				// e.g. queue 12 adds (12号).
				if(status == 1){
					holder.apptTimeText.setText(day + " " + week + " " + sHour + " ~ " + eHour);
				}else {
					holder.apptTimeText.setText(day + " " + week + " " + sHour + " ~ " + eHour + " (" + queue + "号)");
				}
			}

		}
		String ss2 = items.get(position).getStatusText();
		// Status decides the colors of both the status text and the appointment line, and
		// setSelected marks that line as active or inactive. Values outside 0 to 5 leave the
		// recycled row's status text and colors as they were.
		switch(status){
        case 0:
        case 5:
            holder.apptTimeText.setTextColor(context.getResources().getColor(R.color.gray_22));
            holder.apptTimeText.setSelected(false);
            holder.statusText.setTextColor(context.getResources().getColor(com.welvidex.qrcode.R.color.gray_04));
            holder.statusText.setText(ss2);
        	break;
            // Status 1 is red. Its appointment line is blue and selected unless the server time is
            // past the slot end.
            case 1:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.red_13));
                holder.statusText.setText(ss2);
                // 系统时间晚于预约结束时间则视为过期
                if(now > end){
                    holder.apptTimeText.setText("预约已过期");
                    holder.apptTimeText.setTextColor(context.getResources().getColor(R.color.gray_22));
                    holder.apptTimeText.setSelected(false);
                }else{
                    holder.apptTimeText.setTextColor(context.getResources().getColor(R.color.blue_18));
                    holder.apptTimeText.setSelected(true);
                }
                break;
            case 2:
                holder.statusText.setTextColor(context.getResources().getColor(com.welvidex.qrcode.R.color.green_01));
                holder.statusText.setText(ss2);
                holder.apptTimeText.setTextColor(context.getResources().getColor(R.color.blue_18));
                holder.apptTimeText.setSelected(true);
            	break;
            case 3:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.gray_19));
                holder.statusText.setText(ss2);
                holder.apptTimeText.setTextColor(context.getResources().getColor(R.color.blue_18));
                holder.apptTimeText.setSelected(true);
            	break;
            case 4:
                holder.apptTimeText.setTextColor(context.getResources().getColor(R.color.gray_22));
                holder.apptTimeText.setSelected(false);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.red_13));
                holder.statusText.setText(ss2);
            	break;
        }
		// The border is reapplied on every bind. The URL comes from getImageUrl with the head
		// image and 1.
		holder.avatarImage.setBorderWidth(1);
		holder.avatarImage.setBorderColor(context.getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
		String url = getImageUrlHelper().getImageUrl(items.get(position).getDoctorCard().getHeadImage(), 1);
		// img_doctor_default is shown until the bitmap arrives and also when the request fails.
		imageListener= ImageLoader.getImageListener( holder.avatarImage, R.drawable.img_doctor_default, R.drawable.img_doctor_default);
		imageLoader.get(url, imageListener);
	
		return convertView;
	}
}
