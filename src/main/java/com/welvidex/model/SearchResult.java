/*
 * Parses a search response into three lists: doctors from "docList", shops from "hrandList" and
 * promotions from "promList". Each list is recreated on every fromJson call, so its getter returns
 * an empty list rather than null when the key is missing or is not an array.
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class SearchResult implements JsonModel {
    // 医生推荐列表
    private List<Doctor> docList;
    // 店铺推荐列表
    private List<Shop> recommendList;
    // 限时抢购列表
    private List<Promotion> promList;

    @Override
    public void fromJson(JSONObject json) {
        docList = new ArrayList<Doctor>();
        JSONArray array = json.optJSONArray("docList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Doctor doctor = new Doctor();
                // An element that is not a JSON object makes getJSONObject throw. The trace is
                // printed and a Doctor that fromJson never filled is still added, so list
                // positions keep matching array positions. The shop and promotion loops below work
                // the same way.
                try {
                    doctor.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                docList.add(doctor);
            }
        }

        recommendList = new ArrayList<Shop>();
        array = json.optJSONArray("hrandList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Shop shop = new Shop();
                try {
                    shop.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recommendList.add(shop);
            }
        }

        promList = new ArrayList<Promotion>();
        array = json.optJSONArray("promList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Promotion promotion = new Promotion();
                try {
                    promotion.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                promList.add(promotion);
            }
        }
    }

    public List<Doctor> getDocList() {
        return docList;
    }

    public List<Shop> getRecommendList() {
        return recommendList;
    }

    /**
     * Returns the list built from "promList", under a getter name that differs from the field
     * name.
     */
    public List<Promotion> getPromotionList() {
        return promList;
    }
}
