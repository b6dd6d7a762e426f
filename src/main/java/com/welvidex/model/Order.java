/*
 * Models an order that is read from and written back to JSON: id, time, status code, amount,
 * payment method, recipient, and a list of OrderDrug lines. fromJson clears and refills the drug
 * list, which is created when the object is built, so the list is never null and repeated parses
 * do not pile up entries. getOrderStatusText and getPayMethodText turn the numeric codes into
 * display text. toJson writes the fields back and serialises each drug through OrderDrug.toJson.
 */
package com.welvidex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Order implements JsonModel, Serializable {
    protected long orderId; // 订单号
    protected String generateTime; // 下单时间
    protected int orderStatus; // 订单状态 0 - 待付款，1 - 待接单，2 - 待发货，3 - 已发货，4 - 已送达，5 - 交易完成，6 - 客户取消，7 - 药店取消，99 - 状态异常
    protected double orderAmount; // 订单总金额
    private int payMethod; // 付款方式 0 - 在线支付，1 - 货到付款，其他值 - 其他
    private String posterName; // 收货人
    private String posterPhone; // 联系电话
    private int type; // 订单类型
    /**
     * Created once here and afterwards only cleared, never replaced, so a reference obtained from
     * getDrugs also sees the results of later parses.
     */
    protected List<OrderDrug> drugs = new ArrayList<OrderDrug>();

    public String getPosterName() {
		return posterName;
	}

	public String getPosterPhone() {
		return posterPhone;
	}

	public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getType() {
        return type;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPayMethodText(){
        // 0 gives the online payment text, 1 the cash on delivery text, and any other value the
        // text for other.
        return payMethod == 0 ? "在线支付" : payMethod == 1 ? "货到付款" : "其他";
    }

    /**
     * A code not listed, such as 8, falls to the default and returns the English word "other"
     * instead of a Chinese label.
     */
    public String getOrderStatusText() {
        String text;
        switch (orderStatus) {
            case 0:
                text = "待付款";
                break;
            case 1:
                text = "待接单";
                break;
            case 2:
                text = "待发货";
                break;
            case 3:
                text = "已发货";
                break;
            case 4:
                text = "已送达";
                break;
            case 5:
                text = "交易完成";
                break;
            case 6:
                text = "客户取消";
                break;
            case 7:
                text = "药店取消";
                break;
            case 99:
                text = "状态异常";
                break;
            default:
                text = "other";
                break;
        }
        return text;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public List<OrderDrug> getDrugs() {
        return drugs;
    }

    @Override
    public void fromJson(JSONObject json) {
        orderId = json.optLong("orderId");
        generateTime = json.optString("generateTime", "");
        orderStatus = json.optInt("orderStatus", 0);
        orderAmount = json.optDouble("orderAmount", 0);
        payMethod = json.optInt("payMethod", 0);
        // The recipient name is read from the key "poterName" and toJson writes it under the same
        // key, so a round trip keeps it.
        posterName = json.optString("poterName", "");
        posterPhone = json.optString("posterPhone", "");
        type = json.optInt("type");
        // Clearing first stops a second fromJson call from appending to the drugs left by the
        // first.
        drugs.clear();
        JSONArray drugArray = json.optJSONArray("drugs");
        if(drugArray != null) {
            for(int i = 0; i < drugArray.length(); i++) {
                OrderDrug drug = new OrderDrug();
                drug.parseJson(drugArray.optJSONObject(i));
                drugs.add(drug);
            }
        }
    }

    /**
     * Writes into the caller's object. A JSONException stops the remaining puts and prints the
     * trace, which can leave the object partly filled.
     */
    public void toJson(JSONObject json) {
        try {
        	json.put("orderId", orderId);
        	json.put("generateTime", generateTime);
        	json.put("orderStatus", orderStatus);
        	json.put("orderAmount", orderAmount);
        	json.put("payMethod", payMethod);
        	json.put("poterName", posterName);
        	json.put("posterPhone", posterPhone);
        	// Each drug is serialised into its own new object, and the array is put into the order
        	// only after every drug has been added.
        	JSONArray drugArray = new JSONArray();
            for(OrderDrug drug : drugs) {
            	JSONObject drugJson = new JSONObject();
            	drug.toJson(drugJson);
            	drugArray.put(drugJson);
            }
            json.put("drugs", drugArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
