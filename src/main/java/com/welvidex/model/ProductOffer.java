/*
 * Gathers a promotion, a scene and a product from the nested JSON objects prompoteVO, sceneVO and
 * product, plus a system date string. Each nested object is created only when its key holds an
 * object, so its getter otherwise returns null. sysDate has no getter.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ProductOffer implements JsonModel {

	private Promotion promotion;
	private SceneInfo scene;
	private Product product;
	private String sysDate;
	
	public Promotion getPromotion() {
		return promotion;
	}

	public SceneInfo getScene() {
		return scene;
	}

	public Product getProduct() {
		return product;
	}

	@Override
	public void fromJson(JSONObject obj) {

		if ( obj.optJSONObject("prompoteVO")!=null ){
			promotion = new Promotion();
			promotion.fromJson(obj.optJSONObject("prompoteVO"));
		}
		
		if ( obj.optJSONObject("sceneVO")!=null ){
			scene = new SceneInfo();
			scene.fromJson(obj.optJSONObject("sceneVO"));
		}
		
		if ( obj.optJSONObject("product")!=null ){
			product = new Product();
			product.fromJson(obj.optJSONObject("product"));
		}
		
		sysDate = obj.optString("sysDate");
	}
}
