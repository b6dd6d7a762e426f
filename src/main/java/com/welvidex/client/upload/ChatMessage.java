/*
 * Holds one consultation chat message along with client-side display state. fromJson fills the
 * server-side fields and marks the message finished; the send state, progress values, unread and
 * recommend flags, consult link and TextView are left alone by fromJson and are set by callers
 * through setters.
 */
package com.welvidex.client.upload;

import org.json.JSONObject;

import android.widget.TextView;

import com.welvidex.api.JsonModel;

/**
 * 图文咨询的一条消息，及其发送状态
 * 消息类型: 0 - 医生文字，1 - 用户文字，2 - 医生图片，3 - 用户图片，4 - 问题，5 - 推荐，6 - 评价，7 - 系统消息，8 - 用户语音，9 - 医生语音
 */
public class ChatMessage implements JsonModel {
    /** 发送失败 */
    public static final int SEND_FAILED = -1;
    /** 待发送 */
    public static final int STATE_IDLE = 0;
    /** 已发送 */
    public static final int STATE_ACTIVE = 1;
    /** 待重新发送 */
    public static final int STATE_MAX = 2;

    private int msgId;
    private long busiId;
    private int msgType;
    private String content;
    private String sendTime;
    private int timeLong; // 语音时长
    private boolean recalled; // 咨询已被医生结束
    private boolean finished; // 已在服务端的消息
    private ConsultInfo consultInfo;
    /**
     * Send state, stored by setBadgeCount and read back by getSendState; compare it with the class
     * constants.
     */
    private int sendState;
    private int imageProgress;
    private int voiceProgress;
    private boolean unread;
    private boolean latestRecommend;
    /**
     * View reference kept for the UI; only setTextView sets it.
     */
    private TextView textView;

    @Override
    public void fromJson(JSONObject json) {
        // Absent numeric keys read as 0 and absent strings as empty, so a bare object still yields
        // a usable message.
        msgId = json.optInt("msgId");
        busiId = json.optLong("busiId");
        msgType = json.optInt("msgType");
        content = json.optString("content", "");
        sendTime = json.optString("sendTime", "");
        timeLong = json.optInt("timeLong");
        // Only an isRecall of exactly 1 counts; 0, 2 or a missing key all leave recalled false.
        recalled = json.optInt("isRecall") == 1;
        // Set on every parse, so a message built by fromJson reports finished while one made with
        // new and setters stays false.
        finished = true;
    }

    public int getMsgId() {
        return msgId;
    }

    public long getBusiId() {
        return busiId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public boolean isFinished() {
        return finished;
    }

    public ConsultInfo getConsultInfo() {
        return consultInfo;
    }

    public void setConsult(ConsultInfo consultInfo) {
        this.consultInfo = consultInfo;
    }

    public int getSendState() {
        return sendState;
    }

    /**
     * Stores the value that getSendState returns.
     */
    public void setBadgeCount(int sendState) {
        this.sendState = sendState;
    }

    public int getImageProgress() {
        return imageProgress;
    }

    /**
     * Takes a boxed Integer that is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setImageProgress(Integer imageProgress) {
        this.imageProgress = imageProgress;
    }

    public int getVoiceProgress() {
        return voiceProgress;
    }

    public void setVoiceProgress(Integer voiceProgress) {
        this.voiceProgress = voiceProgress;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isLatestRecommend() {
        return latestRecommend;
    }

    public void setLatestRecommend(boolean latestRecommend) {
        this.latestRecommend = latestRecommend;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
