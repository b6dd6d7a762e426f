/*
 * Row delete handler that removes its slot from the adapter, marks the activity modified and
 * redraws the list; the adapter's context must be a FamilyNumManagerActivity.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class FamilyNumDeleteListener implements View.OnClickListener {

	final FamilyNumAdapter adapter;
	final int position;
	
	FamilyNumDeleteListener(FamilyNumAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View arg0) {
		// 在adapter中进行删除操作
		adapter.removeEntry(position);
		
		// 设置当前状态已经修改
		((FamilyNumManagerActivity)adapter.context).setModified(true);
		adapter.notifyDataSetChanged();
	}

}
