/*
 * Turns the drugs array of a recommendation into DrugItem objects in array order; a missing array
 * yields an empty list, and getDrugItems is null until fromJson runs.
 */
package com.welvidex.client.upload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 推荐消息的内容：药店及推荐的药品
 */
public class StoreDrugs implements JsonModel {
    private List<DrugItem> drugItems;

    @Override
    public void fromJson(JSONObject json) {
        // Replaced rather than cleared, so a list from an earlier parse stays unchanged.
        drugItems = new ArrayList<DrugItem>();
        JSONArray array = json.optJSONArray("drugs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                DrugItem item = new DrugItem();
                item.fromJson(array.optJSONObject(i));
                drugItems.add(item);
            }
        }
    }

    public List<DrugItem> getDrugItems() {
        return drugItems;
    }
}
