/*
 * Screen for drugs waiting to be bought, backed by the shared OrderCart singleton. The list
 * adapter tracks which rows are checked, and each selection change copies the checked ids into the
 * cart and recomputes the total. Items either arrive from a consultation load task (intent type 2)
 * or are already in the cart. From here the user can go to AddOrderActivity for delivery, confirm
 * a store order that buildOrderRequest builds and startSubmitTask sends, or look up the store.
 * Each background task has its own field, which both blocks duplicate starts and lets onDestroy
 * cancel whatever is running.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.model.DrugOrder;
import com.welvidex.model.OrderDrug;
import com.welvidex.model.OrderInfo;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 待购药品界面：勾选药品后送药上门（填写订单）或到店购买（生成到店订单）
 */
public class DrugToBuyActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    // 0 普通购药，1 问诊购药
    int resourceType;
    /**
     * Store id from the intent, or 0 when the extra is missing.
     */
    long storeId;
    /**
     * Sum of price × quantity over the selected cart items, rebuilt by updateTotal.
     */
    double totalPrice;
    double lastTotal;
    /**
     * Each task field is checked before a task of that kind starts, so only one is started while
     * the field is set. onDestroy cancels any field that is set.
     */
    AsyncTask consultationTask;
    AsyncTask drugStoreTask;
    AsyncTask prepareTask;
    AsyncTask submitTask;
    MyProgress submitProgress;
    MyProgress storeProgress;
    LoadView loadView;
    View optionLayout;
    View noDrugLayout;
    View limitLayout;
    TextView limitPriceText;
    Button gotoOrderButton;
    private Button storeOrderButton;
    private TextView storeNameText;
    private TextView totalPriceText;
    private ListView listView;
    /**
     * Rebuilt by refreshView. updateTotal, onItemClick and onClick read selected ids from it, so
     * it must be set before they run.
     */
    private OrderItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.order_drug_to_buy_activity);
        TitleView titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("待购药品", new DrugToBuyBackListener(this));
        loadView = (LoadView) findViewById(R.id.loadView);
        optionLayout = findViewById(R.id.optionLL);
        noDrugLayout = findViewById(R.id.noDataLayout);
        limitLayout = findViewById(R.id.limitLL);
        limitPriceText = (TextView) findViewById(R.id.txtLimitPrice);
        gotoOrderButton = (Button) findViewById(R.id.btnToOrder);
        storeOrderButton = (Button) findViewById(R.id.btnToStore);
        storeNameText = (TextView) findViewById(R.id.drugStoreName);
        totalPriceText = (TextView) findViewById(R.id.totalPrice);
        listView = (ListView) findViewById(R.id.listView);
        loadView.addOnBtnClickListener(new DrugToBuyRetryListener(this));
        gotoOrderButton.setOnClickListener(this);
        storeOrderButton.setOnClickListener(this);
        storeNameText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        handleIntent(getIntent());
    }

    final void handleIntent(Intent intent) {
        // Type 2 loads the consultation's drugs in the background using consId; any other type
        // shows what the cart already holds. When extras are missing, resource, storeId and consId
        // default to 0.
        if (intent.getIntExtra("type", 0) == 2) {
            resourceType = intent.getIntExtra("resource", 0);
            storeId = intent.getLongExtra("storeId", 0);
            // A second call while a consultation load is running starts no new task.
            if (consultationTask == null) {
                consultationTask = new LoadDrugListTask(this, intent.getLongExtra("consId", 0))
                        .executeOnExecutor(Executors.newCachedThreadPool());
            }
        } else {
            // 问诊结束时药品已在购药单中
            resourceType = 1;
            optionLayout.setVisibility(View.VISIBLE);
            // An empty cart shows the no-drug layout, but refreshView still sets up the list and
            // the total.
            if (OrderCart.getInstance().getItems().size() == 0) {
                noDrugLayout.setVisibility(View.VISIBLE);
            }
            refreshView();
        }
    }

    /**
     * Makes a new adapter from the cart items and resource type, shows the invoice's store name
     * and recomputes the total. It must run before any selection or click handling, since those
     * read the adapter.
     */
    final void refreshView() {
        DrugOrder invoice = OrderCart.getInstance().getInvoice();
        adapter = new OrderItemAdapter(this, OrderCart.getInstance().getItems(), getAppClient(), true, resourceType);
        listView.setAdapter(adapter);
        storeNameText.setText("配送药店：" + invoice.getStoreName());
        updateTotal();
    }

    private void updateTotal() {
        // The cart selection is synced from the adapter first, so the total reflects the checked
        // rows.
        OrderCart.getInstance().selectItems(adapter.getSelectedIds());
        totalPrice = 0;
        for (OrderDrug drug : OrderCart.getInstance().getSelectedItems()) {
            // Two selected items at 12.5 × 2 and 8 × 1 give a total of 33.0.
            totalPrice += drug.getPrice() * drug.getDrugNum();
        }
        totalPriceText.setText("合计：" + MoneyFormatter.formatPrice(totalPrice));
        // Runs a minimum-amount check for the invoice's store and status. It is skipped while a
        // check is already running, so rapid taps start only one.
        if (prepareTask == null) {
            DrugOrder invoice = OrderCart.getInstance().getInvoice();
            prepareTask = new CheckMinAmountTask(this, invoice.getStoreId(), invoice.getStatus())
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is toggled by its id, then the total and the minimum check are refreshed.
        adapter.toggleSelection(id, view);
        updateTotal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToOrder:
                // Selection is synced into the cart before the emptiness check, because the check
                // reads the cart, not the adapter.
                OrderCart.getInstance().selectItems(adapter.getSelectedIds());
                if (OrderCart.getInstance().getSelectedItems().isEmpty()) {
                    toastShortInfo("请选择要购买的药品");
                } else {
                    // resourceType is passed on as the "resource" extra.
                    startActivity(new Intent(this, AddOrderActivity.class).putExtra("resource", resourceType));
                }
                break;
            case R.id.btnToStore:
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setMessage("确定生成到店购买订单？");
                // The store order is not built here; confirming goes to DelayedRefreshListener and
                // cancelling to DismissListener.
                builder.setPositiveButton("确定", new DelayedRefreshListener(this));
                builder.setNegativeButton("取消", new DismissListener(this));
                builder.create().show();
                break;
            case R.id.drugStoreName:
                // Only one store lookup runs at a time, under a cancelable progress dialog.
                if (drugStoreTask == null) {
                    storeProgress = new MyProgress(this, new DrugToBuyCancelListener(this));
                    storeProgress.showDialog("获取药店信息");
                    drugStoreTask = new DrugStoreQueryTask(this, OrderCart.getInstance().getInvoice().getStoreId())
                            .executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生成到店购买的订单，未选择药品时返回null
     */
    final OrderInfo buildOrderRequest() {
        OrderCart cart = OrderCart.getInstance();
        // Selection is synced from the adapter so only checked rows go into the order.
        cart.selectItems(adapter.getSelectedIds());
        if (cart.getSelectedItems().isEmpty()) {
            toastShortInfo("请选择要购买的药品");
            // Null tells the caller nothing was selected; the toast has already been shown.
            return null;
        }
        OrderInfo order = new OrderInfo();
        // The cart remark must hold a number. Long.parseLong throws NumberFormatException for
        // anything else, including null.
        order.setBusiId(Long.parseLong(cart.getRemark()));
        order.setStoreId(cart.getInvoice().getStoreId());
        // Each selected item is copied into a new OrderDrug, so the order's drugs are separate
        // objects from the cart's items.
        for (OrderDrug item : cart.getSelectedItems()) {
            OrderDrug drug = new OrderDrug();
            drug.setDrugId(item.getDrugId());
            drug.setDrugName(item.getDrugName());
            drug.setDrugNum(item.getDrugNum());
            drug.setSpec(item.getSpec());
            drug.setCompany(item.getCompany());
            drug.setDrugPic(item.getDrugPic());
            order.getDrugs().add(drug);
        }
        return order;
    }

    /**
     * Static, with the activity passed in. It does nothing while a submit is running; otherwise it
     * shows a cancelable "submitting" dialog and starts SubmitOrderTask with the order.
     */
    static void startSubmitTask(DrugToBuyActivity activity, OrderInfo order) {
        if (activity.submitTask == null) {
            activity.submitProgress = new MyProgress(activity, new TaskCancelListener(activity));
            activity.submitProgress.showDialog("提交中");
            activity.submitTask = new SubmitOrderTask(activity, order)
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Opens the order detail for the given id and then finishes the calling activity, so going
     * back does not return to it.
     */
    static void openOrderDetail(Activity activity, long orderId) {
        activity.startActivity(new Intent(activity, OrderDetail_1_Activity.class).putExtra("order_id", orderId));
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Every running task is cancelled with interruption. AsyncTask then skips onPostExecute,
        // so none of them updates this screen after it is destroyed.
        for (AsyncTask task : new AsyncTask[]{consultationTask, drugStoreTask, prepareTask, submitTask}) {
            if (task != null) {
                task.cancel(true);
            }
        }
        super.onDestroy();
    }
}
