/*
 * Fetches one page of up to 20 articles for a category off the main thread and applies it to the
 * owning HealthFragment, reading and writing its fields directly (adapter, refreshLayout,
 * loadView, the layouts, listTask, allLoaded). onPreExecute may start the loading view.
 * doInBackground stores any exception in loadError instead of throwing, and onPostExecute hands
 * the list to showPage, which branches on loadError. loadMode decides whether the page replaces
 * the list or is appended, and which refresh indicator is stopped.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Article;

import java.util.List;

/**
 * 咨询列表数据加载器
 */
class ConsultListLoader extends AsyncTask<Void, Void, List<Article>> {

    /**
     * Fragment whose views and state this task updates once the page arrives.
     */
    final HealthFragment owner;

    // 0：普通加载，1：上拉加载更多，2：下拉刷新
    final int loadMode;
    final long categoryId;

    /**
     * Written on the background thread and read in showPage; AsyncTask makes writes done in
     * doInBackground visible to onPostExecute.
     */
    Exception loadError;

    ConsultListLoader(HealthFragment owner, int loadMode, long categoryId) {
        this.owner = owner;
        this.loadMode = loadMode;
        this.categoryId = categoryId;
    }

    @Override
    protected List<Article> doInBackground(Void... params) {

        List<Article> list = null;
        try {
            // A filter type above zero uses the typed query, and zero or below uses the plain one;
            // 20 is the page size that showPage compares against.
            if (owner.getFilterType() > 0) {
                list = owner.getAppClient().getArticlesByType(owner.getFilterType(), categoryId, 20);
            } else {
                list = owner.getAppClient().getArticles(categoryId, 20);
            }
        } catch (Exception e) {
            this.loadError = e;
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<Article> result) {

        showPage(result);
    }

    @Override
    protected void onPreExecute() {

        // Only a plain, unfiltered first load shows the loading view, but showPage calls
        // completeLoad for every mode.
        if (loadMode == 0 && owner.getFilterType() == 0) {
            owner.loadView.startLoad();
        }
    }

    protected void showPage(List<Article> list) {

        // Cleared before any view work so the fragment no longer refers to this finished task.
        owner.listTask = null;
        owner.loadView.completeLoad();
        if (loadError == null) {
            owner.emptyLayout.setVisibility(View.GONE);
            owner.noDataLayout.setVisibility(View.GONE);
            owner.footLayout.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                owner.refreshLayout.setLoading(false);
            } else if (loadMode == 2) {
                owner.refreshLayout.setRefreshing(false);
            }
            // Normal load and pull-to-refresh replace the list and reset the end-of-data state,
            // while load-more (mode 1) keeps the existing items and appends.
            if (loadMode == 2 || loadMode == 0) {
                owner.adapter.clearItems();
                owner.allLoaded = false;
                owner.tipsText.setText("加载更多");
            }
            owner.adapter.appendItems(list);

            // A short page marks the end: 12 items, for example, sets allLoaded and the no-more
            // tip, while exactly 20 leaves further loads possible.
            if (list.size() < 20) {
                owner.allLoaded = true;
                owner.refreshLayout.setLoading(false);
                owner.tipsText.setText("没有数据了");
            }
            // The footer hides only when the adapter as a whole is empty, not when just this page
            // is empty.
            if (owner.adapter.getCount() == 0) {
                owner.footLayout.setVisibility(View.GONE);
                // With no filter the generic empty layout shows; with a filter the no-data layout
                // names the type, and a code not in the switch leaves the name blank.
                if (owner.getFilterType() == 0) {
                    owner.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    owner.noDataLayout.setVisibility(View.VISIBLE);
                    String typeName = "";
                    switch (owner.getFilterType()) {
                        case 1:
                            typeName = "视频咨询";
                            break;
                        case 2:
                            typeName = "图文咨询";
                            break;
                        case 3:
                            typeName = "设备测量";
                            break;
                        case 4:
                            typeName = "就医记录";
                            break;
                        case 5:
                            typeName = "体检报告";
                            break;
                        case 10:
                            typeName = "测量记录";
                            break;
                        case 11:
                            typeName = "电子处方";
                            break;
                        default:
                            break;
                    }
                    owner.noDataText.setText("您还没有" + typeName + "信息");
                }
            }
        } else {
            // On failure the list is left as it was; only the indicator that matches the mode is
            // stopped, since mode 0 used loadView, which was completed above.
            if (loadMode != 0) {
                if (loadMode == 1) {
                    owner.refreshLayout.setLoading(false);
                } else {
                    owner.refreshLayout.setRefreshing(false);
                }
            }
            owner.formatMedicalHistory2(loadError.getMessage());
        }
    }
}
