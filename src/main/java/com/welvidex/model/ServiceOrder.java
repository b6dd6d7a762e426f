/*
 * Holds one service order with its doctor card, ids, times, queue number and payment status, read
 * from a flat JSON object. It also maps the status code to display text. The doctor card is parsed
 * from the same object as the order fields.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ServiceOrder implements JsonModel {

	private Doctor doctorCard;//医生简介
	private long busiId;//服务记录号
	private String transNo;//订单号
	private String orderTime;//预订时间
	private int payStatus;//支付状态 0:未知，1：待支付，2：已支付，3：已完成，4：退款中：5：已退款
	private double orderPrice;//订单金额
	private String startTime;//服务开始时间
	private String endTime;//服务结束时间
	private String queueNo;//排队号码
	private String sysDate;//系统日期
	
	public String getSysDate() {
		return sysDate;
	}

	/**
	 * Codes 0 to 5 each map to their label, following the list on payStatus. A missing key gives 0
	 * and so the unknown label, while any code outside 0 to 5 returns an empty string.
	 */
	public String getStatusText() {
		
		String statusStr = "";
		
		switch(getPayStatus()){
		case 0:
			statusStr = "未知";
			break;
		case 1:
			statusStr = "待支付";
			break;
		case 2:
			statusStr = "已支付";
			break;
		case 3:
			statusStr = "已完成";
			break;
		case 4:
			statusStr = "退款中";
			break;
		case 5:
			statusStr = "已退款";
			break;
		default:
			break;
		}
		
		return statusStr;
	}

	/**
	 * 从Json对象反序列化
	 */
	@Override
	public void fromJson(JSONObject obj) {
		
		doctorCard = new Doctor();
		try {
			doctorCard.fromJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		busiId = obj.optLong("busiId");
		transNo = obj.optString("transNo");
		orderTime = obj.optString("orderTime");
		payStatus = obj.optInt("payStatus");
		// With no default given, a missing orderPrice becomes NaN.
		orderPrice = obj.optDouble("orderPrice");
		startTime = obj.optString("startTime");
		endTime = obj.optString("endTime");
		queueNo = obj.optString("queueNo");
		sysDate = obj.optString("sysDate");
	}


	public Doctor getDoctorCard() {
		return doctorCard;
	}

	public long getBusiId() {
		return busiId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getQueueNo() {
		return queueNo;
	}
}
