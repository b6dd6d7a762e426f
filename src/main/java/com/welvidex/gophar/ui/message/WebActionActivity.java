/*
 * Shows one message's web page and lets the user share it. onCreate reads the page URL, image URL
 * and title from the starting intent and wires the title bar's back and share buttons to
 * BackClickListener and ShareClickListener. It then loads the page into a WebView. Later, share
 * reads the same stored extras to fill a ShareConfig and start ShareActivity, and the WebView is
 * destroyed with the activity.
 */
package com.welvidex.gophar.ui.message;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.zunyiyun.R;

public class WebActionActivity extends BaseActivity {

    private TitleView titleBar;
    private WebView webView;
    /**
     * Package-private, unlike the other views, so classes in this package can reach it.
     */
    ProgressBar progressBar;
    private String contentUrl;
    private String imageUrl;
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_webaction_layout);

        // Any of these may be null: a null or empty CONTENT_URL leaves the WebView blank, and a
        // null IMG_URL makes share do nothing.
        contentUrl = getIntent().getStringExtra("CONTENT_URL");
        imageUrl = getIntent().getStringExtra("IMG_URL");
        titleText = getIntent().getStringExtra("TITLE_STRING");

        titleBar = (TitleView) findViewById(R.id.title_bar);
        // The visible title is fixed text; TITLE_STRING is used only as share text.
        titleBar.setTitleWithImages("消息详情",
                R.drawable.share1,
                new BackClickListener(this),
                new ShareClickListener(this));

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MessageWebViewClient(this));
        // loadUrl runs only after the settings and the client are in place, so they apply to the
        // first page.
        if (!TextUtils.isEmpty(contentUrl)) {
            webView.loadUrl(contentUrl);
        }
    }

    // Opens the share screen; only possible when the message has an image.
    final void share(){
        String path = imageUrl;

        if (path != null) {
            ShareConfig shareConfig = ShareConfig.getInstance();
            // The message title fills the content, the summary and the Weibo default text, while
            // the page URL serves as both target URL and share path.
            shareConfig.setContent(titleText);
            shareConfig.setSummary(titleText);
            shareConfig.setTargetUrl(contentUrl);
            shareConfig.setTitle(getString(org.achartengine.R.string.app_name));
            shareConfig.setImgUrl(path);
            shareConfig.setWbDefaultText(titleText);
            shareConfig.setAppName(getString(org.achartengine.R.string.app_name));
            shareConfig.setLogo(R.drawable.ic_launcher);
            shareConfig.setSharePath(contentUrl);
            shareConfig.setShareAction(getString(R.string.share_action));
            shareConfig.setQqAppId(getString(R.string.qq_app_id));
            shareConfig.setWxAppId(getString(R.string.weixin_app_id));
            shareConfig.setWbAppId(getString(R.string.sina_app_id));
            shareConfig.setWbAppRedirectUrl(getString(R.string.redirect_url));
            shareConfig.setWbAppScope(getString(R.string.scope));
            shareConfig.setWbAppSectret(getString(R.string.sina_app_secret));
            Intent shareIntent = new Intent(WebActionActivity.this, ShareActivity.class);
            // The configured instance goes to ShareActivity as the shareConfig extra.
            shareIntent.putExtra("shareConfig",shareConfig);
            startActivity(shareIntent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Releases the WebView's resources when the activity is destroyed.
            webView.destroy();
        }
    }
}
