/*
 * Holds read-only contract terms filled from a JSON object: code, name, period, price, discounted
 * price, service content and service count. There are no setters or toJson, so fromJson is the
 * only way values get in. SignInfo fills one from the same object it reads its own fields from.
 */
package com.welvidex.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ContractInfo implements JsonModel, Serializable {

	private String contractCode;//协议代码
	private String contractName;//协议名称
	private int contractPeriod;//协议期限
	private double contractPrice;//协议费用
	private double promotionPrice;//打折费用
	private String serviceContent;//服务内容
	private int serviceNum;//服务次数
	
	@Override
	public void fromJson(JSONObject obj) {
		
		contractCode = obj.optString("contractCode", "");
		contractName = obj.optString("contractName", "");
		serviceContent = obj.optString("serviceContent", "");
		contractPeriod = obj.optInt("contractPeriod", 0);
		// Prices default to 0 when absent; without the explicit default, optDouble would give NaN.
		contractPrice = obj.optDouble("contractPrice", 0);
		promotionPrice = obj.optDouble("promotionPrice", 0);
		serviceNum = obj.optInt("serviceNum", 0);
		
	}

	public String getContractCode() {
		return contractCode;
	}

	public String getContractName() {
		return contractName;
	}

	public int getContractPeriod() {
		return contractPeriod;
	}

	public double getContractPrice() {
		return contractPrice;
	}

	public double getPromotionPrice() {
		return promotionPrice;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public int getServiceNum() {
		return serviceNum;
	}

}
