/*
 * Loads the user's recipient addresses in the background and, on the UI thread, clears loadTask,
 * fills the adapter and stores the list on the activity. The selected address's id, or 0 when none
 * is selected, decides which row gets the default badge. An empty list shows the empty view; a
 * non-empty one shows the option layout and hides the empty view; a failure puts the error message
 * on the load view.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.PatientProfile;

import java.util.List;

/**
 * 功能：加载收件人
 */
class ReceiptAddressLoadTask extends AsyncTask<Void, Void, List<PatientProfile>> {
    Exception error;
    final SelectReceiptAddressActivity activity;

    ReceiptAddressLoadTask(SelectReceiptAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    protected List<PatientProfile> doInBackground(Void... param) {
        List<PatientProfile> result = null;
        try {
            result = activity.getAppClient().getReceiptAddresses();
        }catch (Exception err) {
            error = err;
            err.printStackTrace();
        }
        return result;
    }
    @Override
    protected void onPostExecute(List<PatientProfile> result) {
        onReceiptsLoaded(result);
    }

    protected void onReceiptsLoaded(List<PatientProfile> result) {
        activity.loadTask =null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.adapter.setData(result,activity.selectedAddress == null ? 0 : activity.selectedAddress.getAddrId(),activity.type);
            activity.addressList = result;
            if (result.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }else {
                activity.optionLayout.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            }
        }else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
