/*
 * Starts the selection task for a tapped search result. No headers are added to the search list,
 * so position indexes its adapter directly. The cityTask check ignores taps while a selection is
 * pending.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;
import android.widget.AdapterView;

import com.welvidex.model.Region;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity owner;

    SearchItemClickListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Region city = (Region)parent.getAdapter().getItem(position);

        if (owner.cityTask == null)
        {
            owner.cityTask = owner.startCityTask(city.getRegionId(), city.getRegionName());
        }
    }
}
