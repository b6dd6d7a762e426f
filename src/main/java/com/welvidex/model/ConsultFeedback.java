/*
 * Holds a consultation's advice text, reply and their two timestamps read from JSON, and returns
 * the timestamps normalised to minute precision. Every string defaults to empty when its key is
 * missing.
 */
package com.welvidex.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ConsultFeedback implements JsonModel {

    private String advice;
    private String reply;
    private String createTime;
    private String replyTime;

    /**
     * Parses with the same pattern it formats with, so a value that carries seconds comes back cut
     * to year-month-day hour:minute, because parse reads only the leading part that matches.
     * Unparsable text is returned unchanged.
     */
    private String formatDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }
        return sdf.format(date);
    }

    public String getFormattedCreateTime() {
        // An empty or null time is returned as it is and never reaches formatDate.
        return !TextUtils.isEmpty(createTime) ? formatDate(createTime) : createTime;
    }

    public String getFormattedReplyTime() {
        return !TextUtils.isEmpty(replyTime) ? formatDate(replyTime) : replyTime;
    }

    public String getAdvice() {
        return advice;
    }

    public String getReply() {
        return reply;
    }

    public void parseJson(JSONObject jobjData) {
        advice = jobjData.optString("advice", "");
        reply = jobjData.optString("reply", "");
        createTime = jobjData.optString("createTime", "");
        replyTime = jobjData.optString("replyTime", "");
    }
}
