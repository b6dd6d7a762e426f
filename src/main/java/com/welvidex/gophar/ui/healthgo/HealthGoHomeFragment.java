/*
 * Builds a store home screen: an endlessly paging ad banner that advances every five seconds,
 * three scene tiles, one limited-stock promotion with a sold-progress bar and a live countdown,
 * and two product lists with their item click listeners. onAttach keeps the Activity, onCreateView
 * looks up every view, and onActivityCreated sizes the layout from the screen width, wires the
 * listeners and starts the background loads, so views and the activity exist before any data
 * arrives. Each AsyncTask field also acts as a busy flag: a load starts only while its field is
 * null, whether it is triggered by creation, pull-to-refresh or the retry button. Package-visible
 * show methods take fetched data and fill the views, and showOnsail starts the single date task
 * for the promotion's start and end times. bannerPosition is shared by the banner timer's onTick
 * and the pager's page listener, which keep it in step.
 */
package com.welvidex.gophar.ui.healthgo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.AdItem;
import com.welvidex.model.ContentItem;
import com.welvidex.model.Promotion;
import com.welvidex.model.SceneInfo;
import com.welvidex.model.Shop;
import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.CountdownTimer;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.gophar.util.UrlDispatcher;
import com.welvidex.widget.CircleFlowIndicator;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 *  健康购首页
 */
public class HealthGoHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PeriodicTask.TickCallback , BaseFragment.OnVisibilityChangeListener{
    /**
     * 加载界面
     */
    LoadView loadView;
    /**
     * Set in onAttach and used as the Context for loading images, starting activities and reading
     * display metrics, so it must be set before onActivityCreated runs.
     */
    Activity activity;
    /**
     * Pull-to-refresh container; it is disabled while the user drags the banner so that a
     * horizontal swipe is not taken as a refresh.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * 顶部banner
     */
    private ViewPager bannerPager;
    /**
     * Dot indicator over the banner; it is shown only when there are at least two banners.
     */
    private com.welvidex.widget.CircleFlowIndicator bannerIndicator;
    /**
     * 中下布局
     */
    private LinearLayout adsLayout;
    private LinearLayout sceneBox01Layout;
    private LinearLayout sceneBox02Layout;
    private LinearLayout topic02Layout;
    private LinearLayout topic03Layout;
    private LinearLayout collectionLayout;
    private LinearLayout discountLayout;
    LinearLayout shareLayout;
    LinearLayout onsailLayout;
    LinearLayout hotsaleLayout;
    /**
     * Holds the sold-progress row; it is hidden before the sale starts and after it ends, and
     * shown while the sale runs.
     */
    LinearLayout progressLayout;
    /**
     * 一元购图片
     */
    ImageView onsailImage;
    private LinearLayout todayOnsailLayout;
    private TextView onsailTitle;
    private TextView priceNew;
    private TextView priceOld;
    private ProgressBar progressBar;
    private TextView remainNum;
    NoScrollListView youpinListView;
    NoScrollListView hotsaleListView;
    /**
     * Its text and background reflect the sale state: sold out, upcoming, running or ended.
     */
    Button buyButton;

    /**
     * 两张大图布局
     */
    private ImageView sceneImage01;
    /**
     * 大图标题1
     */
    private TextView sceneTitle01;
    /**
     * 大图description 1
     */
    private TextView sceneSubtitle01;
    /**
     * 两张大图布局
     */
    private ImageView sceneImage02;
    /**
     * 大图标题2
     */
    private TextView sceneTitle02;
    /**
     * 大图description 2
     */
    private TextView sceneSubtitle02;
    /**
     * 两张大图布局
     */
    private ImageView sceneImage03;
    /**
     * 大图标题3
     */
    private TextView sceneTitle03;
    /**
     * 大图description 3
     */
    private TextView sceneSubtitle03;
    /**
     * 倒计时布局
     */
    TextView dayText;
    TextView timeText;
    /**
     * 倒计时 距离开始..
     */
    TextView onsailTips;
    /**
     * 天
     */
    TextView dayLabel;
    private TextView soldCountText;

    /**
     * 倒计时
     */
    CountdownTimer countdown = null;
    /**
     * 定时器
     */
    PeriodicTask tickTimer;
    /**
     * 广告轮播定时器
     */
    private PeriodicTask bannerTimer;
    /**
     * Filled in adjustLayoutSizes; its width and density drive every computed size.
     */
    DisplayMetrics metrics;
    /**
     * 是否自动滚动的
     */
    private boolean autoScrolling = false;
    /**
     * 轮播座标
     */
    private int bannerPosition;
    /**
     * Pixels per dp, set in adjustLayoutSizes and used by showBanners to convert dp offsets, so
     * sizing must run before banners are shown.
     */
    private float density;
    //图片加载
    ImageLoader imageLoader;

    //首页各模块数据
    List<AdItem> bannerList;
    /**
     * These lists are created empty in onActivityCreated. bannerList must hold the banners being
     * shown, because auto-scroll and the page listener read its size.
     */
    List<SceneInfo> sceneList;
    List<ContentItem> hotsaleList;
    List<Shop> youpinList;
    /**
     * 一元购商品信息
     */
    Promotion onsailProduct;
    /**
     * 适配器
     */
    private BannerPagerAdapter bannerAdapter;
    HotsaleAdapter hotsaleAdapter;
    HotsailAdapter youpinAdapter;
    /**
     * 异步加载
     */
    /*主页加载数据*/
    AsyncTask homeDataTask;
    /*一元购商品*/
    AsyncTask onsailDataTask;
    /*一元购销售进度*/
    AsyncTask statusTask;
    /*一元购剩余数量*/
    private int remainCount;
    //判断存在网络, 重试是否有效。
    boolean loadHomeOnRetry = true;
    /**
     * Checked by LoadRetryListener together with loadHomeOnRetry; when a flag is false, the retry
     * button does not restart that load.
     */
    boolean loadOnsailOnRetry = true;

     /*图片变灰*/
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        // Draws the original through a zero-saturation colour matrix onto a new bitmap of the same
        // size, which gives a grey copy; the RGB_565 target has no alpha channel, so any
        // transparency in the original is lost.
        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /*首次绑定Activity*/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the later callbacks and listeners that need a Context.
        this.activity = activity;
    }

    /*首次创建Fragment时调用*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*创建Fragment视图时调用*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.healthgo_home_fragment, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_LL);
        adsLayout = (LinearLayout) view.findViewById(R.id.index_ads_LL);
        sceneBox01Layout = (LinearLayout) view.findViewById(R.id.sceneBox01);
        sceneBox02Layout = (LinearLayout) view.findViewById(R.id.sceneBox02);
        topic02Layout = (LinearLayout) view.findViewById(R.id.topic_02);
        topic03Layout = (LinearLayout) view.findViewById(R.id.topic_03);
        bannerPager = (ViewPager) view.findViewById(R.id.healthgo_viewpaper);
        bannerIndicator = (com.welvidex.widget.CircleFlowIndicator) view.findViewById(R.id.healthgo_indicator);
        collectionLayout = (LinearLayout) view.findViewById(R.id.my_collection);
        discountLayout = (LinearLayout) view.findViewById(R.id.my_discount);
        shareLayout = (LinearLayout) view.findViewById(R.id.getmore_share);
        onsailLayout = (LinearLayout) view.findViewById(R.id.getmore_onsail);
        hotsaleLayout = (LinearLayout) view.findViewById(R.id.getmore_hotsail);
        onsailTitle = (TextView) view.findViewById(R.id.title_onsail);
        buyButton = (Button) view.findViewById(R.id.btnBuy);
        progressBar = (ProgressBar) view.findViewById(R.id.healthgo_pro);
        remainNum = (TextView) view.findViewById(R.id.remain_num);
        youpinListView = (NoScrollListView) view.findViewById(R.id.youpin_listview);
        hotsaleListView = (NoScrollListView) view.findViewById(R.id.hotsale_listview);
        onsailTitle = (TextView) view.findViewById(R.id.title_onsail);
        priceNew = (TextView) view.findViewById(R.id.price_new);
        priceOld = (TextView) view.findViewById(R.id.price_old);
        // Sets both strike-through and anti-alias, replacing the paint's existing flags, so the
        // old price is drawn crossed out.
        priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        dayLabel = (TextView) view.findViewById(R.id.dayTxt);
        dayText = (TextView) view.findViewById(R.id.txt_day);
        soldCountText = (TextView) view.findViewById(R.id.txt_have_sold);
        timeText = (TextView) view.findViewById(R.id.txt_time);
        onsailImage = (ImageView) view.findViewById(R.id.img_onsail);
        onsailTips = (TextView) view.findViewById(R.id.onsail_tips);
        sceneImage01 = (ImageView) view.findViewById(R.id.scene_img01);
        sceneImage02 = (ImageView) view.findViewById(R.id.scene_img02);
        sceneImage03 = (ImageView) view.findViewById(R.id.scene_img03);
        sceneTitle01 = (TextView) view.findViewById(R.id.scene_title01);
        sceneTitle02 = (TextView) view.findViewById(R.id.scene_title02);
        sceneTitle03 = (TextView) view.findViewById(R.id.scene_title03);
        sceneSubtitle01 = (TextView) view.findViewById(R.id.scene_subtitle01);
        sceneSubtitle02 = (TextView) view.findViewById(R.id.scene_subtitle02);
        sceneSubtitle03 = (TextView) view.findViewById(R.id.scene_subtitle03);
        todayOnsailLayout=(LinearLayout)view.findViewById(R.id.today_onsail);
        bannerPager.setFocusable(true);
        youpinListView.setFocusable(false);
        hotsaleListView.setFocusable(false);

        return view;

    }

    /**
     * 调整界面在不同屏幕尺寸时的大小
     */
    private void adjustLayoutSizes()
    {
        metrics = new DisplayMetrics();
        // Reads the real display size through the Activity's window, so the fragment must already
        // be attached.
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int windowWidth = (int) metrics.widthPixels;
         density = metrics.density;
        LinearLayout.LayoutParams adsdLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams sceneimgLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams sceneimgLayoutParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // Worked example at 1080 px width and density 3: the ad area is 1080 − 48 = 1032 px wide
        // and 1032 / 3 = 344 px tall, a 3:1 box with 16 dp taken off the width.
        adsdLayoutParams.width= (int) (windowWidth-density*16);
        adsdLayoutParams.height= (int) (adsdLayoutParams.width*(1.0/3));

        adsLayout.setLayoutParams(adsdLayoutParams);
        // Each scene box takes half the width and 0.46 of the width as its height, so at 1080 px
        // both boxes are 540 × 496 px (496.8 truncated).
        sceneimgLayoutParams.width = (int) (windowWidth * 0.5);
        sceneimgLayoutParams.height = (int) (windowWidth * 0.46);

        sceneimgLayoutParams1.width=(int)(windowWidth * 0.5);
        sceneimgLayoutParams1.height=(int)(windowWidth * 0.46);
        sceneBox01Layout.setLayoutParams(sceneimgLayoutParams);
        sceneBox02Layout.setLayoutParams(sceneimgLayoutParams1);
        ViewGroup.LayoutParams sceneimgLayoutParams2=sceneImage01.getLayoutParams();
        // Only the first scene image is resized: half the width minus 16 dp, and half of that as
        // height, e.g. 540 − 48 = 492 by 246 px at 1080 px and density 3.
        sceneimgLayoutParams2.width=(int)(windowWidth*0.5-density*16);
        sceneimgLayoutParams2.height=(int)(sceneimgLayoutParams2.width*0.5);
        sceneImage01.setLayoutParams(sceneimgLayoutParams2);
    }

    /*Activity完成创建时调用*/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //点击刷新图标。
        loadView.addOnBtnClickListener(new LoadRetryListener(this));
        // Sizing runs here rather than in onCreateView because it needs the Activity window, and
        // it sets the density that showBanners uses later.
        adjustLayoutSizes();
        setOnVisibilityChangeListener(this);
        // The image loader gets a Volley queue with an in-memory bitmap cache; a new queue is
        // created each time this runs.
        RequestQueue queue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        bannerList = new ArrayList<>();
        sceneList = new ArrayList<>();
        hotsaleList = new ArrayList<>();
        youpinList = new ArrayList<>();
        // Starting with empty data means display code never sees null lists or a null promotion
        // here.
        onsailProduct = new Promotion();
        refreshLayout.setProgressBackgroundColorSchemeColor(activity.getResources().getColor(R.color.logo_bg));
        refreshLayout.setColorSchemeResources(com.welvidex.qrcode.R.color.white_01);
        refreshLayout.setOnRefreshListener(this);
        // Ticks every 5000 ms into this fragment's onTick, but only after startBannerAutoScroll
        // starts it.
        bannerTimer = new PeriodicTask(5000, this);
        collectionLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);

        // A load starts only if no task of that kind is held, so a call made while a load is in
        // progress does not start a duplicate.
        if (homeDataTask == null) {
            homeDataTask = loadHomeData();
        }
        if (onsailDataTask == null) {
            onsailDataTask = loadOnsailData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("life", "onPause()");
        // Stops the banner timer while the fragment is paused. onResume does not restart it; it
        // restarts through showBanners, or when the pager goes idle after a drag.
        stopBannerAutoScroll();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh follows the same busy-flag rule: a load that is already running is not
        // restarted, and its task field must be reset to null before that load can run again.
        if (homeDataTask == null) {
            homeDataTask = loadHomeData();
        }
        if (onsailDataTask == null) {
            onsailDataTask = loadOnsailData();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the load view's loading state before the tasks are cancelled.
        loadView.completeLoad();

        if (statusTask != null) {
            // cancel(true) may interrupt the worker thread; the fields are nulled so that nothing
            // afterwards treats these tasks as still running.
            statusTask.cancel(true);
            statusTask = null;
        }
        if (homeDataTask != null) {
            homeDataTask.cancel(true);
            homeDataTask = null;
        }
        if (onsailDataTask != null) {
            onsailDataTask.cancel(true);
            onsailDataTask = null;
        }
        super.onDestroy();
    }
    /*当Fragment从UI中移除时调用*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * 首页加载异步...
     */
    final AsyncTask loadHomeData() {
        // Each call runs its task on a new cached thread pool rather than AsyncTask's default
        // serial executor, so the home, promotion and date loads can run in parallel.
        return new LoadPackageTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 一元购加载异步...
     */
    final AsyncTask loadOnsailData() {
        return new LoadSummaryTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 时间加载异步...
     */
    private AsyncTask loadStatusTask(String startDate, String endDate) {
        // Takes the promotion's start and end time strings; a new task is created on each call.
        return new LoadDateTask(this,startDate, endDate).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     *  构建 banner 广告轮播
     */
    final void showBanners(List<AdItem> data) {
        // Each call replaces the previous adapter; getAppClient comes from BaseFragment.
        bannerAdapter = new BannerPagerAdapter(data, activity, getAppClient());
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
        // With a single banner there is nothing to page, so the indicator is hidden and
        // auto-scroll is not started.
        if (data.size() > 1) {
            //添加指示器
            android.widget.FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams((int) (bannerIndicator.getSpacing() * data.size() - (10 * density)), android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bannerIndicator.setPadding(0, 0, 0, (int) (6 * density));
            bannerIndicator.setLayoutParams(param);
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerIndicator.setCount(data.size());
            bannerIndicator.setPosition(10000);
            //无限循环
            bannerPager.setCurrentItem(data.size() * 10000);
            //启动自动滚动
            startBannerAutoScroll();
        } else {
            bannerIndicator.setVisibility(View.GONE);
        }
    }
    /**
     * 重置三张场景图
     */
    private void resetSceneViews(){
        // Blanks the titles and subtitles and puts the placeholder into all three slots; click
        // listeners keep whatever was set before.
        int sceneSize = 3;
        for(int k = 0; k < sceneSize; k++)
        {
            if(k == 0)
            {
                sceneTitle01.setText("");
                sceneSubtitle01.setText("");
                sceneImage01.setImageResource(R.drawable.icon_default_blue);

            }
            else if(k == 1)
            {
                sceneTitle02.setText("");
                sceneSubtitle02.setText("");
                sceneImage02.setImageResource(R.drawable.icon_default_blue);
            }
            else if(k == 2)
            {
                sceneTitle03.setText("");
                sceneSubtitle03.setText("");
                sceneImage03.setImageResource(R.drawable.icon_default_blue);
            }
        }
    }
    /**
     *  三张场景图 -- 动态构建
     */
    final void showScenes(List<SceneInfo> data) {
        // Resetting first makes any slot with no matching item in data show the placeholder
        // instead of old content.
        resetSceneViews();
        for (SceneInfo sceneInfo : data) {
            // The slot is chosen by getPosition: 1 fills the left box with the main image, while 2
            // and 3 fill the topic tiles with the sub image. Other values are ignored, and a
            // repeated position overwrites the earlier item.
            if (sceneInfo.getPosition() == 1) {
                sceneBox01Layout.setOnClickListener(new ProductDetailClickListener(this, sceneInfo));
                sceneTitle01.setText(sceneInfo.getTitle());
                sceneSubtitle01.setText(sceneInfo.getSubtitle());
                // Color.parseColor throws IllegalArgumentException for a colour string it does not
                // recognise, so the subtitle colour must be in a form it accepts, such as #RRGGBB.
                sceneSubtitle01.setTextColor(Color.parseColor(sceneInfo.getSubtitleColor()));
                if(!TextUtils.isEmpty(sceneInfo.getMainImageUrl()))
                {
                    // Picasso neither reads nor writes its memory cache for this image and decodes
                    // it as RGB_565, which uses half the pixel memory of ARGB_8888; the
                    // placeholder shows while loading and after an error.
                    Picasso.with(activity)
                            .load(sceneInfo.getMainImageUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.icon_default_blue)
                            .error(R.drawable.icon_default_blue)
                            .into(sceneImage01);
                }
                else
                {
                    sceneImage01.setImageResource(R.drawable.icon_default_blue);

                }
            }
            else if (sceneInfo.getPosition() == 2) {
                // Each slot gets its own listener class: detail for slot 1, share for slot 2 and
                // buy for slot 3.
                topic02Layout.setOnClickListener(new ProductShareClickListener(this, sceneInfo));
                sceneTitle02.setText(sceneInfo.getTitle());
                sceneSubtitle02.setText(sceneInfo.getSubtitle());
                sceneSubtitle02.setTextColor(Color.parseColor(sceneInfo.getSubtitleColor()));
                if(!TextUtils.isEmpty(sceneInfo.getSubImageUrl()))
                {
                    Picasso.with(activity)
                            .load(sceneInfo.getSubImageUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.icon_default_blue)
                            .error(R.drawable.icon_default_blue)
                            .into(sceneImage02);
                }
                else
                {
                    sceneImage02.setImageResource(R.drawable.icon_default_blue);

                }
            }
            else if (sceneInfo.getPosition() == 3) {
                topic03Layout.setOnClickListener(new ProductBuyClickListener(this, sceneInfo));
                sceneTitle03.setText(sceneInfo.getTitle());
                sceneSubtitle03.setText(sceneInfo.getSubtitle());
                sceneSubtitle03.setTextColor(Color.parseColor(sceneInfo.getSubtitleColor()));
                if(!TextUtils.isEmpty(sceneInfo.getSubImageUrl()))
                {
                    Picasso.with(activity)
                            .load(sceneInfo.getSubImageUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.icon_default_blue)
                            .error(R.drawable.icon_default_blue)
                            .into(sceneImage03);
                }
                else
                {
                    sceneImage03.setImageResource(R.drawable.icon_default_blue);
                }
            }
        }
    }
    /**
     * 清除一元购数据
     */
    final void clearOnsail() {
        // Stops the per-second countdown so that no tick updates the cleared views.
        if (tickTimer != null) {
            tickTimer.stop();
            tickTimer = null;
        }
        // INVISIBLE rather than GONE keeps the size of the promotion block's layout unchanged.
        buyButton.setVisibility(View.INVISIBLE);
        remainNum.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        onsailTips.setVisibility(View.INVISIBLE);
        dayLabel.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        dayText.setVisibility(View.INVISIBLE);
        soldCountText.setVisibility(View.INVISIBLE);
        onsailTitle.setText("");
        priceNew.setText("");
        priceOld.setText("");
        onsailImage.setImageResource(R.drawable.icon_default_blue);
    }
    /**
     *  今日一元购 布局.
     */
    final void showOnsail(Promotion data) {
        // A null promotion clears the block; otherwise every control that clearOnsail hid is made
        // visible again.
        if(data == null){
            clearOnsail();
            return;
        }else{
            buyButton.setVisibility(View.VISIBLE);
            remainNum.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            onsailTips.setVisibility(View.VISIBLE);
            dayLabel.setVisibility(View.VISIBLE);
            soldCountText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            dayText.setVisibility(View.VISIBLE);
        }
        // Stored for updateCountdown, which shows sold out during the sale when this value is 0.
        remainCount=data.getLeftNum();
        todayOnsailLayout.setOnClickListener(new RecordUrlClickListener(this,data));
        buyButton.setOnClickListener(new ItemClickListener(this,data));
        onsailTitle.setText(data.getName());
        priceNew.setText(MoneyFormatter.formatPrice(data.getDiscountPrice()));
        priceOld.setText(MoneyFormatter.formatPrice(data.getSellingPrice()));
        // The bar's maximum is the total stock and its progress is the sold count; for example, 50
        // total with 20 left gives 30 of 50.
        progressBar.setMax(data.getTotalNum());
        progressBar.setProgress(data.getTotalNum()-data.getLeftNum());
        // The zero-total check also keeps the percentage below from dividing by zero; both cases
        // show a full bar and 100%.
        if (data.getLeftNum() == 0||data.getTotalNum()==0)
        {
            buyButton.setText("已售罄");
            buyButton.setBackgroundResource(R.drawable.bg_btn_radius_gray);
            onsailTips.setText("已抢完");
            remainNum.setText("100%");
            progressBar.setMax(100);
            progressBar.setProgress(100);
        }
        else
        {
            buyButton.setEnabled(true);
            buyButton.setPressed(false);
            // The float division happens before scaling, so 30 sold of 50 gives 0.6 × 100 = 60,
            // shown as "60%"; the cast truncates, so 2 of 3 shows 66%.
            int percent = (int) (((float)(data.getTotalNum()-data.getLeftNum()) / data.getTotalNum()) * 100);
            remainNum.setText(percent+"%");
        }
        // Only one date task starts while statusTask is set, so later calls do not start another
        // until the field is cleared, as onDestroy does.
        if (statusTask == null) {
            statusTask = loadStatusTask(data.getStartTime(), data.getEndTime());
        }
        if(!TextUtils.isEmpty(data.getCustomizedPic()))
        {
            Picasso.with(activity)
                    .load(data.getCustomizedPic())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                             .placeholder(R.drawable.icon_default_blue)
                             .error(R.drawable.icon_default_blue)
                    .into(onsailImage);
        }
        else
        {
            onsailImage.setImageResource(R.drawable.icon_default_blue);
        }
    }
    /**
     * 更新时间
     */
    final void updateCountdown(String onsailStartTime, String onsailEndTime, String currentTime) throws ParseException {
        // All three times must match this pattern, or parse throws a ParseException to the caller.
        final String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long begin, end, now;
        begin = sdf.parse(onsailStartTime).getTime();
        end = sdf.parse(onsailEndTime).getTime();
        now = sdf.parse(currentTime).getTime();
        // When the sale has ended, the timers stop, the countdown and progress views are hidden,
        // and the method returns before any new timer is created.
        if (end <= now) {
            if (tickTimer != null) {
                tickTimer.stop();
                tickTimer = null;
            }
            if (countdown != null) {
                countdown = null;
            }
            onsailTips.setText("抢购已结束");
            buyButton.setText("已结束");
            buyButton.setBackgroundResource(R.drawable.bg_btn_radius_gray);
            dayText.setText("");
            timeText.setText("");
            dayText.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            dayLabel.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            return;
        }
        countdown = null;
        // After the ended check, now < end holds, so exactly one branch below runs and countdown
        // is never null at start(): before begin it counts to the start, otherwise it counts to
        // the end.
        if (now < begin) {
            countdown = new CountdownTimer(now, begin);
            onsailTips.setText("距离开始");
            buyButton.setText("敬请期待");
            buyButton.setBackgroundResource(R.drawable.bg_btn_radius_pink);
            progressLayout.setVisibility(View.INVISIBLE);
        } else if (now < end) {
            countdown = new CountdownTimer(now, end);
            onsailTips.setText("距离结束");
            // During the sale, a remaining count of 0 saved by showOnsail changes the buy button
            // to sold out.
            if(remainCount==0)
            {
                buyButton.setText("已售罄");
                buyButton.setBackgroundResource(R.drawable.bg_btn_radius_gray);
            }else{
                buyButton.setText("立刻抢购");
                buyButton.setBackgroundResource(R.drawable.healthgo_btn_buy);
            }
            buyButton.setPressed(false);
            progressLayout.setVisibility(View.VISIBLE);
        }
        countdown.start();
        // Splits the remaining milliseconds; for example, 90,061,000 ms gives 1 day, 25 hours
        // reduced to 1, 1501 minutes reduced to 1 and 90,061 seconds reduced to 1, shown as "01"
        // and "01:01:01".
        long remainMillis = countdown.getRemaining();
        long day = remainMillis / (1000 * 60 * 60 * 24);
        long hour = remainMillis / (1000 * 60 * 60);
        if (hour > 24) {
            hour = hour % 24;
        }
        long minute = remainMillis / (1000 * 60);
        if (minute > 60) {
            minute = minute % 60;
        }
        long second = remainMillis / 1000;
        if (second > 60) {
            second = second % 60;
        }
        // Values under 10 get a leading zero; days of 100 or more print in full.
        String daystring = day >= 10	? day + "" : "0" + day;
        String hourstring = hour >= 10 ? hour + "" : "0" + hour;
        String minutestring = minute >= 10 ? minute + "" : "0" + minute;
        String secondstring = second >= 10 ? second + "" : "0" + second;
        dayText.setText(daystring);
        timeText.setText(hourstring + ":" + minutestring + ":" + secondstring);
        dayText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        dayLabel.setVisibility(View.VISIBLE);

        //启用定时器显示剩余时间
        tickTimer =  new PeriodicTask(1000, new CountdownListener(this, end, now));
        tickTimer.start();
    }
    /**
     * banner 轮播 实现 onTick 接口
     */
    @Override
    public void onTick(PeriodicTask timer) {
        // Called every 5000 ms by bannerTimer. It moves to the next page without animation, and
        // onPageSelected then copies the pager's index back into bannerPosition.
        bannerPosition++;
        if (bannerList != null && bannerList.size() > 1)
        {
            bannerPager.setCurrentItem(bannerPosition, false);
        }
    }
    /**
     * banner 触发轮播 开始
     */
    private void startBannerAutoScroll() {
        // Runs only with two or more banners; autoScrolling records that the timer runs, so the
        // page listener knows whether to stop it or restart it.
        if (bannerList != null && bannerList.size() > 1) {
            autoScrolling = true;
            bannerTimer.start();
        }
    }
    /**
     * banner 停止轮播
     */
    final void stopBannerAutoScroll() {
        if (bannerList != null && bannerList.size() > 1) {
            autoScrolling = false;
            bannerTimer.stop();
        }
    }
    /**
     * 自动滑动 Pager 事件触发
     */
    private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Stores the absolute page so the next tick continues from here; the indicator gets
            // the index modulo the banner count, e.g. page 40002 with 4 banners marks dot 2.
            bannerPosition = i;
            bannerIndicator.setPosition(bannerPosition % bannerList.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE: a user drag
            // pauses auto-scroll and pull-to-refresh, and returning to idle resumes both.
            if (i == 1 && autoScrolling) {
                stopBannerAutoScroll();
                refreshLayout.setEnabled(false);
            } else if (i == 0 && !autoScrolling) {
                startBannerAutoScroll();
                refreshLayout.setEnabled(true);
            }
        }
    }
    /*列表项单击监听器*/
    class HotsaleItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Takes the item at the tapped position from the list's adapter and hands its web path
            // to UrlDispatcher.
            ContentItem item = (ContentItem) parent.getAdapter().getItem(position);
            UrlDispatcher.dispatch(activity, item.getWebUrlPath());
        }
    }
    /*列表项单击监听器*/
    class YoupinItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Shop item = (Shop) parent.getAdapter().getItem(position);
            UrlDispatcher.dispatch(activity, item.getWebUrlPath());
        }
    }
    /*界面可见时回调*/
    @Override
    public void onVisible() {
        Log.e("life", "onVisible");
    }
    /*界面不可见时回调*/
    @Override
    public void onInvisible() {
        Log.e("life", "onInVisible");
    }
    /**
     * 按钮单击监听
     */
    @Override
    public void onClick(View v) {
        // Both favourites and discounts need a login. When the user is logged out, the login
        // screen opens with request code 2333 or 2334, and onActivityResult opens the target page
        // after a successful login.
        if (v.getId() == R.id.my_collection) {
            if(!isLoggedIn()){
                Intent intent = new Intent(activity,LoginActivity.class);
                startActivityForResult(intent, 2333);
            }
            else{
                UrlDispatcher.dispatch(activity,getAppConfig().getCollectionUrl());
            }
        }
        if (v.getId() == R.id.my_discount) {
            if(!isLoggedIn()){
                Intent intent = new Intent(activity,LoginActivity.class);
                startActivityForResult(intent, 2334);
            }
            else{
                UrlDispatcher.dispatch(activity,getAppConfig().getDiscountUrl());
            }
        }

    }


    /*登录成功事件响应*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK goes on, and the request code chooses which page opens, matching the
        // codes used in onClick.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 2333) {
                    UrlDispatcher.dispatch(activity,getAppConfig().getCollectionUrl());
            } else if(requestCode == 2334) {
                    UrlDispatcher.dispatch(activity,getAppConfig().getDiscountUrl());
            }
        }
    }

}
