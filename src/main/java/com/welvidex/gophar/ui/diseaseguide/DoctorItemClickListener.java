/*
 * Click handler that tells the adapter's activity to clear its history; the adapter attaches it to
 * the image in the index -5 header row.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.view.View;

class DoctorItemClickListener implements View.OnClickListener
{
	final DoctorListAdapter adapter;
	DoctorItemClickListener(DoctorListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v)
	{
		adapter.activity.clearHistory();
	}
}
