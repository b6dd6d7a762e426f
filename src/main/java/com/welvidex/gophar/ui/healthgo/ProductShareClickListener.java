/*
 * Sends the stored scene's URL to UrlDispatcher along with the fragment's activity when clicked;
 * the body is the same as in the buy and detail scene listeners.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.SceneInfo;
import com.welvidex.gophar.util.UrlDispatcher;

class ProductShareClickListener implements View.OnClickListener {
    final HealthGoHomeFragment page;
    final SceneInfo scene;

    ProductShareClickListener(HealthGoHomeFragment healthGoHomeFragment, SceneInfo scene) {
        this.page = healthGoHomeFragment;
        this.scene = scene;
    }

    @Override
    public void onClick(View view) {
        String url = scene.getUrl();
        UrlDispatcher.dispatch(this.page.activity, url);
    }
}
