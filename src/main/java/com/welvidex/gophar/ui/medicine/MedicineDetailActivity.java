/*
 * Shows a drug's detail page in a WebView. In simple mode, the default when the intent has no
 * isScan extra, the detail URL is fetched for the intent's drug id synchronously in onCreate and
 * loaded directly. In any other mode a DetailLoadTask looks the drug up in the background by the
 * scanned code. The title's right button opens DrugStoresOnSaleActivity for the same drug id and
 * scan id, and the quick-consult button starts a consultation for drugId. The back key steps back
 * through WebView history before leaving the screen.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class MedicineDetailActivity extends BaseActivity implements TitleView.OnLeftClickListener,
        TitleView.OnRightClickListener {

    private long drugId;
    private Intent intent;
    WebView webView;
    ProgressBar progressBar;
    private TitleView titleBar;
    LinearLayout fastConsultLayout;
    AsyncTask loadTask;
    private int isScan;
    private String drugUrl = null;
    private String scanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isInitialized() is false, no layout is set and none of the fields below are
        // assigned.
        if (isInitialized()) {
            setContentView(R.layout.medicine_medicinedetail_activity);
            intent = getIntent();
            drugId  = intent.getLongExtra("id", 0);
            isScan  = intent.getIntExtra("isScan", BaseActivity.CODE_SIMPLE);
            scanId  = intent.getStringExtra("scanId");
            fastConsultLayout = (LinearLayout) findViewById(R.id.fastLL);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            titleBar = (TitleView) findViewById(R.id.title_bar);
            Button btnFastConsult = (Button) findViewById(R.id.btnFastConsult);
            btnFastConsult.setOnClickListener(new DetailClickListener(this));
            // The quick-consult bar starts hidden.
            fastConsultLayout.setVisibility(View.GONE);
            titleBar.setTitleWithImages("药品详情", R.drawable.icon_zaishouyaodian, this, this);
            webView = (WebView) findViewById(R.id.medicineWebView);
            WebSettings settings = webView.getSettings();
            // Scripts are enabled and pages are laid out in a single column.
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // setMixedContentMode exists only from Lollipop, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebSettings webSettings = webView.getSettings();
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setWebViewClient(new DetailWebViewClient(this));
            loadDetail(isScan);
        }
    }

    final void startFastConsult() {
        // drugId is passed as a string; the other arguments are fixed.
        startConsult(1, null, false, 5, "" + drugId, null);
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(this, DrugStoresOnSaleActivity.class)
                .putExtra("drug_id", drugId)
                .putExtra("scanId", scanId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The action bar's home button closes the screen like the title's back button.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void loadDetail(int isScan2) {
        // Simple mode loads the URL straight away; a null URL, which means the fetch failed,
        // leaves the consult bar hidden and the page empty.
        if (isScan2 == BaseActivity.CODE_SIMPLE) {
            drugUrl = fetchDetailUrl(drugId);
            if (drugUrl != null) {
                webView.loadUrl(drugUrl);
            } else {
                fastConsultLayout.setVisibility(View.GONE);
            }
        } else if (loadTask == null) {
            loadTask = createLoadTask(scanId);
        }
    }

    private AsyncTask createLoadTask(String scanId2) {
        return new DetailLoadTask(this, scanId2)
                .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    private String fetchDetailUrl(long drugId) {
        String result = null;
        // Any exception is printed and shown in a long toast, and null is returned.
        try {
            result = getAppClient().getDrugDetailUrl(drugId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The background lookup is cancelled and page loading stopped before super.onDestroy.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back press, with a repeat count of 0, steps back, and only when the
        // WebView has history; otherwise the default key handling applies.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


}
