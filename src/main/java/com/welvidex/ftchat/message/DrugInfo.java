/*
 * Holds one drug entry with an id, names, count, picture link, OTC flag and unit price, filled
 * only through deserialize because the class has getters but no setters, and written back out
 * under the same keys.
 */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐的药品
 */
public class DrugInfo implements JsonSerializable {

    private long id;
    private String cnName;
    private String specification;
    private String companyName;
    private int count;
    private String pictureUrl;
    private int isOtc;
    private double unitPrice;

    public long getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCount() {
        return count;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getIsOtc() {
        return isOtc;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    @Override
    public void deserialize(JSONObject json) {
        // Every absent key falls back to 0 or null, so a partial object still assigns all fields.
        id = json.optLong("id", 0);
        cnName = json.optString("cnName", null);
        specification = json.optString("specification", null);
        companyName = json.optString("companyName", null);
        count = json.optInt("count", 0);
        pictureUrl = json.optString("pictureUrl", null);
        isOtc = json.optInt("isOtc", 0);
        unitPrice = json.optDouble("unitPrice", 0);
    }

    @Override
    public void serialize(JSONObject json) {
        try {
            json.put("id", id);
            // A null string makes put remove the key, so names missing on input stay missing on
            // output.
            json.put("cnName", cnName);
            json.put("specification", specification);
            json.put("companyName", companyName);
            json.put("count", count);
            json.put("pictureUrl", pictureUrl);
            json.put("isOtc", isOtc);
            // A NaN or infinite price makes put throw; the catch prints the trace and the key is
            // left out.
            json.put("unitPrice", unitPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
