/*
 * Loads the followed hospitals in the background for the attention fragment, moving its load view
 * through start and then complete or error. On success it swaps in the fragment's hospital list
 * and notifies its adapter, and shows the empty layout when no hospital comes back.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.HospitalInfo;

import java.util.List;

class LoadListTask extends AsyncTask<Void, Void, List<HospitalInfo>>{

    final HospitalAttentionFragment owner;

    Exception error;

    LoadListTask(HospitalAttentionFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.loadView.startLoad();
    }

    @Override
    protected List<HospitalInfo> doInBackground(Void... voids) {
        List<HospitalInfo> items = null;
        try {
            items = owner.activity.getAppClient().getFocusHospitals();

        } catch (Exception e) {
            error = e;
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<HospitalInfo> items) {
        owner.loadTask = null;
        if(error == null){
            owner.loadView.completeLoad();
            // An empty list shows the no-follow layout; any other hides it again in case an
            // earlier load had shown it.
            if (items.size() == 0) {
                owner.noFocusLayout.setVisibility(View.VISIBLE);
            } else {
                owner.noFocusLayout.setVisibility(View.GONE);
            }
            owner.hospitals = items;
            owner.adapter.notifyDataSetChanged();
        }else{
            owner.loadView.setError(error.getMessage());
        }
    }
}
