/*
 * Loads the drugs to buy and the delivery info in the background, merges duplicate drug rows, and
 * stores both in the OrderCart singleton. With resourceType 0, both come from the app client by
 * order id. With any other value, drugs come from the consultation client and delivery info comes
 * from activity.storeId. The UI-thread part shows the option bar and clears consultationTask. On
 * success it calls refreshView; on failure it shows the exception message in loadView.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DrugOrder;
import com.welvidex.model.OrderDrug;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询待购药品列表任务
 *
 */
class LoadDrugListTask extends AsyncTask<Void, Void, Void> {

    final DrugToBuyActivity activity;
    // 待购药品列表的编号
    final long orderId;
    // 查询可能引发的异常
    Exception error;

    /**
     * 创建任务
     */
    LoadDrugListTask(DrugToBuyActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<OrderDrug> drugs;
            DrugOrder invoice;
            // 如果是普通购药
            if (activity.resourceType == 0) {
                drugs = activity.getAppClient().getDrugsToBuy(orderId);
                invoice = activity.getAppClient().getBusiDeliveryInfo(orderId);
            }
            // 如果是问诊购药
            else {
                drugs = activity.getTxtConsultClient().getDrugsByConsult(orderId);
                invoice = activity.getAppClient().getStoreDeliveryInfo(activity.storeId);
            }
            // Set before the merge, so the remark is written even if a later step throws.
            OrderCart.getInstance().setRemark(String.valueOf(orderId));
            //处理相同的药品
            for (int i = 0; i < drugs.size() - 1; i++) {
                for (int j = drugs.size() - 1; j > i; j--) {
                    if ((drugs.get(j).getDrugId() == drugs.get(i).getDrugId())
                            && drugs.get(j).getChainOnsellDrugId() == drugs.get(i).getChainOnsellDrugId()
                            && drugs.get(j).getStoreOnsellDrugId() == drugs.get(i).getStoreOnsellDrugId()) {

                        drugs.get(i).setDrugNum(drugs.get(j).getDrugNum() + drugs.get(i).getDrugNum());
                        drugs.remove(j);
                    }
                }
            }
            // 获取查询结果，并设置订单信息
            OrderCart.getInstance().setItems((ArrayList<OrderDrug>) drugs);
            OrderCart.getInstance().setInvoice(invoice);
        } catch (Exception e) {
            // An exception from any step lands here; the cart keeps whatever was stored before the
            // failing step.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // The option bar is shown whether the load succeeded or failed.
        activity.optionLayout.setVisibility(View.VISIBLE);
        activity.consultationTask = null;
        // 查询成功
        if (error == null) {
            activity.loadView.completeLoad();
            ///提示待购列表为空
            if (OrderCart.getInstance().getItems().size() == 0) {
                // An empty list after merging shows the no-drug layout, and refreshView still
                // runs.
                activity.noDrugLayout.setVisibility(View.VISIBLE);
            }
            activity.refreshView();
        }
        // 查询出错
        else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
