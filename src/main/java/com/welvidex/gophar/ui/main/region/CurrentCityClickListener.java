/*
 * Starts the selection task for the located city shown in the list header, but only once
 * selectedCity is set and no other selection is already pending.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;

class CurrentCityClickListener implements View.OnClickListener {

    final CityListActivity owner;

    CurrentCityClickListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedCity != null && owner.cityTask == null)
        {
            owner.cityTask = owner.startCityTask(owner.selectedCity.getRegionId(), owner.selectedCity.getRegionName());
        }
    }
}
