/*
 * Receives the result of an address picture upload and then continues the save. A new address goes
 * through the check task and an existing one through the save task. Up to two returned paths are
 * copied into the picture fields; a list of any other size leaves them untouched.
 */
package com.welvidex.gophar.ui.address;

import android.text.TextUtils;

import com.welvidex.model.PatientProfile;
import com.welvidex.gophar.ui.comment.PicUploadHelper;

import java.util.List;

class AddressCommentCallback implements PicUploadHelper.UploadCallback {

    final AddressEditActivity activity;
    final PatientProfile address;

    AddressCommentCallback(AddressEditActivity activity, PatientProfile address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onComplete(List<String> paths) {
        // Empty paths are skipped so the existing value is kept, e.g. ["", "b.jpg"] sets only
        // pic2.
        if (paths.size() == 1) {
            if (!TextUtils.isEmpty(paths.get(0))) {
                address.setPic1(paths.get(0));
            }
        } else if (paths.size() == 2) {
            if (!TextUtils.isEmpty(paths.get(0))) {
                address.setPic1(paths.get(0));
            }

            if (!TextUtils.isEmpty(paths.get(1))) {
                address.setPic2(paths.get(1));
            }
        }
        if (activity.newAddress) {
            // Guarded so that a second completion does not start a duplicate check while one is
            // still held in queryTask.
            if (activity.queryTask == null) {
                activity.queryTask = activity.startCheckTask(address);
            }
        } else {
            if (!activity.newAddress) {
                // Copies in the id of the address being edited, so the server updates that entry.
                address.setAddrId(activity.address.getAddrId());
                activity.imageTask = activity.startSaveTask(address);
            }
        }
    }

    @Override
    public void onError(String message) {
        activity.toastShortInfo(message);
        activity.progressDialog.dismiss();
    }
}
