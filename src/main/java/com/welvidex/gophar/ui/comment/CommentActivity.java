/*
 * Lets the user review a purchased product. It shows the product name, image and price or points
 * from the launching intent, takes 10 to 250 characters of text plus images picked in another
 * screen, and submits them through the app client on a background task. While submitting, it shows
 * an upload progress dialog when there are images and a plain progress dialog otherwise.
 * Cancelling either dialog calls notifyCancel, which cancels the task. Progress the client reports
 * through onResult is moved to the UI thread before it updates the upload dialog. On success the
 * screen finishes with result_code 1; on failure it stays open with result_code -1.
 */
package com.welvidex.gophar.ui.comment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.healthgo.ImageGridAdapter;
import com.welvidex.gophar.ui.textchat.UploadProgressDialog;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class CommentActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener,
        ConsultCallback,
        UploadProgressDialog.CancelListener {

    private ImageView backButton;



    /*评论界面*/
    private EditText commentEdit;
    //选择图片的控件
    private NoScrollGridView gridView;
    private Button submitButton;
    //图片适配器
    private ImageGridAdapter imageAdapter;

    private ImageLoader imageLoader;
    /*要显示商品的一些信息*/
    private TextView productNameView;
    private TextView priceView;
    private TextView priceUnitView;
    private TextView pointView;
    private TextView pointUnitView;
    private long productId;
    private long promotId;
    private long orderId;
    private int buyMethod;  //购买方式 0：积分兑换，1：现金，2：积分+现金，3：积分或现金
    private int point;
    private double orderPrice;
    ImageView productImage;
    String imageUrl;
    private String productName;
    //展示评论字数
    TextView wordCountView;
    private String commentText;
    /**
     * Shared with imageAdapter, so paths appended in onActivityResult appear after
     * notifyDataSetChanged. Its size also decides which dialog a submit opens and later closes.
     */
    private List<String> imagePaths=new ArrayList<String>();

    SubmitCommentTask submitTask;
    private MyProgress progressDialog;
    UploadProgressDialog uploader;

    /**
     * Set while a submit task runs, so further taps on the submit button are ignored.
     */
    private boolean submitting=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // This Volley queue and in-memory bitmap cache serve only the product thumbnail.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue, new BitmapMemoryCache());
        //绑定控件
        bindViews();
        //加载数据
        loadIntentData();
        //绑定事件侦听
        bindListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        wordCountView=(TextView)findViewById(R.id.tv_number_tip);
        commentEdit=(EditText)findViewById(R.id.et_comment);
        productNameView=(TextView)findViewById(R.id.tv_product_name);
        priceView=(TextView)findViewById(R.id.tv_order_price);
        priceUnitView=(TextView)findViewById(R.id.tv_yuan);
        pointView=(TextView)findViewById(R.id.tv_order_point);
        pointUnitView=(TextView)findViewById(R.id.tv_jifen);
        productImage=(ImageView)findViewById(R.id.iv_comment);
        submitButton=(Button)findViewById(R.id.btn_comment_submit);
        backButton=(ImageView)findViewById(R.id.im_back_comment);
        gridView=(NoScrollGridView)findViewById(R.id.comment_gridview);
        // The adapter shows the same list object that onActivityResult appends to.
        imageAdapter=new ImageGridAdapter(imagePaths,gridView,this,3);
        // Caps typed text at 250 characters, the same limit the counter and the submit check use.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        commentEdit.addTextChangedListener(this);
        // Cancelling the upload dialog calls notifyCancel.
        uploader = new UploadProgressDialog(this);
        uploader.setCancelListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * Called after bindViews, since it uses the views and adapter created there. Missing extras
     * fall back to 0 or null, so buyMethod 0 is assumed and points are shown. Only the views for
     * the chosen method are made visible; other buyMethod values leave them as the layout defines.
     * Example: buyMethod 3 with 200 points and price 19.9 shows 或200 beside 19.9.
     */
    private void loadIntentData(){
        gridView.setAdapter(imageAdapter);
        Intent intent=this.getIntent();
        imageUrl=intent.getStringExtra("imageUrl");
        productName=intent.getStringExtra("productName");
        productId=intent.getLongExtra("productId",0);
        promotId=intent.getLongExtra("promotId",0 );
        orderId=intent.getLongExtra("id",0);
        buyMethod=intent.getIntExtra("buyMethod",0);
        point=intent.getIntExtra("point",0);
        orderPrice= intent.getDoubleExtra("orderPrice",0);
        if(!TextUtils.isEmpty(productName)){
            productNameView.setText(productName);
        }
        if(buyMethod==0){
            pointView.setVisibility(View.VISIBLE);
            pointUnitView.setVisibility(View.VISIBLE);
            pointView.setText(""+point);
        }else if (buyMethod == 1) {
            priceView.setVisibility(View.VISIBLE);
            priceUnitView.setVisibility(View.VISIBLE);
            priceView.setText("" + orderPrice);
        } else if (buyMethod == 2) {
            pointView.setVisibility(View.VISIBLE);
            pointUnitView.setVisibility(View.VISIBLE);
            pointView.setText("+" + point);
            priceView.setVisibility(View.VISIBLE);
            priceUnitView.setVisibility(View.VISIBLE);
            priceView.setText("" + orderPrice);
        } else if (buyMethod == 3) {
            pointView.setVisibility(View.VISIBLE);
            pointUnitView.setVisibility(View.VISIBLE);
            pointView.setText("或" + point);
            priceView.setVisibility(View.VISIBLE);
            priceUnitView.setVisibility(View.VISIBLE);
            priceView.setText("" + orderPrice);
        }
        loadProductImage();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    private void loadProductImage() {
        // The URL tag lets CommentImageCallback ignore a response that no longer matches the image
        // this view wants.
        productImage.setTag(imageUrl);
        imageLoader.get(getAppClient().getImageUrl(imageUrl, 1), new CommentImageCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back_comment:
                finish();
                break;
            case R.id.btn_comment_submit:
                // Trimmed before checking, so surrounding spaces don't count toward the
                // 10-character minimum. The trimmed text is also what gets submitted.
                commentText= commentEdit.getText().toString().trim();
                if(!submitting){
                    if (commentText.length() < 10) {
                        commentEdit.setError("请至少输入10个字的评论");
                        commentEdit.requestFocus();
                    } else if (commentText.length() > 250) {
                        commentEdit.setError("评论限制在250字以内");
                        commentEdit.requestFocus();
                    } else {
                        submitTask = new SubmitCommentTask();
                        // Runs the task on a newly created cached thread pool instead of
                        // AsyncTask's default serial executor.
                        submitTask.executeOnExecutor(Executors.newCachedThreadPool());
                    }
                }
                break;
        }
    }


    class SubmitCommentTask extends AsyncTask<Void,Void,Void>{
        Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the background work, so the flag and the
            // dialog are in place first.
            submitting = true;
            //图片上传提醒
            if (imagePaths.size() > 0) {
                uploader.show();
                uploader.updateProgress(0, 1, imagePaths.size());
            } else {
                showProgressDialog();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The activity is passed as the ConsultCallback, so the client's progress reports
                // arrive in onResult.
                getAppClient().saveProductCmt(imagePaths,productId,promotId,orderId,commentText,CommentActivity.this);
            } catch (Exception e) {
                // Any failure is kept and reported by onPostExecute on the UI thread.
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            submitTask = null;
            submitting = false;
            // Dismisses the same dialog onPreExecute opened, chosen again by the image count.
            if (imagePaths.size() > 0) {
                uploader.dismiss();
            } else {
                progressDialog.dismiss();
            }
            if (error == null) {
                toastShortInfo("提交评价成功");
                setResult(RESULT_OK, new Intent().putExtra("result_code", 1));
                finish();
            } else {
                // Failure also returns RESULT_OK; callers tell the outcomes apart by result_code.
                setResult(RESULT_OK, new Intent().putExtra("result_code", -1));
                toastShortInfo("提交失败\n" + error.getMessage());
            }
        }
    }


    @Override
    public void notifyCancel() {
        if(submitTask!=null) {
            // cancel(true) interrupts the background thread, and a cancelled AsyncTask skips
            // onPostExecute, so no toast or result is set.
            submitTask.cancel(true);
            submitTask=null;
            submitting=false;
        }
    }

    @Override
    public void onStatusChanged(int mode) {

    }

    @Override
    public void onResult(int mode, int images, int pagesPerImage, String pictureUrl) {
        // runOnUiThread makes the upload dialog update on the UI thread, whichever thread reports
        // the progress.
        runOnUiThread(new ProgressUpdateRunnable(this, mode, images, pagesPerImage));
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputes the remaining-character counter on every edit.
        runOnUiThread(new WordCountUpdater(this, s));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked image paths come back as a string array extra and are appended, so repeated picks
        // accumulate.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            String[] strArray = data.getStringArrayExtra("data");
            imagePaths.addAll(Arrays.asList(strArray));
            imageAdapter.notifyDataSetChanged();
        }
    }

    //提交评论时显示进度框
    private void showProgressDialog(){
        // A new dialog is created for each submit. Cancelling it goes through DialogCancelListener
        // to notifyCancel.
        progressDialog = new MyProgress(this,new DialogCancelListener(this));
        progressDialog.showDialog("请稍后");
    }

    /**
     * 控制输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the soft keyboard is hidden when the inherited isHideInput returns
        // true for the focused view and this event. The event is still passed on to super either
        // way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
