/*
 * Holds a single shared cart of drugs for an order, the subset chosen for checkout, invoice
 * details and a remark. getInstance lazily creates the instance and reset drops it, so the next
 * call starts with empty lists and a new invoice. selectItems rebuilds the selected list and its
 * running total from the current items, so it must be called again after setItems to keep them in
 * step.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.model.DrugOrder;
import com.welvidex.model.OrderDrug;

import java.util.ArrayList;
import java.util.Set;

/**
 * 功能：保存下单药品及选中项的单例
 */
public class OrderCart {
    private static OrderCart instance = null;
    private ArrayList<OrderDrug> items;
    private ArrayList<OrderDrug> selectedItems;
    private DrugOrder invoice;
    private String remark;
    private double total;
    private OrderCart() {
        items = new ArrayList<OrderDrug>();
        selectedItems = new ArrayList<OrderDrug>();
        invoice = new DrugOrder();
    }
    public ArrayList<OrderDrug> getItems() {
        return items;
    }
    /**
     * Null is ignored, so items is never null.
     */
    public void setItems(ArrayList<OrderDrug> items) {
        if (items != null) {
            this.items = items;
        }
    }

    public DrugOrder getInvoice() {
        return invoice;
    }
    public void setInvoice(DrugOrder invoice) {
        if (invoice != null) {
            this.invoice = invoice;
        }

    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * A null set is ignored and keeps the previous selection; an empty set clears it. The total
     * adds price times quantity, e.g. 12.5 × 2 plus 3.0 × 1 gives 28.0.
     */
    public void selectItems(Set<Long>selectedIds) {
        if (selectedIds != null) {
            selectedItems.clear();
            total = 0;
            for (OrderDrug item : items) {
                if (selectedIds.contains(item.getDrugId())) {
                    selectedItems.add(item);
                    total += item.getPrice() * item.getDrugNum();
                }
            }
        }
    }
    public ArrayList<OrderDrug> getSelectedItems() {
        return selectedItems;
    }

    public static OrderCart getInstance() {
        if (instance == null) {
            instance = new OrderCart();
        }
        return instance;
    }
    public static void reset() {
        instance =null;
    }
}
