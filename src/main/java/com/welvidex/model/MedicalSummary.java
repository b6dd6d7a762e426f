/*
 * Extends the lab report with summary details. parseJson first fills the inherited fields, then
 * reads the summary fields. It then turns each entry of picList into an UploadTask that carries
 * only that entry's text as its path.
 */
package com.welvidex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalSummary extends LabReport {

    private int isMarried;
    private String createTime;
    private String sumrzDoctor;
    private String sumrzContnt;
    private String department;
    private String birthday;
    private List<UploadTask> pics;

    @Override
    public void parseJson(JSONObject jobjData) {
        super.parseJson(jobjData);
        isMarried = jobjData.optInt("isMarried");
        createTime = jobjData.optString("createTime");
        sumrzDoctor = jobjData.optString("sumrzDoctor");
        sumrzContnt = jobjData.optString("sumrzContnt");
        department = jobjData.optString("department");
        birthday = jobjData.optString("birthday");


        // The list is rebuilt on each call, so parsing again replaces the pictures instead of
        // adding to them. A missing picList leaves the list empty.
        pics = new ArrayList<UploadTask>();
        JSONArray jarr = jobjData.optJSONArray("picList");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                try {
                    // An element whose read throws is skipped silently, so pics can be shorter
                    // than picList.
                    String url = jarr.getString(i);
                    UploadTask task = new UploadTask();
                    task.setPath(url);
                    pics.add(task);
                }
                catch (Exception e) {
                }
            }
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * 1 and 2 map to their own labels. Any other value, including the 0 from a missing key, gives
     * the third label.
     */
    public String getMaritalStatusText() {
        return isMarried == 1 ? "未婚" : isMarried == 2 ? "已婚" : "未知";
    }

    public String getDepartment() {
        return department;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSumrzDoctor() {
        return sumrzDoctor;
    }

    public String getSumrzContent() {
        return sumrzContnt;
    }

    public List<UploadTask> getPics() {
        return pics;
    }

}
