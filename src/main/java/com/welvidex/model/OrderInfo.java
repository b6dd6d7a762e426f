/*
 * Extends Order with a drug order's store, delivery, payment and refund details. fromJson and
 * toJson each let Order handle its own fields first, then read or write this class's fields.
 * fromJson reads every field, while toJson writes only six: busiId, storeId, sposterId, receiver,
 * custPhone and receiveAddr.
 */
package com.welvidex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品订单详情：提交订单的请求及订单详情
 */
public class OrderInfo extends Order {
    private String orderNo; // 订单编号
    private int orderCategory; // 订单类别
    private long busiId; // 业务ID
    private long storeId; // 药店ID
    private String storeName; // 药店名称
    private String addr; // 药店地址
    private long sposterId; // 速递易地址ID
    private String receiver; // 收货人
    private String custPhone; // 联系电话
    private String receiveAddr; // 收货地址
    private String deliveryName; // 配送员
    private String deliveryPhone; // 配送员电话
    private int payStatus; // 支付状态
    private int refundStatus; // 退款状态 1 - 申请，2 - 审核，3 - 成功，4 - 失败
    private String refundFail; // 退款失败原因
    private String refusedReason; // 药店取消原因

    @Override
    public void fromJson(JSONObject json) {
        // Parses the inherited fields from the same object first, then this class's fields; any
        // missing number becomes 0 and any missing string becomes "".
        super.fromJson(json);
        orderNo = json.optString("orderNo", "");
        orderCategory = json.optInt("orderCategory");
        busiId = json.optLong("busiId");
        storeId = json.optLong("storeId");
        storeName = json.optString("storeName", "");
        addr = json.optString("addr", "");
        sposterId = json.optLong("sposterId");
        receiver = json.optString("receiver", "");
        custPhone = json.optString("custPhone", "");
        receiveAddr = json.optString("receiveAddr", "");
        deliveryName = json.optString("deliveryName", "");
        deliveryPhone = json.optString("deliveryPhone", "");
        payStatus = json.optInt("payStatus");
        // 0 when refundStatus is absent, which lies outside the 1 to 4 range listed on the field.
        refundStatus = json.optInt("refundStatus");
        refundFail = json.optString("refundFail", "");
        refusedReason = json.optString("refusedReason", "");
    }

    @Override
    public void toJson(JSONObject json) {
        // Writes the inherited fields first, then this class's six into the same object.
        super.toJson(json);
        // A JSONException is only printed, and any keys already put in json stay there.
        try {
            json.put("busiId", busiId);
            json.put("storeId", storeId);
            json.put("sposterId", sposterId);
            // Putting a null string removes that key rather than storing it, so a receiver, phone
            // or address that was never set or parsed is left out of the output.
            json.put("receiver", receiver);
            json.put("custPhone", custPhone);
            json.put("receiveAddr", receiveAddr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Only sets the field; toJson does not write orderNo.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public long getBusiId() {
        return busiId;
    }

    public void setBusiId(long busiId) {
        this.busiId = busiId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddr() {
        return addr;
    }

    public void setSposterId(long sposterId) {
        this.sposterId = sposterId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getReceiveAddr() {
        return receiveAddr;
    }

    public void setReceiveAddr(String receiveAddr) {
        this.receiveAddr = receiveAddr;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundFail() {
        return refundFail;
    }

    public String getRefusedReason() {
        return refusedReason;
    }
}
