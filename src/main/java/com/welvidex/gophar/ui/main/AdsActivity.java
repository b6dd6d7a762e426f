/*
 * Shows an advertisement web page: the Advertisement passed in the "home_ads" extra supplies the
 * title bar text and the URL, which loads in a WebView with JavaScript enabled.
 */
package com.welvidex.gophar.ui.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.Advertisement;
import com.welvidex.zunyiyun.R;

/**
 * 广告、合作伙伴、购买设备等网页
 */
public class AdsActivity extends BaseActivity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity);
        Advertisement ad = (Advertisement) getIntent().getSerializableExtra("home_ads");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage(ad.getAdName(), new FinishActivityClickListener(this));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The web view client receives this activity, giving it access to fields such as
        // progressBar.
        webView.setWebViewClient(new AdsWebViewClient(this));
        webView.loadUrl(ad.getAdPath());
    }
}
