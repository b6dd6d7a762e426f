/*
 * Handles a dialog button on Consult2Activity. It opens AdsActivity on a fixed advertisement page
 * with sharing turned on, then dismisses the dialog and clears the activity's micDialog reference.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;
import android.content.Intent;

import com.welvidex.gophar.ui.main.AdsActivity;
import com.welvidex.model.Advertisement;

class AdsDialogClickListener implements DialogInterface.OnClickListener {
    final Consult2Activity activity;

    AdsDialogClickListener(Consult2Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent(activity, AdsActivity.class);
        // The Advertisement is built here with a fixed page path and title and an empty cover
        // picture. It is passed under the "home_ads" extra.
        Advertisement ads = new Advertisement();
        ads.setAdPath("http://www.vendor.example/ad/20150525-01.html");
        ads.setAdName("听不到声音怎么办?");
        ads.setCoverPicture("");
        intent.putExtra("home_ads", ads);
        intent.putExtra("show_share", true);
        activity.startActivity(intent);
        dialog.dismiss();
        // Nulling micDialog after dismissing marks that the activity no longer holds this dialog.
        activity.micDialog = null;
    }
}
