/*
 * Loads the home screen data in the background and fills the fragment's product, doctor, article
 * and channel sections on the UI thread. A failure is kept in the exception field and the result
 * becomes null. On success, each section is shown only when its data is present. On failure, every
 * section is hidden and, unless the client is the second cloud brand, the default image is shown.
 * The loading view is hidden in both outcomes.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.HomeData2;

class LoadHomeDataTask extends AsyncTask<Void, Void, HomeData2> {
    final HomeFragment fragment;
    Exception exception;

    LoadHomeDataTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected HomeData2 doInBackground(Void... params) {
        return loadHomeData(params);
    }

    @Override
    protected void onPostExecute(HomeData2 homeData) {
        onHomeDataLoaded(homeData);
    }

    protected HomeData2 loadHomeData(Void... params) {
        try {
            return fragment.getGopharClient().getIndexPrivateDoctor();

        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    protected void onHomeDataLoaded(HomeData2 homeData) {
        // Released at the start so the fragment can schedule a new load even when this one failed.
        fragment.homeDataTask = null;

        if (exception == null) {
            // The product block and its tip layout are handled only when the client is not the
            // second cloud brand; otherwise they are left untouched.
            if (!fragment.getGopharClient().isSecondCloudBrand()) {
                if (homeData.getProduct() == null) {
                    fragment.defaultImage.setVisibility(View.VISIBLE);
                    fragment.zunyiTipLayout.setVisibility(View.GONE);

                } else {
                    fragment.showProduct(homeData.getProduct());

                    // Only a shown product resets the shared static regionChanged flag and calls
                    // refreshUserInfo. A missing product leaves the flag as it was.
                    HomeFragment.regionChanged = false;
                    fragment.refreshUserInfo();
                }
            }

            if (homeData.getDoctors() == null || homeData.getDoctors().size() == 0) {
                fragment.doctorSection.setVisibility(View.GONE);
            } else {
                fragment.doctorSection.setVisibility(View.VISIBLE);

                fragment.doctorList = homeData.getDoctors();
                fragment.doctorAdapter = new ChannelAdapter(fragment.mainActivity, fragment.getGopharClient(), fragment.doctorList);
                fragment.doctorPager.setAdapter(fragment.doctorAdapter);
                // Starting at the list size times 10000 lands far from index 0, on a multiple of
                // the list size, which leaves room to page backward. For example, 3 doctors start
                // at item 30000.
                fragment.doctorPager.setCurrentItem(fragment.doctorList.size() * 10000);

                // A single doctor hides the page indicator. With two or more doctors the indicator
                // is shown and its count is set to the list size.
                if (fragment.doctorList.size() > 1) {
                    fragment.pageIndicator.setVisibility(View.VISIBLE);
                    fragment.pageIndicator.setCount(fragment.doctorList.size());
                } else {
                    fragment.pageIndicator.setVisibility(View.GONE);
                }
            }

            if (homeData.getArticles() == null || homeData.getArticles().size() == 0) {
                fragment.articleLayout.setVisibility(View.GONE);
            } else {
                fragment.articleLayout.setVisibility(View.VISIBLE);
                // The existing article adapter is reused and only given the new list, unlike the
                // doctor adapter, which is recreated on each load.
                fragment.articleAdapter.setArticles(homeData.getArticles());
            }

            fragment.loadingView.setVisibility(View.GONE);

            // A null channel hides the channel layout. There is no empty check here like the one
            // for doctors and articles.
            if (homeData.getChannel() == null) {
                fragment.channelLayout.setVisibility(View.GONE);

            } else {
                fragment.channelLayout.setVisibility(View.VISIBLE);
                fragment.showChannel(homeData.getChannel());
            }

        } else {
            fragment.articleLayout.setVisibility(View.GONE);

            if (!fragment.getGopharClient().isSecondCloudBrand()) {
                fragment.zunyiTipLayout.setVisibility(View.GONE);
                fragment.defaultImage.setVisibility(View.VISIBLE);
            }

            fragment.doctorSection.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.GONE);

            fragment.channelLayout.setVisibility(View.GONE);
        }
    }
}
