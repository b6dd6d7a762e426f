/*
 * List adapter for one day's appointment slots in ServiceDetailActivity. setSlots replaces the
 * adapter's own copy of the slots. Each row shows the hour range and a button whose label and
 * state come from the slot status and the activity's selected hour. Tapping an enabled button
 * stores that hour in the activity and redraws the list, so only the matching row reads as chosen.
 */
package com.welvidex.gophar.ui.payconsult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.model.Schedule;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

/** 预约服务某天的时段列表 */
class ServiceAdapter extends BaseAdapter {

	final ServiceDetailActivity activity;
	/**
	 * The adapter's own list, so later changes to the caller's list do not affect the rows.
	 */
	private final List<Schedule.ScheduleSlot> slots = new ArrayList<Schedule.ScheduleSlot>();

	ServiceAdapter(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	void setSlots(List<Schedule.ScheduleSlot> items) {
		slots.clear();
		slots.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return slots.size();
	}

	@Override
	public Object getItem(int position) {
		return slots.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent and reused through convertView on later calls.
			convertView = activity.getLayoutInflater().inflate(R.layout.consult_doc_schedul_item_layout, null);
		}
		final Schedule.ScheduleSlot slot = slots.get(position);
		Button optionButton = (Button) convertView.findViewById(R.id.btn_option);
		((TextView) convertView.findViewById(R.id.txt_time)).setText(
				slot.formatHour(slot.getHour() - 1) + "~" + slot.formatHour(slot.getHour()));
		boolean selected = activity.getSelectedSlot() == slot.getHour();
		// The selected state comes first. Otherwise status 1 reads as bookable and any other
		// status as unavailable.
		optionButton.setText(selected ? "已选" : 1 == slot.getStatus() ? "预约" : "暂无");
		optionButton.setSelected(selected);
		// Only status 1 slots can be tapped.
		optionButton.setEnabled(1 == slot.getStatus());
		optionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setSelectedSlot(slot.getHour());
				// Redraws so the previously chosen row loses its selected state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
