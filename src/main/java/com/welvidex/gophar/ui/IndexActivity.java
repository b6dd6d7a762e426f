/*
 * Runs the launch screen, which shows either the swipeable guide or a splash ad and then hands off
 * to MainActivity. onCreate picks the path from an intent extra and a version string kept in
 * shared preferences, and it also starts AdListTask, which chains into AdImageTask. Those tasks
 * write the ad back through saveBitmap and saveAd, so an ad downloaded on one launch is the one
 * shown on a later launch. The package-private fields are read and written by the helper classes.
 */
package com.welvidex.gophar.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.model.Advertisement;
import com.welvidex.widget.CircleFlowIndicator;
import com.welvidex.zunyiyun.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class IndexActivity extends BaseActivity {

    private ViewPager viewPager;
    private CircleFlowIndicator indicator;
    private View adLayout;
    private View indexLayout;
    private TextView enterText;
    private ImageView adImageView;
    /**
     * Non-null while a task runs; the tasks reset these in onPostExecute, and the null checks keep
     * a second one from starting.
     */
    AsyncTask adListTask;
    AsyncTask adImageTask;
    /**
     * File name of the saved ad image inside the ads cache directory.
     */
    String adFileName = "test.jpg";
    boolean mainStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.index_activity);

        super.onCreate(savedInstanceState);

        adLayout = findViewById(R.id.ad_layout);
        indexLayout = findViewById(R.id.indexFL);
        enterText = (TextView) findViewById(R.id.txtIn);
        adImageView = (ImageView) findViewById(R.id.indexImg);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleFlowIndicator) findViewById(R.id.indicator);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        if (getIntent().getBooleanExtra("about_guide", false))
        {
            showGuide();
        }
        else {
            // The ad or guide is set up here only when isCreated returns true; the ad fetch below
            // runs either way.
            if (isCreated()) {
                // A stored version equal to this constant shows the ad. Any other value, including
                // none, shows the guide and stores the constant, so the next launch shows the ad.
                if ("2.11.14.0401".equals(getLastVersion()))
                    showAd();
                else {
                    showGuide();
                    saveLastVersion("2.11.14.0401");
                }
            }

            if (adListTask == null)
                adListTask = startAdListFetch();
        }
    }

    private void showGuide(){
        indexLayout.setVisibility(View.GONE);
        List<Integer> res = new ArrayList<Integer>();
        res.add(R.drawable.guid_01);
        res.add(R.drawable.guid_02);
        res.add(R.drawable.guid_03);
        res.add(R.drawable.guid_04);
        // There are four pages always, plus a fifth unless the client reports the last guide page
        // hidden, so the indicator count is 4 or 5.
        if(!getAppClient().isLastGuideHidden())
            res.add(R.drawable.guid_05);
        GuideAdapter adapter = new GuideAdapter(this, res);
        viewPager.setAdapter(adapter);
        indicator.setCount(res.size());
    }

    private void showAd() {
        Advertisement ad = loadCachedAd();
        if (ad != null) {
            // The cover picture here is the local path written by saveBitmap, because AdImageTask
            // replaces the URL before saving the ad.
            adImageView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeSampledBitmap(ad.getCoverPicture())));
            adImageView.setOnClickListener(new AdClickListener(this, ad));
            enterText.setVisibility(View.VISIBLE);
            enterText.setOnClickListener(new GuideSkipListener(this));
        }
        else {
            adImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.launcher_02));
            enterText.setVisibility(View.GONE);
        }

        adLayout.setVisibility(View.GONE);
        indexLayout.setVisibility(View.VISIBLE);
        // After 3000 ms, DelayedMainStarter opens MainActivity unless a click has already done it.
        new Handler().postDelayed(new DelayedMainStarter(this), 3000);
    }

    private Advertisement loadCachedAd() {
        // The preferences file is named after the class's toString. Each preference method in this
        // class uses the same name, so the ad and the version share one file.
        SharedPreferences sp = getSharedPreferences(this.getClass().toString(), 0);
        Advertisement ad = null;
        try {
            String json = sp.getString("advertising", null);
            if (json != null) {
                ad = new Advertisement();
                ad.fromJson(new JSONObject(sp.getString("advertising", "")));
            }else
            {
                ad = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ad;
    }

    void saveAd(Advertisement ad) {
        SharedPreferences sp = getSharedPreferences(this.getClass().toString(), 0);
        SharedPreferences.Editor editor = sp.edit();
        // A null ad commits an empty edit and leaves any stored ad unchanged.
        if (ad != null) {
            JSONObject json = new JSONObject();
            ad.toJson(json);
            editor.putString("advertising", json.toString());
        }
        editor.commit();
    }

    public void clearAd() {
        SharedPreferences sp = getSharedPreferences(this.getClass().toString(), 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("advertising");
        editor.commit();
    }

    private AsyncTask startAdListFetch() {
        // Each call builds a new cached thread pool for a single task.
        return new AdListTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    AsyncTask startAdImageDownload(Advertisement ad) {
        return new AdImageTask(this, ad).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 获取广告图片下载文件
     *
     * @param adsFileName 文件名称
     * @return 文件
     */
    public File getAdFile(String adsFileName) {
        String baseDir = this.getExternalCacheDir().getAbsolutePath();
        File file = new File(baseDir + File.separator + adsFileName);
        return file;
    }

    /**
     * 保存广告图片文件
     * @param bitmap 广告文件
     * @param adsFileName 文件名称
     * @return 保存后的路径
     * @throws IOException
     */
    public String saveBitmap(Bitmap bitmap, String adsFileName) throws IOException {
        // Saves into an ads subdirectory of the external cache, created if absent, so with
        // adFileName the result is <external cache>/ads/test.jpg. The image is written as JPEG at
        // quality 80, and an existing file is overwritten.
        File file = getAdFile("ads");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getAbsolutePath() + File.separator + adsFileName);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        return file.getAbsolutePath();
    }

    public InputStream openUrlStream(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");

        // Only a 200 response yields a stream; any other code returns null, which AdImageTask
        // treats as an error.
        return conn.getResponseCode() == 200 ? conn.getInputStream() : null;
    }

    /**
     * Left empty so the back key does nothing on the launch screen.
     */
    @Override
    public void onBackPressed() {

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the circle indicator on the page the guide pager shows.
            indicator.setPosition(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    private String getLastVersion() {
        SharedPreferences sp = getSharedPreferences(this.getClass().toString(), 0);
        // Returns null when no version has been saved yet, which sends onCreate down the guide
        // path.
        return sp.getString("lastLoadVersion", null);
    }
    
    private void saveLastVersion(String version){
        SharedPreferences sp = getSharedPreferences(this.getClass().toString(), 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastLoadVersion", version);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
