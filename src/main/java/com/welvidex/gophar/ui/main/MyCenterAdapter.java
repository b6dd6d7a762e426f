/*
 * Adapts a list of maps with "title" and "icon" keys to rows. A row whose title is empty inflates
 * a blank layout. Other rows show an icon drawable resolved from the icon value plus the title.
 * Rows at positions 0, 2, 7 and 9 report as disabled. Views are inflated fresh on every call and
 * convertView is not reused.
 */
package com.welvidex.gophar.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.Map;

public class MyCenterAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;

	public MyCenterAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView read items directly.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The positions are fixed, so these indices must match the order of the supplied list.
		if (position == 0 || position == 2 || position == 7 || position == 9) {
			return false;
		}
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Every map needs a non-null title, because equals is called on it.
		if (items.get(position).get("title").equals("")) {
			//显示空白
			view = inflater.inflate(R.layout.mycenter_fragment_empty_view_layout, null);
		} else {
			view = inflater.inflate(R.layout.main_mycenter_fragment_listitem, null);
			ImageView icon = (ImageView) view.findViewById(com.welvidex.cordova.R.id.icon);
			TextView title = (TextView) view.findViewById(com.welvidex.share.R.id.title);
			View line = view.findViewById(R.id.line);
			
			// The divider line is hidden at these four positions.
			if (position == 1 || position == 6 || position == 8 || position == 12) {
				line.setVisibility(View.GONE);
			}

			// The icon value, whatever its type, is turned into a string and parsed as a drawable
			// resource id. A non-numeric value throws NumberFormatException.
			icon.setImageDrawable((context.getResources()).getDrawable(Integer.parseInt(items
					.get(position).get("icon") + "")));
			title.setText(items.get(position).get("title") + "");
		}

		return view;
	}
}
