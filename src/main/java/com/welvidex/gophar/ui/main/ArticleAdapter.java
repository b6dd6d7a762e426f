/*
 * Builds the home page's health-article list by hand inside a LinearLayout instead of through a
 * list adapter. setArticles inflates one row per article showing its picture, loaded with the
 * fragment's shared Volley ImageLoader, and its read and share counts; tapping a row opens the
 * article URL in CordovaActivity.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.model.Article2;
import com.welvidex.zunyiyun.R;

import java.util.List;

/**
 * 首页健康资讯列表
 */
class ArticleAdapter {
    final HomeFragment fragment;
    private final LinearLayout container;

    ArticleAdapter(HomeFragment fragment, LinearLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    void setArticles(List<Article2> articles) {
        // Cleared first so a second setArticles call replaces the rows instead of appending; an
        // empty list leaves the section empty.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(fragment.activity);
        for (final Article2 article : articles) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly at the end of the loop.
            View view = inflater.inflate(R.layout.home_article_item, container, false);
            ((NetworkImageView) view.findViewById(R.id.imgArticle)).setImageUrl(article.getPicPath(), fragment.imageLoader);
            ((TextView) view.findViewById(R.id.txtArticleInfo)).setText(
                    "阅读 " + article.getReadCount() + "    分享 " + article.getShareCount());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.startActivity(new Intent(fragment.activity, CordovaActivity.class)
                            .putExtra("web_url", article.getUrl()));
                }
            });
            container.addView(view);
        }
    }
}
