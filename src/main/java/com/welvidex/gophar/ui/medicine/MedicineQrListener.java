/*
 * Opens the QR code scanner when the title bar's right button is clicked, passing the current
 * network type and the app name string. It starts the scanner for a result under the base
 * activity's barcode request code.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.NetworkTypeDetector;
import com.welvidex.qrcode.activity.QRCodeCaptureActivity;

import org.achartengine.R;

class MedicineQrListener implements TitleView.OnRightClickListener {
    final MedicineActivity activity;

    MedicineQrListener(MedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        NetworkTypeDetector networkTypeDetector = new NetworkTypeDetector(activity);
        Intent intent = new Intent(activity, QRCodeCaptureActivity.class);
        intent.putExtra("netState", networkTypeDetector
                .getNetworkType()).putExtra("appName",
                activity.getString(R.string.app_name));
        // The scan result returns to the activity's onActivityResult with this request code.
        activity.startActivityForResult(intent, BaseActivity.CODE_BARCODE);
    }
}
