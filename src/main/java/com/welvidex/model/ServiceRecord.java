/*
 * Holds one service record: doctor card, payment details and the service's own fields, all read
 * from one flat JSON object. Doctor and PaymentInfo each receive that same object inside their own
 * try. A failure in either is logged, and the remaining fields still load.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ServiceRecord implements JsonModel {

	private Doctor doctorCard;//医生简介
	private PaymentInfo payment;//支付信息
	private String serviceContent;//服务内容
	private int payStatus;//支付状态 0:未知，1：待支付，2：已支付，3：已完成，4：退款中：5：已退款
	private double orderPrice;//订单金额
	private String transNo;//订单号
	private String evaluation;//评论
	private long busiId;//服务记录号
	private int scheduleHour;//预约时长
	private String endTime;//服务结束日期
	private int queueNo;//排队号码
	private String reason;//取消服务原因
	private long scheduledId;//预约码号
	private String authTime;//签约时间
	
	public void fromJson(JSONObject obj) {
		
		doctorCard = new Doctor();
		try {
			doctorCard.fromJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// PaymentInfo reads transNo and orderPrice from the same keys as this record, so both
		// objects hold the same values for them.
		payment = new PaymentInfo();
		try {
			payment.fromJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		serviceContent = obj.optString("serviceContent");
		payStatus = obj.optInt("payStatus");
		scheduleHour = obj.optInt("scheduleHour");
		// optDouble has no default here, so a missing orderPrice gives NaN. queueNo is an int in
		// this record and defaults to 0.
		orderPrice = obj.optDouble("orderPrice");
		transNo = obj.optString("transNo");
		evaluation = obj.optString("evaluation");
		endTime = obj.optString("endTime");
		busiId = obj.optLong("busiId");
		queueNo = obj.optInt("queueNo");
		reason = obj.optString("reason");
		scheduledId = obj.optLong("scheduledId");
		authTime = obj.optString("authTime");
	}

	public Doctor getDoctorCard() {
		return doctorCard;
	}

	public PaymentInfo getPayment() {
		return payment;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public String getTransNo() {
		return transNo;
	}
	
	public long getBusiId() {
		return busiId;
	}

	public int getScheduleHour() {
		return scheduleHour;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getQueueNo() {
		return queueNo;
	}

	public String getReason() {
		return reason;
	}

	public long getScheduledId() {
		return scheduledId;
	}

	public String getAuthTime() {
		return authTime;
	}
}
