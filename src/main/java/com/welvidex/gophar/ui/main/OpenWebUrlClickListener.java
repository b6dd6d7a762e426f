/*
 * Click handler that opens a product's promotion page in CordovaActivity through the "web_url"
 * extra.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.model.Product;

class OpenWebUrlClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final Product info;

    OpenWebUrlClickListener(HomeFragment fragment, Product info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        String url = info.getPromotUrl();
        // A null or empty promotion URL falls back to the health gift list URL. The intent is
        // built with the fragment's activity field but started through the fragment itself.
        if (TextUtils.isEmpty(url)) {
            url = fragment.getGopharClient().getHealthGiftListUrl();
        }

        Intent intent = new Intent(fragment.activity, CordovaActivity.class)
                .putExtra("web_url", url);
        fragment.startActivity(intent);
    }
}
