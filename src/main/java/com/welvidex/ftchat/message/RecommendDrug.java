/*
 * Describes a store and the drugs recommended there: scalar store data plus a list of DrugInfo
 * items. deserialize fills the scalars and rebuilds the list from a JSON array, creating one
 * DrugInfo per element. serialize writes the scalars and then the list as a fresh array of nested
 * objects, keeping element order.
 */
package com.welvidex.ftchat.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生/药师推荐的药品（门店及药品列表）
 */
public class RecommendDrug implements JsonSerializable {

    private long storeId;
    private String name;
    private String address;
    private double longitude;
    private double latitude;
    private int status;
    private int type;
    private int storeType;
    private int payType;
    /**
     * Assigned only here and afterwards only cleared or appended to; getDrugInfos returns this
     * same list, so a caller's edits appear in the next serialize.
     */
    private List<DrugInfo> drugInfos = new ArrayList<DrugInfo>();

    public long getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getStoreType() {
        return storeType;
    }

    public int getPayType() {
        return payType;
    }

    public List<DrugInfo> getDrugInfos() {
        return drugInfos;
    }

    @Override
    public void deserialize(JSONObject json) {
        storeId = json.optLong("storeId", 0);
        name = json.optString("name", null);
        address = json.optString("address", null);
        longitude = json.optDouble("longitude", 0);
        latitude = json.optDouble("latitude", 0);
        status = json.optInt("status", 0);
        type = json.optInt("type", 0);
        storeType = json.optInt("storeType", 0);
        payType = json.optInt("payType", 0);
        // Clearing first makes a second deserialize replace the items instead of appending to
        // them.
        drugInfos.clear();
        JSONArray array = json.optJSONArray("drugInfos");
        // An absent or non-array drugInfos key leaves array null, and the null test in the loop
        // condition then yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            DrugInfo info = new DrugInfo();
            info.deserialize(array.optJSONObject(i));
            drugInfos.add(info);
        }
    }

    @Override
    public void serialize(JSONObject json) {
        try {
            json.put("storeId", storeId);
            json.put("name", name);
            json.put("address", address);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("status", status);
            json.put("type", type);
            json.put("storeType", storeType);
            json.put("payType", payType);
            // The key is always written, as an empty array when the list is empty.
            JSONArray array = new JSONArray();
            for (DrugInfo info : drugInfos) {
                JSONObject item = new JSONObject();
                info.serialize(item);
                array.put(item);
            }
            json.put("drugInfos", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
