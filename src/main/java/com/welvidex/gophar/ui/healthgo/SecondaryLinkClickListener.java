/*
 * Opens the hot brand link of the loaded home data through UrlDispatcher when clicked, reaching
 * the fragment's activity through the load task that created it.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.HomeData;
import com.welvidex.gophar.util.UrlDispatcher;

class SecondaryLinkClickListener implements View.OnClickListener {
    final LoadPackageTask task;
    final HomeData data;

    SecondaryLinkClickListener(LoadPackageTask task, HomeData data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        UrlDispatcher.dispatch(task.page.activity, data.getHotBrand());
    }
}
