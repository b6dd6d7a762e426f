/*
 * Holds a user's lifestyle habits (smoking, drinking, work and exercise) as eight ints. fromJson
 * fills them from a JSON object and the getters read them back. Until fromJson runs, every getter
 * returns the int default 0.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

/**
 * 生活习惯
 */
public class UserHabit implements JsonModel {
    private int smokeYears;
    private int smokeCount;
    private int drinkLevel;
    private int drinkAmount;
    private int workLevel;
    private int exerciseCount;
    private int exerciseLevel;
    private int exerciseTime;

    @Override
    public void fromJson(JSONObject json) {
        // optInt yields 0 when a key is missing or cannot be converted to a number, so an absent
        // habit and an explicit 0 look the same afterwards.
        smokeYears = json.optInt("smokeYears");
        smokeCount = json.optInt("smokeCount");
        drinkLevel = json.optInt("drinkLevel");
        drinkAmount = json.optInt("drinkAmount");
        workLevel = json.optInt("workLevel");
        exerciseCount = json.optInt("exerciseCount");
        exerciseLevel = json.optInt("exerciseLevel");
        exerciseTime = json.optInt("exerciseTime");
    }

    public int getSmokeYears() {
        return smokeYears;
    }

    public int getSmokeCount() {
        return smokeCount;
    }

    public int getDrinkLevel() {
        return drinkLevel;
    }

    public int getDrinkAmount() {
        return drinkAmount;
    }

    public int getWorkLevel() {
        return workLevel;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public int getExerciseLevel() {
        return exerciseLevel;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }
}
