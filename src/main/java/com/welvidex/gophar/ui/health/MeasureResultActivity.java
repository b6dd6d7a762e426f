/*
 * Shows one measurement passed in the "measureResult" extra: the getHbp()/getLbp() and heart-rate
 * numbers, a level row picked from getHbp(), an ECG chart built from the raw data string, a table
 * of derived values, and the TpView and AnsView panels. onCreate starts location lookup at once.
 * When onLocate receives a result, it writes the coordinates and address into the same
 * MeasureDetail and then starts the upload task, so the uploaded record carries the location. A
 * single button changes role with its label, and the click handler reads that label to choose
 * between the doctor list, a consultation or an upload retry. Sharing draws an image from the
 * shown values, falls back to a logo PNG, fills the shared ShareConfig and opens ShareActivity.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.MeasureDetail;
import com.welvidex.gophar.ui.common.AnsView;
import com.welvidex.gophar.ui.common.AvatarCanvasHelper;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CustomScrollView;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.common.TpView;
import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;
import com.welvidex.gophar.ui.mydoctor.DoctorListActivity;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.achartengine.HeartChartView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener only for the sign button; the chart toggle, title back action and
 * dialog cancel use separate listener classes that receive this activity.
 */
public class MeasureResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView bpTextView;
    private TextView heartRateTextView;
    private TextView addressTextView;
    private HeartChartView heartChartView;
    /**
     * Upload guard: onLocate and the retry click start an upload only while this is null, and
     * onDestroy cancels and clears it.
     */
    AsyncTask uploadTask;
    private EcgDataAdapter adapter;

    /**
     * Measurement from the intent, read by every binding, upload, consult and share method;
     * onLocate adds location fields to it before the upload starts.
     */
    private MeasureDetail measureResult;

    boolean locateRegistered = false;

    /**
     * Created by showSubmitDialog; onDestroy dismisses it only if it was ever created.
     */
    MyProgress progress;

    TitleView titleView;
    NoScrollListView listView;//心电数据列表
    private View signDoctorLayout;//签约医生按钮
    Button signButton;//签约医生，或咨询医生
    /**
     * Row holding the sign button; only updateSignButtons makes it visible.
     */
    View buttonLayout;

    private TpView tpView;
    private AnsView ansView;

    ImageView ecgIcon;

    /**
     * Cancelled and cleared in onDestroy alongside uploadTask.
     */
    private AsyncTask backgroundTask;

    /**
     * Order matters here. The receiver is registered before the locate service starts, so an
     * immediate location reply finds a listener. TpView and AnsView get init before their data
     * setters. listView must be found before showResultDetails. heartChartView is created before
     * bindMeasureResult, because bind feeds the chart only when it is non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_measure_result_activity);

        registerLocateReceiver();
        startLocateService();

        // This font is applied only to the two number fields below.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
        // The extra must be present, since the following lines call its getters without a null
        // check.
        measureResult = (MeasureDetail) getIntent().getSerializableExtra("measureResult");

        titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage("测量结果", new MeasureResultBackListener(this));

        LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
        bpTextView = (TextView) findViewById(R.id.txtBP);
        heartRateTextView = (TextView) findViewById(R.id.txtHR);
        addressTextView = (TextView) findViewById(R.id.txtAddr);
        signDoctorLayout = findViewById(R.id.sign_a_doctor_layout);
        buttonLayout = findViewById(R.id.btn_layout);
        signButton = (Button) findViewById(R.id.btn_sign);

        ansView = (AnsView) findViewById(R.id.ansLayout);
        tpView = (TpView) findViewById(R.id.tpLayout);

        ecgIcon = (ImageView) findViewById(R.id.ecgIcon);

        listView = (NoScrollListView) findViewById(R.id.listView);

        ansView.init(this);
        tpView.init(this);

        tpView.setTp(measureResult.getTp());
        // Passes the logged-in user's age (0 when no user info exists), the measured age and the
        // getAnsBal() value.
        ansView.setAnsData(getLoginInfo().getUserInfo() != null ? getLoginInfo().getUserInfo().getAge() : 0, measureResult.getMeasureAge(), measureResult.getAnsBal());

        showResultDetails(measureResult);

        bpTextView.setTypeface(fontFace);
        heartRateTextView.setTypeface(fontFace);
        signButton.setOnClickListener(this);

        heartChartView = new HeartChartView(this, layout);
        CustomScrollView scrollView = (CustomScrollView) findViewById(R.id.scroll);
        scrollView.requestChildFocus(((LinearLayout) findViewById(R.id.numBp)), null);
        bindMeasureResult(measureResult);

        ((LinearLayout) findViewById(R.id.ecgLL)).setOnClickListener(new MeasureResultToggleListener(this));

    }

    final void showSubmitDialog() {
        progress = new MyProgress(this, new MeasureResultCancelListener(this));
        progress.showDialog("提交中");
    }

    /**
     * Opens the consultation with origin_type 3 and the measure id as a string extra; for example,
     * id 42 is sent as "42".
     */
    private void startConsult4() {
        Intent intent = new Intent(this, ConsultDoctorActivity.class);
        intent.putExtra("origin_type", 3);
        intent.putExtra("origin_id", "" + measureResult.getMeasureId());
        startActivity(intent);
    }

    /**
     * Builds label/value rows in a fixed display order for the list, and each negative value shows
     * as "--" through formatValue.
     */
    private void showResultDetails(MeasureDetail measureResult) {
        List<Pair<String, String>> data = new ArrayList<>();
        data.add(new Pair<>("AGE", formatValue(measureResult.getAge())));
        data.add(new Pair<>("SDNN", formatValue(measureResult.getSdnn())));
        data.add(new Pair<>("HR", formatValue(measureResult.getPr())));
        data.add(new Pair<>("Ans Age", formatValue(measureResult.getMeasureAge())));
        data.add(new Pair<>("VLF", formatValue(measureResult.getVlf())));
        data.add(new Pair<>("LF", formatValue(measureResult.getLf())));
        data.add(new Pair<>("HF", formatValue(measureResult.getHf())));
        // Only an exact -1 counts as missing here. Otherwise the ratio is printed to two decimals;
        // for example, LF 300.0 and HF 200.0 give "1.50".
        if (measureResult.getLf() == -1 || measureResult.getHf() == -1) {
            data.add(new Pair<>("LF/HF", "--"));
        } else {
            data.add(new Pair<>("LF/HF", String.format("%.2f", measureResult.getLf() / measureResult.getHf())));
        }

        data.add(new Pair<>("TP", formatValue(measureResult.getTp())));
        adapter = new EcgDataAdapter(this, data);
        listView.setAdapter(adapter);
    }

    /**
     * Dispatch depends on the button's current label, which updateSignButtons and onActivityResult
     * set, so any change to those strings must be matched here. A retry starts a new upload only
     * while uploadTask is null.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sign) {
            Button b = (Button) v;
            if (b.getText().toString().equals("免费签约医生")) {
                Intent intent = new Intent(this, DoctorListActivity.class);
                intent.putExtra("FREE", true);
                intent.putExtra("type", 1);
                intent.putExtra("ROOTI_ID", measureResult.getUnitType());
                // Request code 333 is matched in onActivityResult.
                startActivityForResult(intent, 333);
            } else if (b.getText().toString().equals("咨询医生")) {
                startConsult4();
            } else if (b.getText().toString().equals("重试上传") && uploadTask == null) {
                uploadMeasureResult(measureResult);
            }
        }

    }

    /**
     * When the doctor list returns OK with no data or no "finish" extra, the sign prompt is hidden
     * and the button switches to consulting. An OK result that carries "finish" leaves the buttons
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333 && resultCode == RESULT_OK) {
            if ((data == null) || (data.getStringExtra("finish") == null)) {
                signDoctorLayout.setVisibility(View.GONE);
                signButton.setText("咨询医生");
            }
        }
    }

    /**
     * Shows a failure text when the address is null or empty, but stores the coordinates and
     * address into measureResult either way. It then starts the upload if uploadTask is null, and
     * unregisters the receiver after this result.
     */
    @Override
    public void onLocate(double longitude, double latitude, String address) {
        if (TextUtils.isEmpty(address)) {
            addressTextView.setText("定位失败");
        } else {
            addressTextView.setText(address);
        }

        measureResult.setLongitude(longitude);
        measureResult.setLatitude(latitude);
        measureResult.setAddr(address);

        if (uploadTask == null) {
            uploadMeasureResult(measureResult);
        }
        unregisterLocateReceiver();
    }

    /**
     * Shows only the row whose id equals levelId and hides the other five; an id outside the array
     * hides all six.
     */
    private void showLevelLayout(int levelId) {
        LinearLayout layout;
        int arr[] = {R.id.dyLL, R.id.zcLL, R.id.gzLL, R.id.gy1LL, R.id.gy2LL, R.id.gy3LL};
        for (int i = 0; i < arr.length; i++) {
            layout = (LinearLayout) findViewById(arr[i]);
            if (levelId == arr[i]) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Lower bounds are inclusive: below 90, 90-119, 120-139, 140-159, 160-179, and 180 or more.
     * For example, 135 shows gzLL. Every int falls into one branch, and a negative value, which
     * formatValue prints as "--", selects dyLL.
     */
    private void showBpLevelLayout(int hbp) {
        if (hbp < 90) {
            showLevelLayout(R.id.dyLL);// 低压
        } else if (hbp >= 90 && hbp < 120) {
            showLevelLayout(R.id.zcLL);// 正常
        } else if (hbp >= 120 && hbp < 140) {
            showLevelLayout(R.id.gzLL);// 高值
        } else if (hbp >= 140 && hbp < 160) {
            showLevelLayout(R.id.gy1LL);// 高压
        } else if (hbp >= 160 && hbp < 180) {
            showLevelLayout(R.id.gy2LL);// 高压
        } else if (hbp >= 180) {
            showLevelLayout(R.id.gy3LL);// 高压
        }
    }

    /**
     * Null or empty input gives an empty list. Text that does not start with "[" is wrapped in
     * brackets, so "12,34,-5" parses as [12, 34, -5]. optInt maps non-numeric elements to 0 and
     * truncates decimals, so 1.9 becomes 1. A malformed string throws in the JSONArray constructor
     * before the loop, so it is logged and returns an empty list.
     */
    public List<Integer> parseIntList(String str) {
        List<Integer> list;
        if (TextUtils.isEmpty(str)) {
            list = new ArrayList<>();
        } else {
            if (!str.startsWith("[")) {
                str = String.format("[%s]", str);
            }
            list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(jsonArray.optInt(i, 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Does nothing on null. An empty ECG list shows a toast and is still passed to
     * heartChartView.init.
     */
    private void bindMeasureResult(MeasureDetail measureResult) {
        if (measureResult != null) {
            bpTextView.setText(formatValue(measureResult.getHbp()) + "/" + formatValue(measureResult.getLbp()));
            heartRateTextView.setText(formatValue(measureResult.getPr()));
            showBpLevelLayout(measureResult.getHbp());

            // 显示心电图数据
            List<Integer> ecgList = parseIntList(measureResult.getRawData());
            if (ecgList.size() == 0) {
                toastShortInfo("无心电图数据");
            }
            if (heartChartView != null)
                heartChartView.init(ecgList);
            // Placeholder until onLocate replaces it with the address or the failure text.
            addressTextView.setText("定位中...");
        }
    }

    /**
     * Any negative prints "--"; zero and positive values use their default string form. For
     * example, 72 gives "72" and -1 gives "--".
     */
    private String formatValue(Number value) {
        return value.doubleValue() < 0 ? "--" : "" + value;
    }

    /**
     * executeOnExecutor with its own cached pool runs the task in parallel instead of queuing it
     * on AsyncTask's default serial executor.
     */
    private AsyncTask uploadMeasureResult(final MeasureDetail measureResult) {
        MeasureUploadTask measureUploadTask = new MeasureUploadTask(this, measureResult);
        return measureUploadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Both branches reveal the button row. signed true shows the sign prompt with the free-sign
     * label, and false hides the prompt and switches the label to consulting.
     */
    void updateSignButtons(boolean signed) {
        buttonLayout.setVisibility(View.VISIBLE);
        if (signed) {
            signDoctorLayout.setVisibility(View.VISIBLE);
            signButton.setText("免费签约医生");
        } else {
            signDoctorLayout.setVisibility(View.GONE);
            signButton.setText("咨询医生");
        }
    }

    /**
     * Draws the values onto the share background at fixed pixel positions that fit that drawable,
     * then saves the result and returns its path. A null return makes shareResult fall back to
     * saveScreenshot.
     */
    private String buildShareImage() {
        AvatarCanvasHelper canvasHelper = new AvatarCanvasHelper(this, R.drawable.bg_share_measure);

        canvasHelper.drawText("" + measureResult.getPr(), 32, Color.parseColor("#ff5245"), 281, 131);
        canvasHelper.drawText(measureResult.getHbp() + "/" + formatValue(measureResult.getLbp()), 32, Color.parseColor("#339c00"), 71, 131);
        canvasHelper.drawTextInRect("" + measureResult.getTp(), 18, Color.WHITE, false, 35, 258, 129, 274, Paint.Align.CENTER);
        canvasHelper.drawTextInRect(getTpLevelName(), 18, Color.WHITE, false, 232, 258, 326, 274, Paint.Align.CENTER);
        canvasHelper.drawTextInRect(measureResult.getMeasureAge() + "岁", 18, Color.WHITE, false, 35, 316, 129, 332, Paint.Align.CENTER);
        canvasHelper.drawTextInRect(getAnsLevelText(), 18, Color.WHITE, false, 232, 316, 326, 332, Paint.Align.CENTER);

        // Both images depend on tpView's level; a level outside 1-5 passes resource id 0.
        canvasHelper.drawResourceImage(getTpIconRes(), 147, 254);
        canvasHelper.drawResourceImage(getTpTextRes(), 0, 64);
        return canvasHelper.saveScreenshot();
    }

    /**
     * Maps AnsView levels 1-5 to labels; any other level yields an empty string.
     */
    private String getAnsLevelText() {
        String result = "";
        switch (ansView.getAnsLevel()) {
            case 1:
                result = "平和";
                break;
            case 2:
                result = "疲劳";
                break;
            case 3:
                result = "超疲惫";
                break;
            case 4:
                result = "亢奋";
                break;
            case 5:
                result = "超兴奋";
                break;
        }
        return result;
    }

    /**
     * Levels 1-5 map to matching icons; any other level returns 0, which is not a valid resource
     * id.
     */
    private int getTpIconRes() {
        int result = 0;
        switch (tpView.getTpLevel()) {
            case 1:
                result = R.drawable.icon_share_measure_1;
                break;
            case 2:
                result = R.drawable.icon_share_measure_2;
                break;
            case 3:
                result = R.drawable.icon_share_measure_3;
                break;
            case 4:
                result = R.drawable.icon_share_measure_4;
                break;
            case 5:
                result = R.drawable.icon_share_measure_5;
                break;
        }
        return result;
    }

    /**
     * Same level mapping as getTpIconRes, but returns text images; unknown levels return 0.
     */
    private int getTpTextRes() {
        int result = 0;
        switch (tpView.getTpLevel()) {
            case 1:
                result = R.drawable.txt_share_measure_1;
                break;
            case 2:
                result = R.drawable.txt_share_measure_2;
                break;
            case 3:
                result = R.drawable.txt_share_measure_3;
                break;
            case 4:
                result = R.drawable.txt_share_measure_4;
                break;
            case 5:
                result = R.drawable.txt_share_measure_5;
                break;
        }
        return result;
    }

    /**
     * Names for tpView levels 1-5, in the same order as the two image mappings; other levels give
     * an empty string.
     */
    private String getTpLevelName() {
        String result = "";
        switch (tpView.getTpLevel()) {
            case 1:
                result = "虚弱";
                break;
            case 2:
                result = "健康";
                break;
            case 3:
                result = "运动达人";
                break;
            case 4:
                result = "钢铁侠";
                break;
            case 5:
                result = "超人";
                break;
        }
        return result;
    }

    /**
     * The url is a page path that getAppClient expands into the full target URL. The tip text
     * comes from TpView when getTp() is positive, and from AnsView otherwise, so a zero or
     * negative value shares the balance tip. ShareConfig is a singleton, so every field is set
     * here before it goes into the intent.
     */
    void shareResult(final String url) {
        String imagePath;
        imagePath = buildShareImage();
        // Fallback when the composed image yields no path: a temp PNG of the logo is used instead.
        if (imagePath == null) {
            imagePath = saveScreenshot();
        }
        ShareConfig shareConfig = ShareConfig.getInstance();
        if (measureResult.getTp() > 0) {
            shareConfig.setContent(tpView.getTpLevelTip());
            shareConfig.setSummary(tpView.getTpLevelTip());
            shareConfig.setWbDefaultText(tpView.getTpLevelTip());
        } else {
            shareConfig.setContent(ansView.getAnsBalLevelTip());
            shareConfig.setSummary(ansView.getAnsBalLevelTip());
            shareConfig.setWbDefaultText(ansView.getAnsBalLevelTip());
        }
        shareConfig.setTargetUrl(getAppClient().getFullUrl(url));
        shareConfig.setTitle("我正在使用FT-HEALTH");
        shareConfig.setImgShare(1);
        shareConfig.setImgUrl(imagePath);
        shareConfig.setAppName(getString(org.achartengine.R.string.app_name));
        shareConfig.setLogo(R.drawable.ic_launcher);
        shareConfig.setSharePath("action://share/?module=measure");
        shareConfig.setShareAction(getString(R.string.share_action));
        shareConfig.setQqAppId(getString(R.string.qq_app_id));
        shareConfig.setWxAppId(getString(R.string.weixin_app_id));
        shareConfig.setWbAppId(getString(R.string.sina_app_id));
        shareConfig.setWbAppRedirectUrl(getString(R.string.redirect_url));
        shareConfig.setWbAppScope(getString(R.string.scope));
        shareConfig.setWbAppSectret(getString(R.string.sina_app_secret));

        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareConfig", shareConfig);
        startActivity(intent);
    }

    /**
     * The name notwithstanding, this does not capture the screen: it writes the icon_share_logo
     * drawable to a new temp PNG and returns its path. It prefers the external cache, falls back
     * to the internal cache, and returns null if no directory or file can be created.
     */
    private String saveScreenshot() {

        // 将分享图标保存为缓存目录中的临时 PNG 文件
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        if (dir == null) {
            Log.e("ads", "获取临时目录失败");
            return null;
        }

        File screenFile = null;
        try {
            screenFile = File.createTempFile("screen", ".png", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (screenFile == null) {
            Log.e("ads", "创建截屏文件失败");
            return null;
        }
        BitmapUtils.saveDrawableAsPng(MeasureResultActivity.this, R.drawable.icon_share_logo, screenFile.getAbsolutePath());
        return screenFile.getAbsolutePath();
    }

    /**
     * Releases the locate receiver, cancels both tasks with interruption and dismisses the dialog
     * before the base teardown. A task cancelled before it finishes gets onCancelled instead of
     * onPostExecute.
     */
    @Override
    protected void onDestroy() {
        unregisterLocateReceiver();

        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if (progress != null) {
            progress.dismiss();
        }

        if (backgroundTask != null) {
            backgroundTask.cancel(true);
            backgroundTask = null;
        }
        super.onDestroy();
    }
}
