/*
 * Holds one drug line that is read from or written to JSON. parseJson fills every field with
 * defaults (0, empty string, and 1 for otc). The getters and setters let callers edit the record,
 * and toJson writes most fields back under the same keys. The two on-sell ids are read and written
 * along with the rest.
 */
package com.welvidex.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Drug implements JsonModel {

	protected long drugId;
    protected String drugName;
    protected String spec;
    protected String company;
    protected int drugNum;
    protected String drugPic;
    protected int otc; //0:处方药　1:非处方药
    protected String apprNumber;
    protected String unit;
    protected String dosage;
    protected String drugUnit;

    public String getDrugUnit() {
        return drugUnit;
    }

    /**
     * Ids of the drug's on-sell entries, private unlike the fields above.
     */
    private long chainOnsellDrugId;
    private long storeOnsellDrugId;

    public long getDrugId() {
		return drugId;
	}

	public void setDrugId(long drugId) {
		this.drugId = drugId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getDrugNum() {
		return drugNum;
	}

	public void setDrugNum(int drugNum) {
		this.drugNum = drugNum;
	}

	public String getDrugPic() {
		return drugPic;
	}

	public void setDrugPic(String drugPic) {
		this.drugPic = drugPic;
	}

	public int getOtc() {
		return otc;
	}

	public void setOtc(int otc) {
		this.otc = otc;
	}


    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public long getChainOnsellDrugId() {
        return chainOnsellDrugId;
    }

    public void setChainOnsellDrugId(long chainOnsellDrugId) {
        this.chainOnsellDrugId = chainOnsellDrugId;
    }

    public long getStoreOnsellDrugId() {
        return storeOnsellDrugId;
    }

    public void setStoreOnsellDrugId(long storeOnsellDrugId) {
        this.storeOnsellDrugId = storeOnsellDrugId;
    }

    @Override
    public void parseJson(JSONObject jobjData) {
        drugId = jobjData.optLong("drugId");
        drugNum = jobjData.optInt("drugNum", 0);
        drugName = jobjData.optString("drugName", "");
        company = jobjData.optString("company", "");
        spec = jobjData.optString("spec", "");
        drugPic = jobjData.optString("drugPic", "");
        // A missing otc key defaults to 1, not 0.
        otc = jobjData.optInt("otc",1);
        apprNumber = jobjData.optString("apprNumber", "");
        unit = jobjData.optString("unit", "");
        dosage = jobjData.optString("dosage", "");
        drugUnit = jobjData.optString("drugUnit", "");

        // Missing ids become 0.
        chainOnsellDrugId = jobjData.optLong("chainOnsellDrugId");
        storeOnsellDrugId = jobjData.optLong("storeOnsellDrugId");
    }

    /**
     * Adds keys to the caller's object instead of building a new one. otc and drugUnit are read by
     * parseJson but not written here. Strings left null, as on a Drug built only with setters, are
     * not written, because put with a null value removes the key.
     */
    public void toJson(JSONObject jobj) {
        try {
            jobj.put("drugId", drugId);
            jobj.put("drugName", drugName);
            jobj.put("spec", spec);
            jobj.put("company", company);
            jobj.put("drugNum", drugNum);
            jobj.put("drugPic", drugPic);
            jobj.put("apprNumber", apprNumber);
            jobj.put("unit", unit);
            jobj.put("dosage", dosage);

            jobj.put("storeOnsellDrugId", storeOnsellDrugId);
            jobj.put("chainOnsellDrugId", chainOnsellDrugId);
        }
        catch (JSONException e) {
            // A JSONException is printed and ends the writing, so keys put before it stay in the
            // object.
            e.printStackTrace();
        }
    }

}
