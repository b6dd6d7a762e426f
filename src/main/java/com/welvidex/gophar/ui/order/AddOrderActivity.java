/*
 * Builds and submits a drug order from the shared OrderCart. onCreate binds the views, and
 * loadOrderData reads the cart's remark, store and selected items and totals them. showOrderInfo
 * then fills the list, store text, payable amount and payment options. Unless prices are hidden, a
 * coupon task starts. The address comes back through onActivityResult, and the pay button runs
 * validateInput, then submit, which sends buildOrder's result on AddOrderSubmitTask. pendingTask
 * is shared by both tasks, and submit starts nothing while it is non-null.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvidex.model.Coupon;
import com.welvidex.model.DrugOrder;
import com.welvidex.model.OrderDrug;
import com.welvidex.model.OrderInfo;
import com.welvidex.model.PatientProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.medicine.MedicineDetailActivity;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 添加订单界面
 */
public class AddOrderActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {
    private String userId;
    private Button payButton;
    private TextView nameView;
    private TextView phoneView;
    private TextView addAddressView;
    private TextView tipsView;
    private TextView receiveTypeView;
    TextView discountPriceView;
    TextView payPriceView;
    private TextView addressView;
    TextView totalPriceView;
    private TextView drugStoreNameView;
    private RadioGroup payGroup;
    private RadioButton payOnDeliverButton;
    RadioButton onlinePayButton;
    private TitleView titleBar;
    private LinearLayout addressInfoLayout;
    private NoScrollListView listView;
    private DrugOrder drugStore;
    private ArrayList<OrderDrug> medicines;
    private OrderItemAdapter adapter;
    private PatientProfile selectedAddress;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * Pickup-point id, updated only when the chosen address has a non-zero sposter id; buildOrder
     * sends it only for express delivery.
     */
    private long addressId;
    /**
     * True when the chosen address carries a non-zero sposter id; combined with cash on delivery
     * it makes validateInput refuse the order.
     */
    private boolean expressDelivery = false;
    /**
     * Read from the "resource" intent extra, default 0; the value 1 hides the consultation-address
     * tips.
     */
    int source;
    /**
     * Tracks the checked payment radio button; buildOrder maps true to pay method 0 and false to
     * 1.
     */
    boolean onlinePay = true;// 支付方式
    private LinearLayout adLayout;
    private LinearLayout addressLayout;
    private LinearLayout priceLayout;
    private ScrollView scrollView;
    /**
     * Coupon or submit task currently held; onCreate and submit start a task only when this is
     * null.
     */
    AsyncTask pendingTask;
    MyProgress progressDialog;
    /**
     * Sum of price times quantity over the selected items, computed by loadOrderData before any
     * price text is shown.
     */
    double totalAmount;
    /**
     * When non-null, onCheckedChanged applies its price as a discount for online payment if it is
     * unused and its preferential value is below totalAmount.
     */
    Coupon coupon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below, including view setup and the coupon task, runs only when BaseActivity
        // reports it is initialized.
        if (isInitialized()) {
            setContentView(R.layout.order_add_order_activity);
            titleBar = (TitleView) findViewById(R.id.title_bar);
            titleBar.setTitleWithLeftImage("添加订单", new AddOrderTitleListener(this));
            payButton = (Button) findViewById(R.id.gotoPay);
            addAddressView = (TextView) findViewById(R.id.txtAddAddress);
            nameView = (TextView) findViewById(R.id.txtCustName);
            phoneView = (TextView) findViewById(R.id.txtPhone);
            tipsView = (TextView) findViewById(R.id.txtTips);
            receiveTypeView = (TextView) findViewById(R.id.txtReceiveType);
            addressView = (TextView) findViewById(R.id.txtAddress);
            drugStoreNameView = (TextView) findViewById(R.id.drugStoreName);
            totalPriceView = (TextView) findViewById(R.id.totalPrice);

            discountPriceView = (TextView) findViewById(R.id.discountPrice);

            payPriceView = (TextView) findViewById(R.id.payPrice);
            addressInfoLayout = (LinearLayout) findViewById(R.id.addressInfo);
            adLayout = (LinearLayout) findViewById(R.id.ad_layout);
            addressLayout=(LinearLayout)findViewById(R.id.addressLL);
            priceLayout=(LinearLayout)findViewById(R.id.priceLL);
            scrollView = (ScrollView) findViewById(R.id.orderscroll);
            listView = (NoScrollListView) findViewById(R.id.listView);
            payGroup = (RadioGroup) findViewById(R.id.radio_group);
            onlinePayButton = (RadioButton) findViewById(R.id.online_pay);
            payOnDeliverButton = (RadioButton) findViewById(R.id.pay_on_deliver);
            // Start in the no-address state: the add prompt shows and the address block and
            // receive type are hidden, which validateInput treats as missing receiver details.
            addAddressView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            receiveTypeView.setVisibility(View.GONE);
            scrollView.requestChildFocus(adLayout, adLayout);
            // The checked-change listener is registered before showOrderInfo, so the radio buttons
            // it checks from the store's pay type also update onlinePay.
            payGroup.setOnCheckedChangeListener(this);
            payButton.setOnClickListener(this);
            addressInfoLayout.setOnClickListener(this);
            // loadOrderData must run first, because showOrderInfo builds the adapter from
            // medicines and prints totalAmount.
            loadOrderData();
            showOrderInfo();
            // With prices hidden the price block is removed and no coupon task is started.
            if(getAppClient().isPriceHidden()){
                priceLayout.setVisibility(View.GONE);
            }else{
                if (pendingTask == null)
                    pendingTask = startLoadTask();
                priceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadOrderData() {
        // Reset before summing; for example two items at 12.5 and one at 3.0 give 28.0.
        totalAmount=0;
        source = getIntent().getIntExtra("resource", 0);
        // Remark, store and selection all come from the OrderCart singleton; the remark later
        // becomes the order's busiId via Long.parseLong.
        userId = OrderCart.getInstance().getRemark();
        drugStore = OrderCart.getInstance().getInvoice();
        medicines = OrderCart.getInstance().getSelectedItems();

        for(OrderDrug orderDrug:medicines)
        {
            totalAmount+=orderDrug.getPrice()*orderDrug.getDrugNum();
        }
    }

    private void showOrderInfo() {
        adapter = new OrderItemAdapter(this, medicines, getAppClient(),false,1006);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        drugStoreNameView.setText("配送药店：" + drugStore.getStoreName());

        payPriceView.setText("应付金额：" + MoneyFormatter.formatPrice(totalAmount));

        if (source == 1) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("咨询地址：" + drugStore.getConsultAddress() + "(请选择咨询位置附近的地址)");
        }
        // Pay type 0 allows both methods with online checked, 1 only online, 2 only cash on
        // delivery (checked), 3 disables both without checking either; any other value leaves the
        // layout's defaults.
        if (drugStore.getPayType() == 0) {
            onlinePayButton.setEnabled(true);
            onlinePayButton.setChecked(true);
            payOnDeliverButton.setEnabled(true);
        } else if (drugStore.getPayType() == 1) {
            onlinePayButton.setEnabled(true);
            payOnDeliverButton.setEnabled(false);
            onlinePayButton.setChecked(true);
        } else if (drugStore.getPayType() == 2) {
            onlinePayButton.setEnabled(false);
            payOnDeliverButton.setEnabled(true);
            payOnDeliverButton.setChecked(true);
        } else if (drugStore.getPayType() == 3) {
            onlinePayButton.setEnabled(false);
            payOnDeliverButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Address picker result: only RESULT_OK with data changes the screen; a cancel leaves the
        // previous selection showing.
        if (requestCode == BaseActivity.CODE_CHOSE_ADDRESS) {
            if (resultCode == RESULT_OK && data != null) {
                addAddressView.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                receiveTypeView.setVisibility(View.VISIBLE);
                selectedAddress = (PatientProfile) data.getSerializableExtra("address");


                // A null address restores the empty state; the receiver fields keep old values,
                // but the hidden address block still makes validateInput refuse submission.
                if (selectedAddress == null) {
                    //重新设置为未选择收货地址
                    addressView.setText("");
                    phoneView.setText("");
                    nameView.setText("");
                    addAddressView.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                } else {
                    receiverName = selectedAddress.getCustName();
                    receiverPhone = selectedAddress.getPhone();
                    // A non-zero sposter id marks an express pickup point; addressId is only
                    // overwritten here, so a later plain address leaves the old id in place but
                    // buildOrder does not send it.
                    if (selectedAddress.getSposterId() != 0) { //速递易
                        receiverAddress = selectedAddress.getAddress();
                        addressId=selectedAddress.getSposterId();
                        expressDelivery = true;
                    } else {
                        receiverAddress = selectedAddress.getAddress();
                        expressDelivery = false;
                    }
                    //配送方式
                    if(expressDelivery){
                        receiveTypeView.setText("收货方式：速递易");
                    }else{
                        receiveTypeView.setText("收货方式：当面交易");
                    }
                    addressView.setText("收货地址："+ receiverAddress);
                    phoneView.setText(receiverPhone);
                    nameView.setText("收货人："+receiverName);
                }
            }
        }else if(requestCode==BaseActivity.CODE_ORDER_SUCCESS)
        {
            if (resultCode == RESULT_OK ) {
                finish();
            }
        }
    }

    /**
     * Copies receiver, address, phone, store, pay method and each drug into a fresh OrderInfo;
     * Long.parseLong throws NumberFormatException if the cart remark is not a decimal number.
     */
    private OrderInfo buildOrder() {
        OrderInfo order = new OrderInfo();

        //收货人
        order.setReceiver(receiverName);
        //速递易
        if (expressDelivery) {

            order.setSposterId(addressId);
            order.setReceiveAddr(receiverAddress);
        } else {
           order.setReceiveAddr(receiverAddress);
        }
        order.setCustPhone(receiverPhone);
        order.setBusiId(Long.parseLong(userId));
        order.setStoreId(drugStore.getStoreId());

        if (onlinePay) {
            order.setPayMethod(0);
        } else {
            order.setPayMethod(1);
        }
        // Each cart item is copied field by field into a new OrderDrug; price and any field not
        // listed here are not copied.
        for (OrderDrug orderDrug :medicines){
            OrderDrug drug=new OrderDrug();
            drug.setDrugId(orderDrug.getDrugId());
            drug.setDrugName(orderDrug.getDrugName());
            drug.setDrugNum(orderDrug.getDrugNum());
            drug.setSpec(orderDrug.getSpec());
            drug.setCompany(orderDrug.getCompany());
            drug.setDrugPic(orderDrug.getDrugPic());
            order.getDrugs().add(drug);
        }

        return order;
    }

    /**
     * Each call makes a new cached thread pool, so the task does not wait behind other AsyncTasks
     * on the default serial executor.
     */
    private AsyncTask startLoadTask() {
        AddOrderCouponTask task = new AddOrderCouponTask(this);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private AsyncTask submitOrder(OrderInfo order){
        AddOrderSubmitTask task= new AddOrderSubmitTask(this, order);
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }


    /**
     * Passes the current selection, possibly null, under "address" and waits for
     * CODE_CHOSE_ADDRESS in onActivityResult.
     */
    public void chooseAddress() {
        Intent intent = new Intent(this, SelectReceiptAddressActivity.class);
        intent.putExtra("address", selectedAddress);
        startActivityForResult(intent, BaseActivity.CODE_CHOSE_ADDRESS);
    }

    /**
     * Back finishes the activity and the event is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing starts while pendingTask is held, so a second tap during a pending task sends
     * nothing; the progress dialog's cancel goes to AddOrderCancelListener.
     */
    private void submit() {
        if (pendingTask == null) {
            View dialogView =getLayoutInflater().inflate(R.layout.common_custom_progress_dialog,null);
            TextView txtMessage=(TextView)dialogView.findViewById(com.welvidex.share.R.id.message);
            txtMessage.setText("提交订单中，请稍后");
            progressDialog = new MyProgress(this, new AddOrderCancelListener(this));
            progressDialog.showDialog("提交中");
            // The order is built from the current fields at tap time and handed to the task; later
            // changes on screen do not alter it.
            pendingTask = submitOrder(buildOrder());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressInfo:
                chooseAddress();
                break;
            case R.id.gotoPay:
                if (validateInput()) {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receiver details are checked first; only once they are present is express delivery with cash
     * on delivery rejected, each failure showing a short toast.
     */
    private boolean validateInput() {
        boolean vlid = false;
        if (addressLayout.getVisibility() == View.GONE
        ||TextUtils.isEmpty(receiverAddress)
        ||TextUtils.isEmpty(receiverPhone)
                ||TextUtils.isEmpty(receiverName)) {

              Toast.makeText(this,"请填写收货信息",Toast.LENGTH_SHORT).show();
        } else if (expressDelivery && !onlinePay) {
            toastShortInfo("选择速递易时，不支持使用货到付款支付方式！");

        } else {
          vlid=true;
        }
        return vlid;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Online payment shows the coupon discount only when it qualifies; e.g. totalAmount 50,
        // preferential 30 and price 5 show -5 and payable 45. A non-qualifying coupon leaves the
        // texts as they were.
        if (checkedId == R.id.online_pay) {
            onlinePay = true;
            if(coupon!=null&&coupon.isUnused()&&(coupon.getPreferential())<totalAmount)
            {
                discountPriceView.setText("-" + MoneyFormatter.formatPrice(coupon.getPrice()));
                payPriceView.setText("应付金额：" + MoneyFormatter.formatPrice(totalAmount-coupon.getPrice()));
            }
        } else {
            // Cash on delivery drops any discount and shows the full total.
            onlinePay = false;
            discountPriceView.setText("-" + MoneyFormatter.formatPrice(0.0));
            payPriceView.setText("应付金额：" + MoneyFormatter.formatPrice(totalAmount));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped drug's detail screen, passing its drug id as the long extra "id".
        OrderDrug drug = (OrderDrug) parent.getAdapter().getItem(position);
        long drugId = drug.getDrugId();
        Intent intent = new Intent();
        intent.setClass(this, MedicineDetailActivity.class);
        intent.putExtra("id", drugId);
        this.startActivity(intent);
    }
}
