/*
 * Shows one row per schedule entry, with a date and a status button whose label, color, selected
 * and enabled states come from the entry's status code. A button click passes the entry's schedule
 * time and position to the hosting DoctorDetailActivity3.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.model.ScheduleEntry;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：适配日期服务预约状态
 */

public class DoctorScheduleAdapter extends BaseAdapter{
	List<ScheduleEntry> schedules;
	private LayoutInflater inflater;
	Context context;
	
	public DoctorScheduleAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		schedules = new ArrayList<ScheduleEntry>();
	}
	
    /**
     * Replaces the held entries with the contents of items; the adapter keeps its own list.
     */
    public void setSchedules(List<ScheduleEntry> items) {
    	schedules.clear();
    	schedules.addAll(items);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return schedules == null ? 0 : schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {  
            convertView = inflater.inflate(R.layout.consult_doc_schedul_item_layout, null); 
        }
        TextView txtTime = (TextView)convertView.findViewById(R.id.txt_time);
        Button btnOption = (Button)convertView.findViewById(R.id.btn_option);
		boolean enabled = true;
		boolean selected = false;
		String label;
		// Status 1 is bookable and enabled; 2 is full, selected and disabled; 0 is disabled and
		// gray. Any other code is selected and enabled with an empty label, and keeps the recycled
		// button's text color.
		switch (schedules.get(position).getStatus()) {
		case 1:
			label = "预约";
			btnOption.setTextColor(context.getResources().getColor(com.welvidex.share.R.color.white));
			break;
		case 2:
			selected = true;
			enabled = false;
			label = "已满";
			btnOption.setTextColor(context.getResources().getColor(com.welvidex.share.R.color.white));
			break;
		case 0:
			enabled = false;
			label = "暂无";
			btnOption.setTextColor(context.getResources().getColor(R.color.gray_39));
			break;
		default:
			selected = true;
			label = "";
			break;
		}
		// A null or empty time shows "--" instead of a formatted date.
		if(TextUtils.isEmpty(schedules.get(position).getScheduleTime()))
			txtTime.setText("--");
		else
			txtTime.setText(DateUtils.formatDateWithWeekday(schedules.get(position).getScheduleTime()));
		btnOption.setText(label);
		btnOption.setSelected(selected);
		btnOption.setEnabled(enabled);
		// A new listener is set on every bind to capture this row's position. Disabled buttons
		// deliver no clicks, so statuses 0 and 2 never reach it.
		btnOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DoctorDetailActivity3) context).startServiceDetail(schedules.get(position).getScheduleTime(),
						position);
			}
		});
        return convertView;
	}
}
