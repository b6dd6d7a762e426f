/*
 * Copies a brand-specific account name to the clipboard when clicked, showing a confirmation toast
 * before the copy.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.ClipboardManager;
import android.view.View;

class FocusOnUsCopyListener implements View.OnClickListener {
    final FocusOnUsActivity activity;
    final ClipboardManager clipboard;

    FocusOnUsCopyListener(FocusOnUsActivity activity, ClipboardManager clipboard) {
        this.activity = activity;
        this.clipboard = clipboard;
    }

    @Override
    public void onClick(View v) {
        activity.toastShortInfo("复制微信公众号成功");
        // The brand checks run in order and the first match wins. If none match, the initial value
        // is what gets copied.
        String text = "";
        if(activity.getAppClient().isDefaultBrand()) {
            text = "demo_service_a";
        } else if(activity.getAppClient().isFirstCloudBrand()) {
            text = "示例服务号";
        } else if(activity.getAppClient().isSecondCloudBrand()) {
            text = "demo_service_b";
        }
        clipboard.setText(text);
    }
}
