/*
 * Starts the city-selection task for the tapped hot-city grid entry, read with getItemAtPosition.
 * It does this only while owner.cityTask is null, so taps made during a running selection are
 * ignored.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;
import android.widget.AdapterView;

import com.welvidex.model.Region;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity owner;

    CityItemClickListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Region city = (Region)parent.getItemAtPosition(position);
        if (owner.cityTask == null)
        {
            owner.cityTask = owner.startCityTask(city.getRegionId(), city.getRegionName());
        }
    }
}
