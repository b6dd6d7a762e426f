/*
 * Returns a tapped search result to the caller: the clicked Region is taken from the list's
 * adapter at that position, put in a result Intent under "regionInfo" with RESULT_OK, and the
 * search screen then finishes.
 */
package com.welvidex.gophar.ui.main.region;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.model.Region;

/**
 * 点击搜索结果的某一条项目的监听
 */
class CityItemClickListener2 implements AdapterView.OnItemClickListener {
    final CitySearchActivity activity;

    CityItemClickListener2(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = (Region) parent.getAdapter().getItem(position);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("regionInfo", region));
        activity.finish();
    }
}
