/*
 * Gates the consult action on DoctorDetailActivity's network type: types 0 and 2 each show a long
 * warning toast and stop, and any other value calls consultNow.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class NetStatusClickListener implements View.OnClickListener {
    final DoctorDetailActivity activity;

    NetStatusClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int info = activity.getNetStatus().getNetworkType();
        if (info == 0) {
            activity.toastLongInfo("网络异常,无法启用咨询");
        } else if (info == 2) {
            activity.toastLongInfo("当前使用gprs网络无法使用咨询");
        } else {
            activity.consultNow();
        }
    }
}
