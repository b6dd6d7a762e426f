/*
 * Click listener that opens the hot product link from the loaded home data through UrlDispatcher,
 * using the activity of the fragment that the load task belongs to.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.HomeData;
import com.welvidex.gophar.util.UrlDispatcher;

class PrimaryLinkClickListener implements View.OnClickListener {
    final LoadPackageTask task;
    final HomeData data;

    PrimaryLinkClickListener(LoadPackageTask task, HomeData data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        UrlDispatcher.dispatch(task.page.activity, data.getHotProduct());
    }
}
