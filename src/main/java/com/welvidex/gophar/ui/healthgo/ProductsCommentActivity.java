/*
 * Collects a rating, up to 100 characters of text and up to six photos for each product of an
 * order, then submits them. Products come from a JSON "params" intent extra, and per-product state
 * is keyed by row position: imageLists holds chosen photos, commentTexts and ratings hold input.
 * On submit every photo path is flattened into allImageUrls; if there are any, an upload task
 * starts with the first one, otherwise SubmitCommentTask starts directly. groupImages splits
 * remainingImages back per product by each product's photo count, and buildCommentData assembles
 * one Evaluation per product.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvidex.model.Evaluation;
import com.welvidex.model.GoodsInfo;
import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.textchat.UploadProgressDialog;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价提交
 */
public class ProductsCommentActivity extends BaseActivity implements View.OnClickListener, ConsultCallback {
    UploadProgressDialog uploader;
    MyProgress progressDialog;
    //提交按钮
    private Button submitButton;
    //评论列表,商品列表
    private ListView commentList;
    //返回按钮
    private ImageView backButton;
    /**
     * Stays null when there is no params extra; optLong yields 0 when the key is absent.
     */
    Long orderId; //订单id
    /**
     * Number of entries in orderList, which sets how many per-product photo lists initData
     * creates.
     */
    private int orderCount; //订单商品数量
    /**
     * Kept in list order, so index i matches row i of the comment list.
     */
    private List<Long> productIds = new ArrayList<>(); //商品id列表
    List<Evaluation> commentDataList = new ArrayList<>(); //订单下所有评论,包括评论内容、图片、评分和商品id。
    private CommentAdapter commentAdapter; //适配器
    private List<List<String>> imageLists = new ArrayList<>();//所有商品的照片集合
    private List<String> currentComments; //单个商品的照片
    /**
     * One grid adapter per row, replaced on each bind, so onActivityResult can refresh the grid of
     * the product that received photos.
     */
    private Map<Integer, ImageGridAdapter> gridAdapters = new LinkedHashMap<>();
    List<String> allImageUrls = new ArrayList<>();//提交时的所有图片列表
    /**
     * Read front to back by groupImages, which removes each product's share as it goes.
     */
    List<String> remainingImages = new ArrayList<>();
    private List<List<String>> groupedImages = new ArrayList<>(); //根据商品分类后的图片数据
    private Map<Integer, Double> ratings = new HashMap<>();//商品评分记录
    private Map<Integer, String> commentTexts = new HashMap<>(); //每个商品对应的评论内容
    /**
     * Guards onClick so further taps on submit do nothing while it is true; CancelCallback sets it
     * back to false.
     */
    Boolean submitting = false;//是否正在提交数据
    /**
     * Index into allImageUrls of the image to upload; startSubmit starts at it and CancelCallback
     * resets it to 0.
     */
    int uploadIndex = 0; //当前上传图片的位置
    int startPage = 1;//初始值为1
    AsyncTask submitTask; //提交评论任务
    AsyncTask uploadTask; //上传图片任务

    //初始化页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_go_product_comment_layout);
        // bindViews must run first because initData sets the adapter on commentList and
        // initListeners attaches listeners to the bound buttons.
        bindViews();
        initData();
        initListeners();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        submitButton = (Button) findViewById(R.id.btn_submit_comment);
        commentList = (ListView) findViewById(R.id.comment_list);
        backButton = (ImageView) findViewById(R.id.im_back_comment);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        List<GoodsInfo> goodsList = new ArrayList<>();
        // The extra is a JSON object with orderId and an orderList array; without it, or without
        // the array, the product list stays empty and orderCount stays 0.
        String data = this.getIntent().getStringExtra("params");
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                orderId = json.optLong("orderId");
                JSONArray array = json.optJSONArray("orderList");
                if (array != null) {
                    orderCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        GoodsInfo info = new GoodsInfo();
                        info.parseJson(array.getJSONObject(i));
                        // Ids and goods are appended together, keeping productIds aligned with
                        // adapter positions.
                        productIds.add(info.getId());
                        goodsList.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        commentAdapter = new CommentAdapter(goodsList);
        commentList.setAdapter(commentAdapter);
        //每个商品对应各自的照片集合。
        for (int i = 0; i < orderCount; i++) {
            // One photo list per product, indexed like the rows; ImageGridAdapter later wraps
            // these same list objects.
            currentComments = new ArrayList<>();
            imageLists.add(currentComments);
        }
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        submitButton.setOnClickListener(this);
        uploader = new UploadProgressDialog(this);
        uploader.setCancelListener(new CancelCallback());
        backButton.setOnClickListener(this);

    }

    /**
     * Activity更新ListView中的照片,重新调用getView刷新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11111 is the request code AddImageClickListener uses to open the album; the result's
        // position extra picks the product and its data extra holds the new paths.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            // Paths are appended to the very list the row's ImageGridAdapter wraps, so notifying
            // that adapter shows them; the outer adapter is notified too so the rows rebind.
            imageLists.get(position).addAll(Arrays.asList(data.getStringArrayExtra("data")));
            gridAdapters.get(position).notifyDataSetChanged();
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_comment:
                finish();
                break;
            case R.id.btn_submit_comment://评论中的提交按钮
                if (!submitting) { //如果没有正在提交
                    collectComments();//收集评论
                    if (hasComments()) { //如果有评论
                        startSubmit(); //开始提交评论
                    } else {
                        toastShortInfo("请添加评价内容");
                    }

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also asks the task's running thread to be interrupted, so work stops once
        // the activity is gone.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    /**
     * @return 是否已评论
     * 只要有一个评论, 或者添加图片, 都算评论过.
     */
    private boolean hasComments() {
        // Any product with non-empty text counts; otherwise any collected photo does, so
        // collectComments must run before this.
        for (String text : commentTexts.values()) {
            if (!TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return allImageUrls.size() != 0;
    }

    /**
     * 收集所有商品图片地址
     */
    private void collectComments() {
        // Rows are walked in order and each product's paths appended, e.g. lists [a, b] and [c]
        // give [a, b, c]; nothing is cleared here, so clearState or a cancel has to empty
        // allImageUrls between attempts.
        int size = commentList.getCount();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < imageLists.get(i).size(); j++) {
                allImageUrls.add(imageLists.get(i).get(j));
            }
        }
    }

    private void startSubmit() {
        // Set before any task starts so later taps are ignored until it is reset.
        submitting = true;
        //如果商品存在评论图片，则开始上传图片
        if (allImageUrls.size() != 0) {
            uploadTask = null;
            // Only one upload is started here, for the image at uploadIndex.
            uploadTask = uploadImage(allImageUrls.get(uploadIndex));
        } else {
            submitTask = startUpload();
        }
    }

    /**
     * Needs remainingImages to hold at least as many entries as all product photo lists combined,
     * since each product takes its share from the front.
     */
    final void groupImages() {
        List<String> productImages; //某一个商品图片数量与对应集合
        //按每个商品的图片数量,依次从已上传的图片中取出对应数量的地址,例如：第一个集合长度为3,则取前3个
        for (int i = 0; i < imageLists.size(); i++) {
            productImages = new ArrayList<>();
            for (int j = 0; j < imageLists.get(i).size(); j++) {
                productImages.add(remainingImages.get(j));
            }
            groupedImages.add(productImages);
            // Dropping the taken entries lets the next product start at index 0, e.g. counts [2,
            // 1] over [u1, u2, u3] give [u1, u2] then [u3]; removeAll drops every equal entry, so
            // a repeated address goes out with its first copy.
            remainingImages.removeAll(productImages);
        }
        submitTask = startUpload();
    }

    /**
     * 构建评论信息
     */
    final void buildCommentData() {
        // Rebuilt from scratch on each call, one Evaluation per row in row order.
        commentDataList.clear();
        for (int i = 0; i < commentList.getCount(); i++) {
            Evaluation evaluation = new Evaluation();
            // Missing text becomes an empty string, and a product never rated gets grade 5.0.
            evaluation.setEvaluation(commentTexts.get(i) == null ? "" : commentTexts.get(i));
            evaluation.setGrade(ratings.get(i) == null ? 5.0 : (ratings.get(i)));
            evaluation.setOrderDetailId(productIds.get(i)); //设置商品id
            // groupedImages is only filled by groupImages, so pictures are attached only when
            // images were collected.
            if (allImageUrls.size() != 0) {
                evaluation.setPicList(groupedImages.get(i));
            }
            commentDataList.add(evaluation);
        }
    }

    /**
     * 启动图片上传任务
     */
    private AsyncTask uploadImage(String imagePath) {
        // Each call builds a new cached thread pool to run the task.
        return new channelAdapter(this, imagePath).
                executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * 提交上传评论和评论数据
     */
    private AsyncTask startUpload() {
        return new SubmitCommentTask(this).
                executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * 一次上传评论后清空数据状态
     */
    final void clearState() {
        allImageUrls.clear();
        groupedImages.clear();
        commentDataList.clear();
    }

    @Override
    public void onStatusChanged(int status) {
        // The status becomes onResult's requestId, with startPage and the image count as the other
        // arguments; onResult uses only requestId.
        onResult(status, startPage, allImageUrls.size(), "");
    }

    @Override
    public void onResult(int requestId, int code, int arg2, String arg3) {
        // Posting through runOnUiThread makes StatusUpdater run on the main thread whichever
        // thread calls onResult.
        runOnUiThread(new StatusUpdater(this, requestId));
    }


    /**
     * 上传结果对话框
     */
    final void showProgress() {
        // A new MyProgress dialog wired to SaleClickListener is built on every call.
        progressDialog = new MyProgress(this, new SaleClickListener(this));
        progressDialog.showDialog("请稍后");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only on ACTION_DOWN: if isHideInput judges the touch against the focused view, the
            // soft keyboard is hidden using that view's window token; the event is then always
            // passed on to super.
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 商品列表适配器
     */
    class CommentAdapter extends BaseAdapter {
        private List<GoodsInfo> items = new ArrayList<GoodsInfo>();

        public CommentAdapter(List<GoodsInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取商品子项,首次创建时设置监听器
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // createItemView runs once per new row, while bindItem runs on every call, including
            // for recycled rows.
            if (convertView == null) {
                convertView = createItemView(position);
            }
            bindItem(convertView, position);
            return convertView;
        }

        /**
         * 创建子项
         */
        private View createItemView(int position) {
            CommentViewHolder holder = new CommentViewHolder();
            View view = LayoutInflater.from(ProductsCommentActivity.this).inflate(R.layout.health_go_product_comment_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.merchandise_name); //商品名称
            holder.priceView = (TextView) view.findViewById(R.id.merchandise_price); //商品价格
            holder.quantityView = (TextView) view.findViewById(R.id.merchandise_num); //商品数量
            holder.commentInput = (EditText) view.findViewById(R.id.et_comment); //评论编辑框
            holder.thumbnail = (ImageView) view.findViewById(R.id.merchandise_img); //商品图片
            holder.wordCountView = (TextView) view.findViewById(R.id.words_count); //字数统计
            holder.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            holder.imageGrid = (NoScrollGridView) view.findViewById(R.id.merchandise_comment_gridView);
            holder.imageGrid.setFocusable(false);
            // The tag is set before the watcher and rating listener are created because both
            // constructors read the holder back from it.
            view.setTag(holder);
            holder.wordCountWatcher = new WordCountWatcher(view, position);
            holder.commentInput.addTextChangedListener(holder.wordCountWatcher);
            holder.commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)}); //filter为限制用户输入的文字数目
            holder.ratingListener = new RatingChangeListener(view, position);
            holder.ratingBar.setOnRatingBarChangeListener(holder.ratingListener);
            return view;
        }

        /**
         * 给子项绑定图片等资源
         */
        private void bindItem(View convertView, int position) {
            GoodsInfo entity = items.get(position);
            CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
            // Listeners are built with the position of the row they were created for; resetting it
            // here makes a recycled row store text and ratings under the product it now shows.
            holder.wordCountWatcher.position = position;
            holder.ratingListener.position = position;
            holder.nameView.setText(entity.getName());
            holder.priceView.setText(MoneyFormatter.formatPrice(entity.getPrice()));
            holder.quantityView.setText("×" + entity.getNumber());
            //加载商品图片
            if (TextUtils.isEmpty(entity.getImgUrl())) {
                // Without an image URL the default blue icon is set directly and no request is
                // made.
                holder.thumbnail.setImageResource(R.drawable.icon_default_blue);
            } else {
                Picasso.with(ProductsCommentActivity.this).load(entity.getImgUrl()).
                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                        config(Bitmap.Config.RGB_565).
                        placeholder(R.drawable.icon_default_blue).
                        error(R.drawable.icon_default_blue).
                        into(holder.thumbnail);
            }
            // A new grid adapter with a limit of 6 photos is made on every bind, wrapping the
            // product's own list from imageLists, and it replaces the previous entry in
            // gridAdapters.
            ImageGridAdapter adapter = new ImageGridAdapter(imageLists.get(position), holder.imageGrid, ProductsCommentActivity.this, 6, position);
            gridAdapters.put(position, adapter);
            holder.imageGrid.setAdapter(adapter);
        }

        /**
         * 自定义评论字数监听
         */
        class WordCountWatcher implements TextWatcher {
            /**
             * Product index that text is stored under; bindItem rewrites it when the row is
             * recycled.
             */
            private int position;
            CommentViewHolder holder;

            public WordCountWatcher(View convertView, int position) {
                holder = (CommentViewHolder) convertView.getTag();
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //内容为空时字数显示为0
                if (s.toString().trim().length() == 0) {
                    holder.wordCountView.setText("0");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter update is handed to CommentCountUpdater through runOnUiThread.
                runOnUiThread(new CommentCountUpdater(this));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed before counting and storing, e.g. "  ok " is stored as "ok";
                // trimmed-empty text removes the product's entry so hasComments ignores it.
                if (s.toString().trim().length() > 100) {
                    toastShortInfo("字数超限制");
                } else if (s.toString().trim().length() == 0) {
                    holder.wordCountView.setText("0");
                    commentTexts.remove(position);
                } else {
                    commentTexts.put(position, s.toString().trim());
                }
            }
        }

        /**
         * 自定义评分监听
         */
        private class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
            private CommentViewHolder holder;
            private int position;

            public RatingChangeListener(View convertView, int position) {
                holder = (CommentViewHolder) convertView.getTag();
                this.position = position;
            }

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings below 1 are raised to 1 both on the bar and in the stored value, e.g.
                // 0.5 is stored as 1.0.
                if (rating < 1.0) {
                    holder.ratingBar.setRating(1);
                    rating = 1.0f;
                }
                // Stored as a double keyed by product index; buildCommentData reads it back.
                ratings.put(position, (double) rating);
            }

        }

    }

    class CommentViewHolder {
        //商品名称，价格，数量，评论框，图片，字数统计，评价星星
        TextView nameView, priceView, quantityView;
        EditText commentInput;
        RatingBar ratingBar;
        ImageView thumbnail;
        TextView wordCountView;
        NoScrollGridView imageGrid;
        CommentAdapter.WordCountWatcher wordCountWatcher;
        CommentAdapter.RatingChangeListener ratingListener;
    }

    /**
     * 上传图片被取消
     */
    private class CancelCallback implements UploadProgressDialog.CancelListener {
        @Override
        public void notifyCancel() {
            // Cancels the running upload and resets submitting, the collected paths and
            // uploadIndex, so the next submit starts again from the first image.
            uploadTask.cancel(true);
            uploadTask = null;
            submitting = false;
            allImageUrls.clear();
            uploadIndex = 0;
        }
    }

}
