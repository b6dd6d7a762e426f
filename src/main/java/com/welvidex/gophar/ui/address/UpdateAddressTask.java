/*
 * Saves changes to an existing address on the server in the background. Then, on the UI thread, it
 * closes the progress dialog. It either shows the error or returns the updated address to the
 * caller and finishes.
 */
package com.welvidex.gophar.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.model.PatientProfile;

class UpdateAddressTask extends AsyncTask<Void, Void, Void> {

    final AddressEditActivity activity;
    Exception error;
    final PatientProfile address;

    UpdateAddressTask(AddressEditActivity activity, PatientProfile address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return requestUpdate(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showUpdateResult(aVoid);
    }

    /**
     * Stores any exception instead of throwing it; the method always returns null.
     */
    protected Void requestUpdate(Void... voids) {
        try {
            activity.getAppClient().updateAddress(address);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void showUpdateResult(Void aVoid) {
        // imageTask is cleared because AddressCommentCallback stores the save task in that field.
        activity.imageTask = null;
        activity.progressDialog.dismiss();
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            activity.toastLongInfo("修改成功");
            Intent intent = new Intent();
            intent.putExtra("address", address);
            // The type extra lets the receiver tell an edit result from an add result, since
            // AddAddressTask sends only the address.
            intent.putExtra("type", BaseActivity.CODE_EDIT_ADDRESS);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
