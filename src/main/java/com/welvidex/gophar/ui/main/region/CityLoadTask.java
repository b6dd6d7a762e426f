/*
 * Downloads the full city list in the background for CityListActivity. On success it redraws the
 * list, replaces the contents of the activity's cities and saves them to preferences; on failure
 * it shows the error message as a short toast.
 */
package com.welvidex.gophar.ui.main.region;

import android.os.AsyncTask;

import com.welvidex.model.Region;

import java.util.List;

/**
 * 城市列表加载器
 */
class CityLoadTask extends AsyncTask<Void, Void, List<Region>>{

    final CityListActivity owner;

    /**
     * Set on the background thread and checked in onCitiesLoaded to pick the branch.
     */
    Exception loadError;

    CityLoadTask(CityListActivity activity){
        this.owner = activity;
    }

    @Override
    protected List<Region> doInBackground(Void... params) {

        List<Region> cities = null;
        try {
            cities = owner.getAppClient().getCityList();
        } catch (Exception e) {
            loadError = e;
        }
        return cities;
    }

    @Override
    protected void onPostExecute(List<Region> result) {

        onCitiesLoaded(result);
    }

    protected void onCitiesLoaded(List<Region> result)
    {
        // Cleared in both outcomes; on failure the list already on screen stays as it was.
        owner.loadCitiesTask = null;
        if (loadError == null)
        {
            owner.showCities(result);
            // Refilled in place, so the list object the activity passed to the search adapter now
            // holds the new cities; saveCityList reads this list, so it must come after.
            owner.cities.clear();
            owner.cities.addAll(result);
            owner.saveCityList();
        }
        else
        {
            owner.toastShortInfo(loadError.getMessage());
        }
    }
}
