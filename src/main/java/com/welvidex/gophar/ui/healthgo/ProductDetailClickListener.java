/*
 * Opens the URL of the SceneInfo given at construction through UrlDispatcher, in the home
 * fragment's activity, whenever the view it is set on is clicked.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.SceneInfo;
import com.welvidex.gophar.util.UrlDispatcher;

class ProductDetailClickListener implements View.OnClickListener {
    final HealthGoHomeFragment page;
    final SceneInfo scene;

    ProductDetailClickListener(HealthGoHomeFragment page, SceneInfo scene) {
        this.page = page;
        this.scene = scene;
    }

    @Override
    public void onClick(View view) {
        String url = this.scene.getUrl();
        UrlDispatcher.dispatch(this.page.activity, url);
    }
}
