/*
 * Opens a fixed web profile address with an ACTION_VIEW intent when clicked, letting the system
 * choose the handling app.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FocusOnUsWeiboListener implements View.OnClickListener {
    final FocusOnUsActivity activity;

    FocusOnUsWeiboListener(FocusOnUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://weibo.com/exampleaccount");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
