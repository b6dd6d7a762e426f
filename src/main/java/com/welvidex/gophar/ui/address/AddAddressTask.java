/*
 * Sends a new address to the server off the UI thread, then reports the outcome to the edit screen
 * on the UI thread. The request stores any exception in error instead of throwing it.
 * showAddResult checks that field to choose between an error toast and the success path, which
 * returns the address and finishes.
 */
package com.welvidex.gophar.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvidex.model.PatientProfile;

class AddAddressTask extends AsyncTask<Void, Void, Long> {

    final AddressEditActivity activity;
    Exception error;
    final PatientProfile address;

    AddAddressTask(AddressEditActivity activity, PatientProfile address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        return requestAdd(voids);
    }

    @Override
    protected void onPostExecute(Long aVoid) {
        showAddResult(aVoid);
    }

    /**
     * Returns the id the server assigns, or null after recording the exception.
     */
    protected Long requestAdd(Void... voids) {
        try {
            return activity.getAppClient().addAddress(address);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    protected void showAddResult(Long aVoid) {
        // Clearing queryTask lets AddressCommentCallback start another check task once this one
        // has ended.
        activity.queryTask = null;
        activity.progressDialog.dismiss();
        if(error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            // The new id is written into the same object before it is returned, so the manage list
            // can later match this entry by getAddrId.
            address.setAddrId(aVoid.longValue());
            intent.putExtra("address", address);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
