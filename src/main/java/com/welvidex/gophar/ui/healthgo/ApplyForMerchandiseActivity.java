/*
 * Screen for asking to return goods or get a refund for the items of one order, described by a
 * JSON "params" extra. onCreate finds the views, parses the order into the item list and picks the
 * title, reason list and photo area by type, then binds the listeners. The spinner keeps
 * selectedReason current, the remark box drives a character count, and the submit button checks
 * the remark and starts a SubmitTask kept in submitTask. Cancelling the upload dialog or
 * destroying the screen cancels that task and clears the submitting flag.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.textchat.UploadProgressDialog;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.model.GoodsItem;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退货页面
 */

public class ApplyForMerchandiseActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemSelectedListener, ConsultCallback, UploadProgressDialog.CancelListener {
    private NoScrollListView merchandiseList;//商品ListView
    private NoScrollGridView imageGridView;//退货图片GridView
    private TextView titleText;//标题
    private TextView reasonTitleText;//退货原因标题
    private EditText remarkEdit;//备注输入框
    TextView inputCountText;//字数统计文字
    private ImageView backImage;//返回按钮
    private DisplayMetrics displayMetrics;//屏幕信息
    private float screenDensity;//屏幕密度
    private Spinner reasonSpinner;//选择退货原因
    private ImageView spinnerArrowImage;//下拉菜单右侧三角按钮
    private OrderItemAdapter orderAdapter;//商品Adapter
    private ImageGridAdapter imageAdapter;//图片gridView的Adapter
    /**
     * Upload progress dialog whose cancel action calls notifyCancel, which cancels the running
     * submitTask.
     */
    UploadProgressDialog imagePicker;
    MyProgress progressDialog;  //退货申请进度条
    private Button submitButton;
    long orderId;  //订单号
    /**
     * Image paths picked for the return; handed to imageAdapter at construction, and
     * onActivityResult appends to this same list before notifying the adapter.
     */
    List<String> selectedImages = new ArrayList<>();
    /**
     * One id string per parsed order entry, in the same order as the item list; cleared and
     * rebuilt on each loadOrderData call.
     */
    List<String> itemLabels = new ArrayList<>();//需要获取id的商品的id列表
    private String[] reasonItems;//原因列表
    String selectedReason;//选择的退货或者退款原因
    String remark;//备注
    /**
     * Overwritten by the "type" value in loadOrderData; optInt gives 0 when the key is absent, so
     * params without "type" show the refund layout, while unparsable params leave the default 1.
     */
    private int returnType = 1;//退货类型：1.退货 0.退款
    /**
     * While true, onClick ignores the submit button; notifyCancel and onDestroy reset it when they
     * cancel the task.
     */
    boolean submitting = false;//正在提交申请
    private LinearLayout uploadLayout; //上传图片的布局
    /**
     * Non-null means there is a submission that notifyCancel or onDestroy can cancel.
     */
    AsyncTask submitTask;//提交异步任务 用做关闭使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_for_return_merchandise_activity);
        // Must run first: loadOrderData sets adapters on the views found here and uses the
        // imageAdapter created here.
        initViews();
        loadOrderData();
        bindListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.density;
        merchandiseList = (NoScrollListView) findViewById(R.id.merchandise_list);
        backImage = (ImageView) findViewById(R.id.im_back_comment);
        titleText = (TextView) findViewById(R.id.return_order_title);
        reasonTitleText = (TextView) findViewById(R.id.reason_title);
        remarkEdit = (EditText) findViewById(R.id.et_info);
        inputCountText = (TextView) findViewById(R.id.txt_inputnum);
        submitButton = (Button) findViewById(R.id.btn_submit);
        reasonSpinner = (Spinner) findViewById(R.id.reason_spinner);
        imageGridView = (NoScrollGridView) findViewById(R.id.goods_return_gridView);
        spinnerArrowImage = (ImageView) findViewById(R.id.spinner_arrow);
        uploadLayout = (LinearLayout) findViewById(R.id.upload_img_LL);

        // The grid adapter works over selectedImages, the list that picked images are later
        // appended to.
        imageAdapter = new ImageGridAdapter(selectedImages, imageGridView, this, 5);
        imagePicker = new UploadProgressDialog(this);
    }

    /**
     * 加载商品信息
     */
    private void loadOrderData() {
        Intent intent = getIntent();
        itemLabels.clear();
        String param = intent.getStringExtra("params");
        List<GoodsItem> orderList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(param);
            orderId = json.optLong("orderId");
            returnType = json.optInt("type");
            JSONArray jsonArray = json.optJSONArray("orderList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    GoodsItem item = new GoodsItem();
                    // A failing entry is only logged; the item is still added to both lists, so
                    // each array element gives one row and one id.
                    try {
                        item.fromJson(jsonArray.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    itemLabels.add(item.getId() + "");//需要获取的商品id列表
                    orderList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderAdapter = new OrderItemAdapter(orderList);
        merchandiseList.setAdapter(orderAdapter);
        // For example {"type":0} gives the refund title, the refund reason array and a hidden
        // upload area; type 1 shows the return reasons and the photo upload area.
        if (returnType == 1) {
            titleText.setText("申请退货");
            reasonTitleText.setText("退货原因");
            reasonItems = getResources().getStringArray(R.array.reasons_return_goods);//原因列表
            uploadLayout.setVisibility(View.VISIBLE);
        } else if (returnType == 0) {
            titleText.setText("申请退款");
            reasonTitleText.setText("退款原因");
            reasonItems = getResources().getStringArray(R.array.reasons_return_money);//原因列表
            uploadLayout.setVisibility(View.GONE);
        }
        //加载退货图片GridView
        imageGridView.setAdapter(imageAdapter);
        // The spinner lists reasonItems in array order, so a spinner position indexes straight
        // into reasonItems in onItemSelected.
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(this, R.layout.spinner_txt_layout, reasonItems);
        reasonAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        reasonSpinner.setAdapter(reasonAdapter);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        reasonSpinner.setOnItemSelectedListener(this);
        remarkEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        imagePicker.setCancelListener(this);
        spinnerArrowImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 11111 and RESULT_OK are taken; the "data" string array holds new
        // paths, appended after any already chosen.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            selectedImages.addAll(Arrays.asList(data
                    .getStringArrayExtra("data")));
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Resets the count to "0" when the text before the edit is blank or spaces only.
        if (s.toString().trim().length() == 0) {
            inputCountText.setText("0");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count update is posted to the UI thread through TextCountUpdater with the current
        // text.
        runOnUiThread(new TextCountUpdater(this, s));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // More than 100 characters after trimming only shows a toast; the text itself is left as
        // it is.
        if (s.toString().trim().length() > 100) {
            toastShortInfo("字数超过限制");
            return;
        }
        if (s.length() == 0) {
            inputCountText.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_comment:
                finish();
                break;
            case R.id.btn_submit:
                // The trimmed remark is kept in the field and checked before a task is started.
                if (!submitting) {//没有提交再去提交
                    remark = remarkEdit.getText().toString().trim();
                    validateAndSubmit(remark);
                }
                break;
        }
    }

    @Override
    public void notifyCancel() {
        // Does nothing when no task is held; otherwise interrupts it and allows a new submission.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
            submitting = false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // 下拉菜单选择退货原因
        selectedReason = reasonItems[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //提交订单到服务器之前的校验
    private void validateAndSubmit(String remark) {
        // Only the "other" reason, whose text asks for details in the remark, needs a remark;
        // since the remark was trimmed, spaces alone count as empty. Every other reason submits at
        // once.
        if (selectedReason.equals("其它：请在备注处注明原因")) {
            if (TextUtils.isEmpty(remark)) {
                toastShortInfo("请输入备注信息");
                return;
            } else {
                submitTask = startSubmitTask();
            }
        } else {
            submitTask = startSubmitTask();
        }
    }

    /**
     * List adapter over the parsed goods; rows are reused through convertView with a holder stored
     * in the view's tag.
     */
    private class OrderItemAdapter extends BaseAdapter {
        private List<GoodsItem> items = new ArrayList<>();

        public OrderItemAdapter(List<GoodsItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and tags a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = View.inflate(ApplyForMerchandiseActivity.this, R.layout.apply_for_return_order_item, null);
                ItemViewHolder holder = new ItemViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_merchandise);
                holder.nameText = (TextView) convertView.findViewById(R.id.merchandise_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.merchandise_price);
                holder.numText = (TextView) convertView.findViewById(R.id.merchandise_num);
                convertView.setTag(holder);
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            // An empty image URL shows the default icon directly; otherwise Picasso loads the URL
            // with the same icon as placeholder and error image.
            if (TextUtils.isEmpty(items.get(position).getImgUrl())) {
                holder.imageView.setImageResource(R.drawable.icon_default_blue);
            } else {
                Picasso.with(ApplyForMerchandiseActivity.this).load(items.get(position).getImgUrl())
                        .placeholder(R.drawable.icon_default_blue).error(R.drawable.icon_default_blue)
                        .into(holder.imageView);
            }
            holder.nameText.setText(items.get(position).getName());
            holder.priceText.setText(MoneyFormatter.formatPrice(items.get(position).getPrice()));
            // The quantity is shown after a multiplication sign, for example 2 becomes "×2".
            holder.numText.setText("×" + items.get(position).getNumber());
            return convertView;
        }

        private class ItemViewHolder {
            ImageView imageView;
            TextView nameText;
            TextView priceText;
            TextView numText;
        }
    }

    /**
     * Each call builds a new dialog whose cancel listener is bound to this activity, and shows it
     * with the text "please wait".
     */
    final void showProgress() {
        progressDialog = new MyProgress(this, new ProgressCancelListener(this));
        progressDialog.showDialog("请稍后");
    }

    @Override
    protected void onDestroy() {
        // Cancels any running submission before the activity is torn down, as notifyCancel does.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
            submitting = false;
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * Passes the upload id and the success and fail counts to ResultUpdater on the UI thread; the
     * path is not passed on.
     */
    @Override
    public void onResult(int id, int success, int fail, String path) {
        runOnUiThread(new ResultUpdater(this, id, success, fail));
    }

    private AsyncTask startSubmitTask() {
        // Each submission runs SubmitTask on a newly created cached thread pool; the returned task
        // is the handle stored in submitTask.
        return new SubmitTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Public View callback that closes the screen, the same as the back image in onClick.
     */
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, asks isHideInput whether the soft keyboard should close for the
        // focused view and this touch, and hides it using that view's window token; every event is
        // still passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
