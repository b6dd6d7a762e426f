/*
 * List adapter over the up to five nickname and phone slots of an AlarmSettings object, each shown
 * as a row with a delete link. Slots fill from the first: the row count stops at the first empty
 * nickname, and removeEntry shifts later slots forward so the filled ones stay contiguous. Delete
 * links call back through FamilyNumDeleteListener, which removes the slot and then refreshes the
 * list.
 */
package com.welvidex.gophar.ui.health;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.model.AlarmSettings;
import com.welvidex.zunyiyun.R;

public class FamilyNumAdapter extends BaseAdapter {

	private AlarmSettings info;
	private LayoutInflater inflater;
	Context context;
	
	public FamilyNumAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setInfo(AlarmSettings info) {
		this.info = info;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Counts filled slots up to the first empty nickname; e.g. nicknames 1 and 2 set with 3
		// empty gives 2 rows, even if 4 or 5 are set.
		if(info == null || TextUtils.isEmpty(info.getNickName1()))
			return 0;
		if(TextUtils.isEmpty(info.getNickName2()))
			return 1;
		if(TextUtils.isEmpty(info.getNickName3()))
			return 2;
		if(TextUtils.isEmpty(info.getNickName4()))
			return 3;
		if(TextUtils.isEmpty(info.getNickName5()))
			return 4;
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.health_family_num_manager_item, null);
		TextView deleteView = (TextView)convertView.findViewById(R.id.txt_del);
		TextView infoView = (TextView)convertView.findViewById(R.id.txt_info);
		
		// Each row's delete link holds its own position, so the removal targets the slot shown in
		// that row.
		deleteView.setOnClickListener(new FamilyNumDeleteListener(this, position));
		
		// Row text is "nickname , phone" for the slot at this position; a slot with an empty
		// nickname leaves the layout's own text.
		if(position == 0 && !TextUtils.isEmpty(info.getNickName1())) {
			infoView.setText(info.getNickName1() + " , " + info.getPhone1());
		}
		else if(position == 1 && !TextUtils.isEmpty(info.getNickName2())) {
			infoView.setText(info.getNickName2() + " , " + info.getPhone2());
		}
		else if(position == 2 && !TextUtils.isEmpty(info.getNickName3())) {
			infoView.setText(info.getNickName3() + " , " + info.getPhone3());
		}
		else if(position == 3 && !TextUtils.isEmpty(info.getNickName4())) {
			infoView.setText(info.getNickName4() + " , " + info.getPhone4());
		}
		else if(position == 4 && !TextUtils.isEmpty(info.getNickName5())) {
			infoView.setText(info.getNickName5() + " , " + info.getPhone5());
		}
		
		return convertView;
	}

	/**
	 * 删除指定下标处的一项
	 * @param pos 下标
	 */
	void removeEntry(int pos) {
		if (info == null)
			return;
		
		// Shifts every later slot up by one and blanks slot 5; e.g. removing position 1 from A, B,
		// C leaves A, C and empty slots. Any other pos changes nothing. The list only redraws when
		// the caller then calls notifyDataSetChanged.
		if (pos == 0) {
			info.setNickName1(info.getNickName2());
			info.setPhone1(info.getPhone2());
			info.setNickName2(info.getNickName3());
			info.setPhone2(info.getPhone3());
			info.setNickName3(info.getNickName4());
			info.setPhone3(info.getPhone4());
			info.setNickName4(info.getNickName5());
			info.setPhone4(info.getPhone5());
			info.setNickName5("");
			info.setPhone5("");
		} else if (pos == 1) {
			info.setNickName2(info.getNickName3());
			info.setPhone2(info.getPhone3());
			info.setNickName3(info.getNickName4());
			info.setPhone3(info.getPhone4());
			info.setNickName4(info.getNickName5());
			info.setPhone4(info.getPhone5());
			info.setNickName5("");
			info.setPhone5("");
		} else if (pos == 2) {
			info.setNickName3(info.getNickName4());
			info.setPhone3(info.getPhone4());
			info.setNickName4(info.getNickName5());
			info.setPhone4(info.getPhone5());
			info.setNickName5("");
			info.setPhone5("");
		} else if (pos == 3) {
			info.setNickName4(info.getNickName5());
			info.setPhone4(info.getPhone5());
			info.setNickName5("");
			info.setPhone5("");
		} else if (pos == 4) {
			info.setNickName5("");
			info.setPhone5("");
		}
	}
}
