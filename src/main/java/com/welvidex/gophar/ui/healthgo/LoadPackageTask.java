/*
 * Loads the health-shop home data in the background and fills the home fragment with it: banners,
 * scenes, two product lists and three header link listeners. onPreExecute shows the loading view,
 * stops banner auto-scroll and sets loadHomeOnRetry to false. onPackageLoaded clears homeDataTask,
 * ends the loading view and sets loadHomeOnRetry back to true whether or not the fetch worked. An
 * exception from the fetch is kept in error, and its message is shown by the loading view.
 */
package com.welvidex.gophar.ui.healthgo;

import android.os.AsyncTask;

import com.welvidex.model.HomeData;

class LoadPackageTask extends AsyncTask<Void, Void, HomeData> {
    final HealthGoHomeFragment page;
    Exception error;

    LoadPackageTask(HealthGoHomeFragment page) {
        this.page = page;
    }

    @Override
    protected HomeData doInBackground(Void... voids) {
        return fetchPackage(voids);
    }

    @Override
    protected void onPostExecute(HomeData result) {
        onPackageLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        // loadHomeOnRetry stays false for the whole run and is set back to true in both outcomes
        // of onPackageLoaded.
        page.loadHomeOnRetry = false;
        page.loadView.startLoad();
        page.stopBannerAutoScroll();
    }

    protected HomeData fetchPackage(Void... voids) {
        HomeData result = null;
        try {
            result = page.getAppClient().getHealthBuyHomeInfo();
        } catch (Exception e) {
            this.error = e;
        }
        return result;
    }

    protected void onPackageLoaded(HomeData data) {
        page.homeDataTask = null;
        if (this.page.loadView.isActive())
            this.page.loadView.completeLoad();

        if (this.error == null) {
            // The pull-to-refresh spinner is stopped only on success; the failure branch does not
            // touch it.
            this.page.refreshLayout.setRefreshing(false);
            this.page.homeDataTask = null;
            // Each list is shown only when it is non-null, so a missing section keeps whatever the
            // views already held.
            if (data != null) {
                this.page.bannerList = data.getAdList();
                this.page.sceneList = data.getSceneList();
                this.page.hotsaleList = data.getContentList();
                this.page.youpinList = data.getRecommendList();
                if (this.page.bannerList != null) {
                    this.page.showBanners(this.page.bannerList);
                }
                if (this.page.sceneList != null) {
                    this.page.showScenes(this.page.sceneList);
                }
                // Adapters are built anew on each successful load; the content list goes into
                // youpinListView and the recommend list into hotsaleListView, each with its own
                // item click listener.
                if (this.page.hotsaleList != null) {
                    this.page.hotsaleAdapter = new HotsaleAdapter(this.page.activity, this.page.metrics, this.page.getAppClient());
                    this.page.youpinListView.setAdapter(this.page.hotsaleAdapter);
                    this.page.hotsaleAdapter.setItems(this.page.hotsaleList);
                    this.page.youpinListView.setOnItemClickListener(this.page.new HotsaleItemClickListener());
                }
                if (this.page.youpinList != null) {
                    this.page.youpinAdapter = new HotsailAdapter(this.page.youpinList, this.page.activity, this.page.metrics, this.page.getAppClient());
                    this.page.hotsaleListView.setAdapter(this.page.youpinAdapter);
                    this.page.hotsaleListView.setOnItemClickListener(this.page.new YoupinItemClickListener());
                }
                // The three link listeners keep this task and the loaded data, so a click opens
                // the URL from this load.
                this.page.onsailLayout.setOnClickListener(new PrimaryLinkClickListener(this, data));
                this.page.hotsaleLayout.setOnClickListener(new SecondaryLinkClickListener(this, data));
                this.page.shareLayout.setOnClickListener(new TertiaryLinkClickListener(this, data));
            }
            this.page.loadHomeOnRetry = true;
        } else {
            this.page.loadHomeOnRetry = true;
            // The exception's message is passed to the loading view as it is.
            this.page.loadView.setError(error.getMessage());
        }
    }
}
