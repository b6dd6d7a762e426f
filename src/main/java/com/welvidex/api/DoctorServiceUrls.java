/*
 * Builds absolute URLs for a set of script pages by passing fixed relative paths to the inherited
 * getFullUrl; only the service-list page varies, chosen by the cloud name given to the
 * constructor.
 */
package com.welvidex.api;

public class DoctorServiceUrls extends BaseServiceClient {
	private String cloudName = "";
	
	public DoctorServiceUrls(String host, int port, String cloudName) {
		super(host, port, "", 9);
		this.cloudName = cloudName;
	}

	public boolean isGuiyiCloud() {
		return cloudName.equals("GuiyiCloud");
	}

	public boolean isZunyiCloud() {
		return cloudName.equals("ZunyiCloud");
	}

	/**
	 * Picks one of three directories: each of the two recognized cloud names maps to its own, and
	 * any other name, including an empty one, falls through to the last path.
	 */
	public String getServiceListPath() {
		String path = null;
		if (isGuiyiCloud()) {
			path = "/dist/gyy/doctorService/serviceList.js";
		} else if (isZunyiCloud()) {
			path = "/dist/zyy/doctorService/serviceList.js";
		} else {
			path = "/dist/wwz/doctorService/serviceList.js";
		}
		return getFullUrl(path);
	}

	public String getOrderListPath() {
		return getFullUrl("dist/healthGO/orderList.js");
	}

	public String getSearchPath() {
		return getFullUrl("dist/healthGO/search.js");
	}

	public String getShopCartPath() {
		return getFullUrl("dist/healthGO/shopCart.js");
	}

	public String getCollectionUrl() {
		return getFullUrl("dist/healthGO/collectList.js");
	}

	public String getDiscountUrl() {
		return getFullUrl("dist/healthGO/couponList.js");
	}
}
