/*
 * Drives the home tab: region label, health gift package with a live countdown, promotion and
 * topic panels, channel link, recommended doctors and entry points to other screens. refreshData
 * starts LoadHomeDataTask and LoadStatusTask on fresh cached thread pools, and each show or apply
 * method fills one section of the page from a model object. Each AsyncTask field doubles as a
 * guard, since a new task starts only while its field is null. A location fix goes through
 * onLocate, changeRegion and setUserRegion, and the static regionChanged flag makes onResume
 * reload the page.
 */
package com.welvidex.gophar.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.diseaseguide.DiseaseGuideActivity;
import com.welvidex.gophar.ui.healthreport.ReportActivity;
import com.welvidex.gophar.ui.main.region.CityListActivity;
import com.welvidex.gophar.ui.medicine.MedicineActivity;
import com.welvidex.gophar.ui.medicine.SearchMedicineActivity;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.CountdownTimer;
import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.model.ChannelInfo;
import com.welvidex.model.DoctorSummary;
import com.welvidex.model.HospitalInfo2;
import com.welvidex.model.Product;
import com.welvidex.model.ProductOffer;
import com.welvidex.model.Promotion;
import com.welvidex.model.SceneInfo;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.CircleFlowIndicator;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * 首页：所在地区的健康礼包、签约医院、疾病导诊/药品/体检报告入口、推荐医生、频道服务和健康资讯
 */
public class HomeFragment extends BaseFragment {

    /** 地区或登录用户改变后，首页需要重新加载 */
    public static boolean regionChanged = false;

    /**
     * Kept from onAttach so listeners and adapters can build Intents and inflaters once the
     * fragment is attached.
     */
    Activity activity;
    MainActivity mainActivity;
    /**
     * Created in onActivityCreated with its own Volley queue and memory cache; ArticleAdapter and
     * ChannelAdapter borrow it, so it must exist before either one loads images.
     */
    ImageLoader imageLoader;
    HospitalInfo2 hospitalInfo;
    /**
     * Replaced and started anew on each showProduct call.
     */
    CountdownTimer countdownTimer;
    private PeriodicTask countdownTask;
    /**
     * A field is null while no task of its kind runs; refreshData, onLocate and setUserRegion
     * start a task only when its field is null, so each task has to reset its field when done or
     * later calls start nothing.
     */
    AsyncTask bannerTask, homeDataTask, statusTask, regionInfoTask, regionChangeTask;

    private TextView regionText;
    ImageView picImage, giftImageView, defaultImage;
    TextView daysText, hoursText, minutesText, secondsText, statusText;
    View zunyiTipLayout;
    View doctorSection;
    ViewPager doctorPager;
    ChannelAdapter doctorAdapter;
    List<DoctorSummary> doctorList;
    CircleFlowIndicator pageIndicator;
    View articleLayout;
    ArticleAdapter articleAdapter;
    View loadingView, channelLayout, emptyLayout;
    TextView hospitalAliasText;
    View leftPanel, rightPanel;
    TextView leftTag, rightTag, centerLabel, bottomLabel;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = a;
        mainActivity = (MainActivity) a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        regionText = (TextView) view.findViewById(R.id.txtRegion);
        picImage = (ImageView) view.findViewById(R.id.imgPic);
        giftImageView = (ImageView) view.findViewById(R.id.imgGift);
        defaultImage = (ImageView) view.findViewById(R.id.imgDefault);
        zunyiTipLayout = view.findViewById(R.id.zunyiTipLL);
        statusText = (TextView) view.findViewById(R.id.txtStatus);
        daysText = (TextView) view.findViewById(R.id.txtDays);
        hoursText = (TextView) view.findViewById(R.id.txtHours);
        minutesText = (TextView) view.findViewById(R.id.txtMinutes);
        secondsText = (TextView) view.findViewById(R.id.txtSeconds);
        hospitalAliasText = (TextView) view.findViewById(R.id.txtHospitalAlias);
        emptyLayout = view.findViewById(R.id.emptyHospitalLL);
        leftPanel = view.findViewById(R.id.leftPanel);
        rightPanel = view.findViewById(R.id.rightPanel);
        leftTag = (TextView) view.findViewById(R.id.txtLeftTag);
        rightTag = (TextView) view.findViewById(R.id.txtRightTag);
        centerLabel = (TextView) view.findViewById(R.id.txtCenterLabel);
        bottomLabel = (TextView) view.findViewById(R.id.txtBottomLabel);
        doctorSection = view.findViewById(R.id.doctorSection);
        doctorPager = (ViewPager) view.findViewById(R.id.doctorPager);
        pageIndicator = (CircleFlowIndicator) view.findViewById(R.id.pageIndicator);
        channelLayout = view.findViewById(R.id.channelLL);
        articleLayout = view.findViewById(R.id.articleLL);
        loadingView = view.findViewById(R.id.loadingView);
        articleAdapter = new ArticleAdapter(this, (LinearLayout) view.findViewById(R.id.articleList));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageLoader = new ImageLoader(Volley.newRequestQueue(activity), new BitmapMemoryCache());
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CityListActivity.class));
            }
        });
        getView().findViewById(R.id.serviceLL).setOnClickListener(new OpenServiceUrlClickListener(this));
        getView().findViewById(R.id.txtDiseaseGuide).setOnClickListener(new OpenScreenClickListener(DiseaseGuideActivity.class));
        getView().findViewById(R.id.txtMedicine).setOnClickListener(new OpenScreenClickListener(MedicineActivity.class));
        getView().findViewById(R.id.txtSearchMedicine).setOnClickListener(new OpenScreenClickListener(SearchMedicineActivity.class));
        getView().findViewById(R.id.txtReport).setOnClickListener(new OpenScreenClickListener(ReportActivity.class));
        // The first load runs here, after every view and the image loader exist.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData clears the flag only once a user is logged in, so while no user is known the
        // flag stays set and each resume tries again.
        if (regionChanged) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown ticker so it does not keep updating views after the fragment is
        // destroyed.
        if (countdownTask != null) {
            countdownTask.stop();
        }
        super.onDestroy();
    }

    GopharClient getGopharClient() {
        return getAppClient();
    }

    /**
     * 刷新地区名称
     */
    void refreshUserInfo() {
        UserProfile user = getLoginInfo().getUserInfo();
        // The placeholder "未设置" shows both when no user is logged in and when the user's region
        // name is empty.
        regionText.setText(user == null || TextUtils.isEmpty(user.getRegionNameReal()) ? "未设置" : user.getRegionNameReal());
    }

    /**
     * 重新加载首页数据
     */
    void refreshData() {
        refreshUserInfo();
        // Without a user nothing region-specific can load, so only the label is refreshed.
        if (getLoginInfo().getUserInfo() == null) {
            return;
        }
        regionChanged = false;
        // The loading view shows even when the tasks below are already running and so are not
        // started again.
        loadingView.setVisibility(View.VISIBLE);
        // A new cached thread pool per task runs it apart from the default serial AsyncTask
        // executor, so one load does not wait behind another.
        if (homeDataTask == null)
            homeDataTask = new LoadHomeDataTask(this).executeOnExecutor(Executors.newCachedThreadPool());
        if (statusTask == null)
            statusTask = new LoadStatusTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 定位到所在地区后，核对用户地区
     */
    void onLocate(String province, String city, String district) {
        // Skipped while a check is pending or no user is logged in; the region strings go both to
        // the constructor and in as execute parameters.
        if (regionInfoTask == null && getLoginInfo().getUserInfo() != null)
            regionInfoTask = new RegionInfoTask(this, province, city, district)
                    .executeOnExecutor(Executors.newCachedThreadPool(), province, city, district);
    }

    /**
     * 定位地区与用户地区不同时，询问是否切换
     */
    void changeRegion(String province, String city, String county, String name) {
        // "切换" runs ConfirmDialogListener with the located province, city and county; "取消" goes to
        // DismissDialogListener.
        new CommonDialog.Builder(activity)
                .setMessage("定位到您在" + name + "，是否切换到" + name + "？")
                .setPositiveButton("切换", new ConfirmDialogListener(this, province, city, county))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .create().show();
    }

    void setUserRegion(String key, String value, String extra) {
        // A call while a region change is pending is dropped along with its arguments.
        if (regionChangeTask == null)
            regionChangeTask = new SetUserRegionTask(this).executeOnExecutor(Executors.newCachedThreadPool(), key, value, extra);
    }

    void applyHospitalInfo(HospitalInfo2 info) {
        // Without a logo nothing is requested and defaultImage keeps its current image; passing 0
        // and 0 to getImageListener sets no placeholder or error image.
        if (!TextUtils.isEmpty(info.getHospitalLogo())) {
            imageLoader.get(getGopharClient().getImageUrl(info.getHospitalLogo(), 0),
                    ImageLoader.getImageListener(defaultImage, 0, 0));
        }
    }

    /**
     * 显示健康礼包及其倒计时
     */
    void showProduct(Product product) {
        // The product picture takes the place of the default image, and the tip layout is shown.
        defaultImage.setVisibility(View.GONE);
        zunyiTipLayout.setVisibility(View.VISIBLE);
        picImage.setOnClickListener(new OpenWebUrlClickListener(this, product));
        if (!TextUtils.isEmpty(product.getHomePic()))
            imageLoader.get(getGopharClient().getImageUrl(product.getHomePic(), 0), new ImageLoadListener(this, product));
        // Before the promotion starts the timer counts to the start time; from then on, even after
        // the end, it counts to the end time. The product's sysDate is used as now, e.g. sysDate
        // 1000 and start 5000 gives a countdown of 4000 to the start.
        if (product.getSysDate() < product.getPromotStartTime()) {
            statusText.setText("距离开始");
            countdownTimer = new CountdownTimer(product.getSysDate(), product.getPromotStartTime());
        } else {
            statusText.setText("距离结束");
            countdownTimer = new CountdownTimer(product.getSysDate(), product.getPromotEndTime());
        }
        countdownTimer.start();
        // Any earlier ticker is stopped before the new one starts, so repeated calls never leave
        // two tickers updating the same countdown views.
        if (countdownTask != null)
            countdownTask.stop();
        countdownTask = new PeriodicTask(1000, new CountdownListener(this, product));
        countdownTask.start(true);
    }

    /**
     * 显示促销和专题
     */
    void showProductOffer(ProductOffer offer) {
        final Promotion promotion = offer.getPromotion();
        final SceneInfo scene = offer.getScene();
        // Each side's tag and label hide when its part of the offer is null, e.g. a promotion with
        // no scene shows only the left tag and center label.
        leftTag.setVisibility(promotion == null ? View.GONE : View.VISIBLE);
        centerLabel.setVisibility(promotion == null ? View.GONE : View.VISIBLE);
        rightTag.setVisibility(scene == null ? View.GONE : View.VISIBLE);
        bottomLabel.setVisibility(scene == null ? View.GONE : View.VISIBLE);
        if (promotion != null) {
            leftTag.setText(promotion.getName());
            // Shows remaining over total, e.g. 3 left of 10 reads "剩余3/10".
            centerLabel.setText("剩余" + promotion.getLeftNum() + "/" + promotion.getTotalNum());
            leftPanel.setOnClickListener(new OpenPageClickListener(promotion.getWebUrlPath()));
        }
        if (scene != null) {
            rightTag.setText(scene.getTitle());
            bottomLabel.setText(scene.getSubtitle());
            rightPanel.setOnClickListener(new OpenPageClickListener(scene.getUrl()));
        }
    }

    void showChannel(ChannelInfo info) {
        channelLayout.setOnClickListener(new OpenUrlClickListener(this, info));
    }

    /**
     * Opens the given URL in CordovaActivity through the "web_url" extra.
     */
    private class OpenPageClickListener implements View.OnClickListener {
        private final String url;

        OpenPageClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity, CordovaActivity.class).putExtra("web_url", url));
        }
    }

    /**
     * Opens a screen with no extras; used for the four entry points wired in onActivityCreated.
     */
    private class OpenScreenClickListener implements View.OnClickListener {
        private final Class<?> screen;

        OpenScreenClickListener(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity, screen));
        }
    }

    /**
     * 图片转为灰度（已结束或已抢完的礼包）
     */
    static Bitmap toGrayscale(Bitmap bitmap) {
        // Draws the source through a saturation-0 color matrix into a new ARGB_8888 bitmap of the
        // same size, which removes colour but keeps brightness and alpha; the source bitmap itself
        // is not changed.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
