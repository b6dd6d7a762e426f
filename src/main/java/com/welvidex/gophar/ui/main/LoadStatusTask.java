/*
 * Fetches the product offer for the logged-in user's region in the background and shows it through
 * the fragment. On failure, both panels turn gray and the tags and labels are hidden.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.ProductOffer;
import com.welvidex.zunyiyun.R;

class LoadStatusTask extends AsyncTask<Void, Void, ProductOffer> {
    final HomeFragment fragment;
    Exception exception;

    LoadStatusTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ProductOffer doInBackground(Void... params) {
        return loadStatus(params);
    }

    @Override
    protected void onPostExecute(ProductOffer productOffer) {
        onStatusLoaded(productOffer);
    }

    protected ProductOffer loadStatus(Void... params) {
        try {
            // The region id is read inside the try block, so a missing user info becomes a caught
            // exception and takes the failure path.
            return fragment.getGopharClient().getIndexData2(
                    fragment.getLoginInfo().getUserInfo().getRegionIdReal());

        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    protected void onStatusLoaded(ProductOffer productOffer) {
        // Freed before either branch so a new status load can start afterward.
        fragment.statusTask = null;

        if (exception == null) {
            fragment.showProductOffer(productOffer);

        } else {
            fragment.leftPanel.setBackgroundColor(fragment.getResources().getColor(R.color.gray_65));
            fragment.rightPanel.setBackgroundColor(fragment.getResources().getColor(R.color.gray_65));

            fragment.leftTag.setVisibility(View.GONE);
            fragment.rightTag.setVisibility(View.GONE);
            fragment.centerLabel.setVisibility(View.GONE);
            fragment.bottomLabel.setVisibility(View.GONE);

        }
    }
}
