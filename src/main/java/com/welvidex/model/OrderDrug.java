/*
 * Extends Drug with a price: parseJson reads it after Drug's own fields, and toJson writes it
 * after Drug's output.
 */
package com.welvidex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDrug extends Drug {
    private double price;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // A missing or non-numeric price defaults to 0.
        price = json.optDouble("price", 0);
    }
    
    @Override
    public void toJson(JSONObject json) {
    	try {
    		super.toJson(json);
			json.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
