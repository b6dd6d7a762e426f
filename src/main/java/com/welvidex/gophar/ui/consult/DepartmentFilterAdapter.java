/*
 * Lists first-level departments in a filter list and registers itself as that list's click handler
 * in the constructor. setDepartments puts an "all departments" entry with id 0 ahead of the given
 * list, while setItems uses the list as given. One selectedIndex field drives row styling in
 * getView: blue text on white for the selected row, gray text on transparent for the others. A
 * click selects the row and hands its item to the hosting ConsultDoctorActivity, while
 * selectDepartment maps an item back to a row.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.IdNameItem;
import com.welvidex.gophar.ui.common.MyListView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：一级科室的适配器 
 */

public class DepartmentFilterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater inflater;
	private Activity activity;
	private List<IdNameItem> departments;

	/**
	 * -1 matches no position, so no row is highlighted until something sets a selection.
	 */
	private int selectedIndex = -1;

	public DepartmentFilterAdapter(Activity activity, MyListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		listView.setOnItemClickListener(this);
	}

	public void setDepartments(List<IdNameItem> departs) {
		departments = this.withAllDepartments(departs);
		notifyDataSetChanged();
	}

	public void setItems(List<IdNameItem> items) {
		departments = items;
		notifyDataSetChanged();
	}

	/**
	 * Builds a new list with the id 0 "all" entry at index 0, followed by every given item;
	 * departs must not be null.
	 */
	private List<IdNameItem> withAllDepartments(List<IdNameItem> departs) {
		List<IdNameItem> array = new ArrayList<IdNameItem>();
		IdNameItem d = new IdNameItem();
		d.setId(0);
		d.setName("全部科室");
		array.add(d);
		array.addAll(departs);
		return array;
	}

	@Override
	public int getCount() {
		// departments stays null until one of the setters runs, so the list shows no rows before
		// then.
		return departments == null ? 0 : departments.size();
	}

	@Override
	public Object getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.consult_filter_mylist_item, null);
			holder = new FilterViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textview);
			holder.iconView = (ImageView) convertView.findViewById(com.welvidex.cordova.R.id.icon);
			holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.colorlayout);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}

		holder.iconView.setVisibility(View.GONE);
		// Both branches set text color, background and icon, because a recycled row may still
		// carry the other state.
		if (selectedIndex == position) {
			holder.nameView.setTextColor(activity.getResources().getColor(
					com.welvidex.widget.R.color.blue_07));
			holder.colorLayout.setBackgroundColor(Color.WHITE);
			holder.iconView.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_consult_02));
		} else {
			holder.iconView.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_consult_03));
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.gray_22));
			holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		holder.nameView.setText(departments.get(position).getName());
		return convertView;
	}

	/**
	 * 按一级科室id选中对应的列表项，id为0时选中“全部科室”
	 */
	private void selectById(int deptId) {
		// Id 0 maps to index 0, which holds the "all" entry only when the list came from
		// setDepartments.
		if (deptId ==  0 ) {
			this.setSelectedIndex(0);
		} else {
			// The loop does not stop at a match, so the last row with that id wins; with no match
			// the previous selection is kept.
			for (int i = 0; i < departments.size(); i++) {
				if (departments.get(i).getId() == deptId) {
					this.setSelectedIndex(i);
				}
			}
		}
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	public void selectDepartment(IdNameItem dept) {
		long id = dept.getId();
		// id超过100的为二级科室，取其所属的一级科室
		if (id > 100) {
			selectById((int) (id / 100));
		} else {
			selectById((int) id);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from the view with id listView are handled, and the host activity must be a
		// ConsultDoctorActivity or the cast throws.
		switch (parent.getId()) {
		case R.id.listView:
			setSelectedIndex(position);
			((ConsultDoctorActivity) activity).selectDepartment(departments.get(position));
			break;
		}

	}

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	private class FilterViewHolder {
		ImageView iconView;
		TextView nameView;
		LinearLayout colorLayout;
	}

}
