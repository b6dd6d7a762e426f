/*
 * Builds a product review to be sent: setters collect the order detail id, grade, text and
 * pictures, and toJson writes them into a JSON object the caller supplies.
 */
package com.welvidex.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 商品评论
 */
public class Evaluation implements JsonModel {
	// 评论的订单详细ID
	private Long orderDetailId;
	// 评论分
	private Double grade;
	// 评论内容
	private String evaluation;
	// 评论图片
	private JSONArray picList;

	// 将评论数据写入给定的 JSON 对象
	@Override
	public void toJson(JSONObject json) {
		try {
			json.put("orderDetailId", orderDetailId);
			json.put("grade", grade);
			// The review text is written under the key "evalution", so any reader has to use that
			// exact spelling.
			json.put("evalution", evaluation);
			json.put("picList", picList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setOrderDetailId(Long orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public void setGrade(Double grade) {
		this.grade = grade;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	/**
	 * Copies the list into a new JSONArray, and an empty list gives an empty array. The list must
	 * not be null, because size() is called on it.
	 */
	public void setPicList(List<String> picList) {
		this.picList = picList.size() != 0 ? new JSONArray(picList)
				: new JSONArray();
	}
}
