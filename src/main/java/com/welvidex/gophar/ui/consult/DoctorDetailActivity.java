/*
 * Shows one doctor's or pharmacist's profile in two tabs, an introduction list and a comments
 * list, and offers a fast-consult button. onCreate reads the account and type from the intent,
 * builds a Volley image loader and the views, and starts the detail load. bindDoctor then fills
 * the header, the intro rows and the comment summary. Comment pages are fetched through
 * startEvaluationLoad, and showLoadingAndLoad wraps that in a cancellable progress dialog, using
 * consultTask as its busy flag. doctorType 1 is labelled as a doctor and every other value as a
 * pharmacist.
 */
package com.welvidex.gophar.ui.consult;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class DoctorDetailActivity extends BaseActivity {

    private NetworkImageView avatarView;
    private ListView summaryList,evaluationList;
    private TextView nameText,departmentText,serviceCountText,titleText;
    private TextView commentCountText,gradeText;
    private ImageLoader imageLoader;
    private TabHost tabHost;
    ProgressDialog progressDialog;
    private TitleView titleBar;

    LoadView loadView;
    int retries;
    int pageLimit = 5;
    /**
     * Task handles kept so onDestroy can cancel them; showLoadingAndLoad starts a comment load
     * only while consultTask is null.
     */
    AsyncTask detailTask;
    AsyncTask consultTask;
    DoctorCommentAdapter evaluationAdapter;

    boolean loaded=false;
    int selectedTab=0;

    private DoctorSummaryAdapter summaryAdapter;

    private int doctorType;
    String doctorAccount;
    private int originType;
    private long originId;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_detail_activity);
        originType = getIntent().getIntExtra("origin_type",0);
        originId    =getIntent().getLongExtra("origin_id",0);
        doctorAccount = getIntent().getStringExtra("account");
        doctorType = getIntent().getIntExtra("doctorType",0);

        // A Volley queue plus an in-memory bitmap cache, used by avatarView.setImageUrl in
        // bindDoctor.
        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());

        // initViews already starts the detail load, so the check below finds detailTask set and
        // does not start a second one.
        initViews();

        if(detailTask==null){
            detailTask = loadDoctor(doctorAccount);
        }
    }

    private void initViews() {

        loadView =(LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);

        if(detailTask==null){
            detailTask =loadDoctor(doctorAccount);
        }


        avatarView = (NetworkImageView) findViewById(R.id.netImg);
        titleText = (TextView) findViewById(R.id.txtTitle);
        nameText = (TextView) findViewById(R.id.txtDoctorName);
        departmentText = (TextView) findViewById(R.id.txtDepartmentType);

        serviceCountText = (TextView) findViewById(R.id.txtServiceCount);

        tabHost = (TabHost) findViewById(R.id.tabhost);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        tabHost.setup();

        LayoutInflater inflater = LayoutInflater.from(this);
        View titleView1 = this.getLayoutInflater().inflate(R.layout.custtabhost, null);
        TextView title1 = (TextView) titleView1.findViewById(com.welvidex.cordova.R.id.text);
        // The first tab label is 20sp and the second 18sp; the first label's text is set from
        // doctorType below.
        title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);//设置字体大小
        View titleView2 = this.getLayoutInflater().inflate(R.layout.custtabhost, null);
        TextView title2 = (TextView) titleView2.findViewById(com.welvidex.cordova.R.id.text);
        title2.setText("咨询评价");
        title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); //设置字体大小

        String titleStr="医生详情";
        // Type 1 gets the doctor titles. Any other type gets the pharmacist titles and hides the
        // department line.
        if (doctorType==1) {
            titleStr="医生详情";
            title1.setText("医生简介");
        } else {
            titleStr="药师详情";
            title1.setText("药师简介");
            departmentText.setVisibility(View.GONE);
        }
        titleBar.setTitleWithLeftImage(titleStr,new TitleBackListener(this));
        View tabContent1 = inflater.inflate(R.layout.tab1, tabHost.getTabContentView());
        View tabContent2 = inflater.inflate(R.layout.tab2, tabHost.getTabContentView());

        // Each tab shows a container inflated into the TabHost content view; tab1 holds the intro
        // list and tab2 the comments list.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(titleView1).setContent(R.id.LinearLayout01));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(titleView2).setContent(R.id.LinearLayout02));

        tabHost.setOnTabChangedListener(new TabChangeListener(this,title1,title2));

        summaryList = (ListView) tabContent1.findViewById(R.id.summaryList);
        evaluationList = (ListView) tabContent2.findViewById(R.id.evaluationList);

        summaryAdapter = new DoctorSummaryAdapter(this,summaryList);
        evaluationAdapter = new DoctorCommentAdapter(this);

        summaryList.setAdapter(summaryAdapter);

        // The header row with the comment count and grade sits above the comments, so item
        // positions in evaluationList are shifted by one.
        LinearLayout extraItem = (LinearLayout) getLayoutInflater().inflate(R.layout.doctor_comment_extra_item,null);
        commentCountText = (TextView) extraItem.findViewById(R.id.txtCommentCount);
        gradeText = (TextView) extraItem.findViewById(R.id.txtGrade);
        evaluationList.addHeaderView(extraItem);


        evaluationList.setOnScrollListener(new ListScrollListener(this));
        evaluationList.setAdapter(evaluationAdapter);
        bindFastConsultButton();



        // Placeholder shown while the avatar loads and when loading fails.
        avatarView.setErrorImageResId(R.drawable.default_img_phar2);
        avatarView.setDefaultImageResId(R.drawable.default_img_phar2);
    }



    /**
     * Fills the header and tabs from a loaded detail. The grade is shown with one decimal, so 4.36
     * becomes "4.4", and the service count is coloured through an HTML font tag.
     */
    void bindDoctor(DoctorDetail detail) {
        nameText.setText(detail.getFullName());
        departmentText.setText(detail.getDpmtName());
        commentCountText.setText(detail.getCmtCount() + "");
        gradeText.setText(String.format("%.1f", detail.getGrade()));
        titleText.setText(detail.getTitle());
        summaryAdapter.addItems(buildIntroItems(detail));
        avatarView.setImageUrl(detail.getAvatar(),imageLoader);
        serviceCountText.setText(Html.fromHtml("<font color=\"#1b9fd6\">" + detail.getBusiCount() +"</font>次咨询服务"));
    }

    private void bindFastConsultButton() {
        Button consultButton = (Button) findViewById(R.id.btnFastConsult);
        consultButton.setOnClickListener(new NetStatusClickListener(this));
    }

    /**
     * Starts a consult with strategy 3 for doctors and 4 for pharmacists, passing originId as a
     * string; for example, 0 becomes "0".
     */
    final void consultNow() {
        startConsult(doctorType==1? 3:4,doctorAccount,false, originType,originId+"",null);
    }

    /**
     * Cancels both tasks with interruption and clears the handles after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(detailTask!=null){
            detailTask.cancel(true);
            detailTask = null;
        }
        if(consultTask!=null){
            consultTask.cancel(true);
            consultTask = null;
        }
        loadView.completeLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds two intro rows, profile and specialty, each a map with icon, title and contents keys.
     * The three arrays must stay the same length because the loop runs over itemIcons.
     */
    private List<Map<String, Object>> buildIntroItems(DoctorDetail doctor) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        String[] itemTitles = {"简介", "擅长"};
        String[] itemContents = {doctor.getProfile(), doctor.getProfession()};
        int[] itemIcons = {R.drawable.icon_202, R.drawable.icon_203};
        Map<String, Object> item;
        for (int i = 0; i < itemIcons.length; i++) {
            item = new HashMap<String, Object>();
            item.put("icon", itemIcons[i]);
            item.put("title", itemTitles[i]);
            item.put("contents", itemContents[i]);
            items.add(item);
        }

        return items;
    }

    /**
     * Each load gets its own cached thread pool, so it runs alongside any other task.
     */
    private AsyncTask loadDoctor(final String doctorAccount) {
        return new LoadDoctorDetailTask(this,doctorAccount).executeOnExecutor(Executors.newCachedThreadPool());
    }

    final AsyncTask startEvaluationLoad(String doctorAccount,long lastId, int limit) {
        return new LoadDoctorCommentsTask(this,doctorAccount,lastId,limit).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Does nothing while consultTask is set. Otherwise it shows a spinner that the back key can
     * cancel but an outside touch cannot, then starts the comment load, passing the third argument
     * on as the limit.
     */
    final void showLoadingAndLoad(String doctorAccount,long lastId, int isfirst) {
        if (consultTask==null) {
            View loadingView = getLayoutInflater().inflate(R.layout.common_custom_progress_dialog,null);
            TextView loadingViewText = (TextView) loadingView.findViewById(com.welvidex.share.R.id.message);
            loadingViewText.setText("数据加载中,请稍后");
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelLoadListener(this));


            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.getWindow().setContentView(loadingView);

            consultTask = startEvaluationLoad(doctorAccount, lastId, isfirst);
        }

    }


}
