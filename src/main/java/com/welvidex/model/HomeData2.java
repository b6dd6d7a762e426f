/*
 * Builds the home screen payload from one JSON object: an optional channel and product, plus lists
 * of departments, doctors and recommended articles. Each nested object is created only when its
 * key holds an object. The lists are always replaced with new ones.
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class HomeData2 implements JsonModel {

	private ChannelInfo channel;
	private List<WebLink> departments;
	private List<DoctorSummary> doctors;
	private List<Article2> articles;
	private Product product;
	
	public ChannelInfo getChannel() {
		return channel;
	}
	
	public List<Article2> getArticles() {
		return articles;
	}
	
	public Product getProduct() {
		return product;
	}

	/**
	 * 从Json对象反序列化
	 */
	@Override
	public void fromJson(JSONObject obj){
		
		// channel and product are not reset here, so on a fresh instance they stay null when their
		// key is absent.
		if ( obj.optJSONObject("channelVO")!=null ){
			channel = new ChannelInfo();
			channel.fromJson(obj.optJSONObject("channelVO"));
		}
		
		if ( obj.optJSONObject("product")!=null ){
			product = new Product();
			product.fromJson(obj.optJSONObject("product"));
		}
		
		// If an array element is not a JSON object, getJSONObject throws, the error is logged and
		// the empty item is still added, so each list keeps the same length as its array. A
		// missing array leaves the list empty, never null.
		departments = new ArrayList<WebLink>();
		JSONArray arr = obj.optJSONArray("departmentList");
		if ( arr!=null ){
			for ( int i=0; i<arr.length(); i++ ){
				WebLink v = new WebLink();
				try {
					v.parseJson(arr.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				departments.add(v);
			}
		}
		
		doctors = new ArrayList<DoctorSummary>();
		arr = obj.optJSONArray("doctorList");
		if ( arr!=null ){
			for ( int i=0; i<arr.length(); i++ ){
				DoctorSummary doctor = new DoctorSummary();
				try {
					doctor.fromJson(arr.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				doctors.add(doctor);
			}
		}
		
		articles = new ArrayList<Article2>();
		arr = obj.optJSONArray("rcmdArticleList");
		if ( arr!=null ){
			for ( int i=0; i<arr.length(); i++ ){
				Article2 article = new Article2();
				try {
					article.parseJson(arr.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				articles.add(article);
			}
		}
	}


	public List<DoctorSummary> getDoctors() {
		return doctors;
	}
}
