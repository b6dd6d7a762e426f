/*
 * Holds one article entry that fromJson fills from a JSON object and the getters read back.
 * Nothing else changes the fields, so they keep their Java defaults (0 and null) until fromJson
 * runs.
 */
package com.welvidex.model;

import com.welvidex.api.JsonModel;

import org.json.JSONObject;

public class Article3 implements JsonModel{

	/**
	 * 文章标识
	 */
	private long id;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * 标题名称
	 */
	private String titleName;

	/**
	 * 名字
	 */
	private String fullName;

	/**
	 * 文章简介
	 */
	private String brief;

	/**
	 * 文章链接
	 */
	private String articleUrl;

	public long getId() {
		return id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getBrief() {
		return brief;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	@Override
	public void fromJson(JSONObject jobj) {
		// A missing or non-numeric id becomes 0 and every missing string becomes empty, so callers
		// never see null after parsing.
		id = jobj.optLong("id", 0);
		createTime = jobj.optString("createTime", "");
		titleName = jobj.optString("titleName", "");
		fullName = jobj.optString("fullName", "");
		brief = jobj.optString("brief", "");
		articleUrl = jobj.optString("articleUrl", "");
	}

}
