/*
 * Parses the home screen payload into three strings plus four lists: ads, scenes, content items
 * and recommended shops. fromJson rebuilds each list on every call by walking the matching JSON
 * array and letting the element type parse its own object, so once fromJson has run the getters
 * return lists, never null. The shop list is read from the "hrandList" key and hotProduct from
 * "hotProdct".
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class HomeData implements JsonModel {
    // 健康资讯跳转URL
    private String contentListUrl;
    // 热门品牌
    private String hotBrand;
    // 热门产品
    private String hotProduct;
    // 首页广告
    private List<AdItem> adList;
    // 分类列表
    private List<SceneInfo> sceneList;
    // 热点文章
    private List<ContentItem> contentList;
    // 店铺推荐列表
    private List<Shop> recommendList;

    @Override
    public void fromJson(JSONObject json) {
        contentListUrl = json.optString("contentListUrl");
        hotBrand = json.optString("hotBrand");
        hotProduct = json.optString("hotProdct");

        // All four lists follow the same pattern. A missing or non-array key gives an empty list.
        // An element that is not a JSON object makes getJSONObject throw; the trace is printed and
        // an item whose fromJson never ran is still added, so each list has one entry per array
        // element.
        adList = new ArrayList<AdItem>();
        JSONArray array = json.optJSONArray("adList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AdItem adItem = new AdItem();
                try {
                    adItem.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adList.add(adItem);
            }
        }

        sceneList = new ArrayList<SceneInfo>();
        // The same array variable is reused, and each optJSONArray call replaces it before the
        // null check.
        array = json.optJSONArray("sceneList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                SceneInfo sceneInfo = new SceneInfo();
                try {
                    sceneInfo.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sceneList.add(sceneInfo);
            }
        }

        contentList = new ArrayList<ContentItem>();
        array = json.optJSONArray("contentList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ContentItem contentItem = new ContentItem();
                try {
                    contentItem.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                contentList.add(contentItem);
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
    }

    public List<AdItem> getAdList() {
        return adList;
    }

    public List<SceneInfo> getSceneList() {
        return sceneList;
    }

    public List<ContentItem> getContentList() {
        return contentList;
    }

    public List<Shop> getRecommendList() {
        return recommendList;
    }

    public String getContentListUrl() {
        return contentListUrl;
    }

    public String getHotBrand() {
        return hotBrand;
    }

    public String getHotProduct() {
        return hotProduct;
    }
}
