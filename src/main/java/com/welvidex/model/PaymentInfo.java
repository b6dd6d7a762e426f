/*
 * Holds a payment's order number, platform code, times and amount from a JSON object, and turns
 * the platform code into a display name.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class PaymentInfo implements JsonModel {
	
	private String transNo;//订单号
	private int payPlatform;//支付平台 2：支付宝，3：微信
	private String startTime;//服务开始时间
	private String payTime;//支付时间
	private double orderPrice;//订单金额

	/**
	 * Codes 2 and 3 get their own labels; any other code, including 0 from a missing key, keeps
	 * the fallback label.
	 */
	public String getPlatformName() {

		String name = "无";
		if(getPayPlatform() == 2){
			name = "支付宝";
		}else if(getPayPlatform() == 3){
			name = "微信";
		}
		return name;
	}

	public void fromJson(JSONObject obj) {
		
		transNo = obj.optString("transNo");
		payPlatform = obj.optInt("payPlatform");
		startTime = obj.optString("startTime");
		payTime = obj.optString("payTime");
		// With no default given, optDouble returns NaN when orderPrice is missing or not numeric.
		orderPrice = obj.optDouble("orderPrice");
	}

	public String getTransNo() {
		return transNo;
	}

	public int getPayPlatform() {
		return payPlatform;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public double getOrderPrice() {
		return orderPrice;
	}
}
