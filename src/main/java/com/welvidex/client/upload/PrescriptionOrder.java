/*
 * Reads a recommendation's doctor, store and time fields from JSON and turns its drugs array into
 * a list of Drug objects, each filled by Drug.parseJson. Missing strings become empty and a
 * missing storeId becomes 0.
 */
package com.welvidex.client.upload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;
import com.welvidex.model.Drug;

/**
 * 图文咨询的推荐详情
 */
public class PrescriptionOrder implements JsonModel {
    private String docName;
    private String title;
    private String dpmtName;
    private long storeId;
    private String storeName;
    private String createTime;
    private List<Drug> drugs;

    @Override
    public void fromJson(JSONObject json) {
        docName = json.optString("docName", "");
        title = json.optString("title", "");
        dpmtName = json.optString("dpmtName", "");
        storeId = json.optLong("storeId");
        storeName = json.optString("storeName", "");
        createTime = json.optString("createTime", "");
        // A new list on every parse, so lists handed out earlier by getDrugs are not changed; a
        // missing drugs array gives an empty list, and elements keep their array order.
        drugs = new ArrayList<Drug>();
        JSONArray array = json.optJSONArray("drugs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Drug drug = new Drug();
                drug.parseJson(array.optJSONObject(i));
                drugs.add(drug);
            }
        }
    }

    public String getDocName() {
        return docName;
    }

    public String getTitle() {
        return title;
    }

    public String getDpmtName() {
        return dpmtName;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<Drug> getDrugs() {
        // Null until fromJson has run.
        return drugs;
    }
}
