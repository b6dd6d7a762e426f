/*
 * Click listener for a scene item that hands the scene's URL to UrlDispatcher with the fragment's
 * activity; the URL is read at click time from the SceneInfo kept at construction.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.SceneInfo;
import com.welvidex.gophar.util.UrlDispatcher;

class ProductBuyClickListener implements View.OnClickListener {
    final HealthGoHomeFragment page;
    final SceneInfo scene;

    ProductBuyClickListener(HealthGoHomeFragment healthGoHomeFragment, SceneInfo scene) {
        this.page = healthGoHomeFragment;
        this.scene = scene;
    }

    @Override
    public void onClick(View view) {
        final String url = this.scene.getUrl();
        UrlDispatcher.dispatch(this.page.activity, url);
    }
}
