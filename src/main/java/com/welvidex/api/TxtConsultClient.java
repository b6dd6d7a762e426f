/*
 * Client for a text consultation service. Each public method checks its arguments, builds a JSON
 * body, sends it under a command name and turns the returned result into an id, a model object or
 * a list. Plain calls go through invoke. Image, voice and new-consult calls go through
 * invokeWithFile or invokeWithAttachments, which hand the files and a ConsultCallback to the base
 * class's upload methods. All three paths share the same response handling: they add the stored
 * tokenId, read resultCode, notify the TokenExpiredListener on -7 and throw ConsultError for any
 * non-zero code. The token is read on every request, so it should be set with setTokenId before
 * the first call.
 */
package com.welvidex.api;

import android.text.TextUtils;
import android.util.Log;

import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.client.upload.ConsultInfo;
import com.welvidex.client.upload.PrescriptionOrder;
import com.welvidex.client.upload.ChatMessage;
import com.welvidex.message.GroupInfo;
import com.welvidex.model.OrderDrug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TxtConsultClient extends BaseServiceClient {


    /**
     * Session token put into each request body. invoke skips it when it is null or empty, while
     * the two upload paths put it regardless.
     */
    private String tokenId;
    /**
     * Optional. When it is null, a -7 result still throws ConsultError, but nothing is notified.
     */
    private TokenExpiredListener expiredListener;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSessionListener(TokenExpiredListener expiredListener) {
        this.expiredListener = expiredListener;
    }

    /**
     * The fourth argument to the base class is the constant 8 for every instance of this client.
     */
    public TxtConsultClient(String endpoint, int port, String appKey) {
        super(endpoint, port, appKey, 8);
    }


    /**
     * Returns the value under "result", which may be a JSONObject, a JSONArray or a plain value.
     * It is null when the key is absent, because opt returns null rather than throwing.
     */
    protected Object invoke(String cmd, JSONObject body) throws Exception {
        Log.e("TxtConsultClient", cmd);
        assert !TextUtils.isEmpty(cmd);

        //如果tokenId存在，添加tokenId参数
        if (!TextUtils.isEmpty(tokenId)) {
            // A null body is replaced only when a token must be sent. Otherwise null is passed on
            // to post as the request text.
            if (body == null) body = new JSONObject();
            body.put("tokenId", tokenId);
        }

        String res = post(cmd, body != null ? body.toString() : null);
        if (TextUtils.isEmpty(res))
            throw new Exception("解析数据失败");

        JSONObject jRes = null;
        int errorCode = 0;
        // A reply that is not valid JSON and one without an integer resultCode both raise the same
        // parse-failure message.
        try {
            jRes = new JSONObject(res);
            errorCode = jRes.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }

        // The listener runs before the error check, so on -7 the caller still receives a
        // ConsultError once the callback returns.
        if (errorCode == -7 && expiredListener != null)
            expiredListener.onTokenExpired();

        // For example, resultCode -13 logs "error:-13 path:" followed by the command, then throws
        // ConsultError(-13) with that code's message.
        if (errorCode != 0) {
            Log.e("TxtConsultClient", String.format("error:%d path:%s", errorCode, cmd));
            throw new ConsultError(errorCode);
        }

        return jRes.opt("result");
    }

    /**
     * Same response handling as invoke, except that the body and the list of file paths go to
     * uploadFiles together with the callback.
     */
    public Object invokeWithAttachments(String cmd, List<String> attaches, JSONObject body,
                                        ConsultCallback msgCallback) throws Exception {

        if (body == null) body = new JSONObject();
        // Unlike in invoke, the token is put even when it has not been set.
        body.put("tokenId", tokenId);

        String res = uploadFiles(cmd, attaches, body, msgCallback);
        if (TextUtils.isEmpty(res))
            throw new Exception("解析数据失败");

        JSONObject jRes = null;
        int errorCode = 0;
        try {
            jRes = new JSONObject(res);
            errorCode = jRes.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }

        if (errorCode == -7 && expiredListener != null)
            expiredListener.onTokenExpired();

        if (errorCode != 0) {
            Log.e("TxtConsultClient", String.format("error:%d path:%s", errorCode, cmd));
            throw new ConsultError(errorCode);
        }

        return jRes.opt("result");
    }

    /**
     * Single-file counterpart of invokeWithAttachments, which sends through uploadFile instead of
     * uploadFiles.
     */
    public Object invokeWithFile(String cmd, String filePath, JSONObject body,
                                 ConsultCallback msgCallback) throws Exception {

        if (body == null) body = new JSONObject();
        body.put("tokenId", tokenId);

        String res = uploadFile(cmd, filePath, body, msgCallback);
        if (TextUtils.isEmpty(res))
            throw new Exception("解析数据失败");

        JSONObject jRes = null;
        int errorCode = 0;
        try {
            jRes = new JSONObject(res);
            errorCode = jRes.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }

        if (errorCode == -7 && expiredListener != null)
            expiredListener.onTokenExpired();

        if (errorCode != 0) {
            Log.e("TxtConsultClient", String.format("error:%d path:%s", errorCode, cmd));
            throw new ConsultError(errorCode);
        }

        return jRes.opt("result");
    }

    /**
     * Sends the consult details and images in one upload and returns the new consult id, parsed
     * from the result's string form. For example, a result of 1024 or "1024" both yield 1024L. An
     * empty image list is accepted; only null is rejected.
     */
    public long createConsult(List<String> attachImgs, ConsultInfo consultInfo,
                                      ConsultCallback msgCallback) throws Exception {
        if (consultInfo == null || attachImgs == null)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        // consultInfo writes its own fields into the body before the upload path adds the token.
        consultInfo.toJson(body);

        Object res = invokeWithAttachments("commitConsultQuestion", attachImgs, body, msgCallback);
        long id;
        try {
            // A missing result makes toString throw, and that exception is caught here, so it
            // surfaces as the same parse failure.
            id = Long.parseLong(res.toString());
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }

        return id;
    }



    /**
     * An id of 0 is treated as no consult. docAccount is not checked here.
     */
    public void sendText(long id, String message,String docAccount) throws Exception {
        if (id == 0 || TextUtils.isEmpty(message))
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("busiId", id);
        body.put("content", message);
        body.put("docAccount", docAccount);

        invoke("sendUserTextMessage", body);
    }

    /**
     * filePath is not checked. The id goes out under both "id" and "busiId".
     */
    public void sendImage(long id, String filePath, String docAccount, ConsultCallback msgCallback) throws Exception {
        if (id == 0 || msgCallback == null)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("busiId", id);
        body.put("docAccount", docAccount);
        invokeWithFile("consultPic", filePath, body, msgCallback);
    }

    /**
     * Same as sendImage, with the recording length added as timeLong.
     */
    public void sendVoice(long id, String filePath,  int timeLong, String docAccount,
                                 ConsultCallback msgCallback) throws Exception {
        if (id == 0 || msgCallback == null)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("busiId", id);
        body.put("docAccount", docAccount);
        body.put("timeLong", timeLong);
        invokeWithFile("consultVidel", filePath, body, msgCallback);
    }

    /**
     * Unlike in sendText, a null docAccount is rejected here, though an empty one is allowed.
     */
    public void finishConsult(long id, String docAccount) throws Exception {
        if (id == 0 || docAccount == null)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("docAccount", docAccount);
        invoke("completeConsult", body);
    }

    public void submitEvaluation(long id, int grade, String comment, String docAccount) throws Exception {
        // Grades from 0 to 5 inclusive pass. For example, 6 or -1 throw before any request is
        // sent.
        if (id == 0 || grade < 0 || grade > 5)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("grade", grade);
        body.put("evaluation", comment);
        body.put("docAccount", docAccount);
        invoke("updateComment", body);
    }

    /**
     * Any result that is not a JSON object, including a missing one, is reported as a parse
     * failure.
     */
    public ConsultInfo getConsultInfo(long id) throws Exception {
        if (id == 0)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        Object res = invoke("getTextConsultQuestion", body);

        if (!(res instanceof JSONObject))
            throw new Exception("解析数据失败");

        ConsultInfo consultInfo = new ConsultInfo();
        consultInfo.fromJson((JSONObject) res);

        return consultInfo;
    }

    /**
     * Takes no arguments, but the body is still created so that invoke can add the token to it.
     */
    public List<GroupInfo> getGroups() throws Exception {
        JSONObject body = new JSONObject();
        Object res = invoke("getNotReadCommentInfo", body);

        if (!(res instanceof JSONArray))
            throw new Exception("解析数据失败");

        JSONArray jArray = (JSONArray) res;

        List<GroupInfo> commentsInfo = new ArrayList<GroupInfo>();
        for (int i = 0; i < jArray.length(); i++) {
            GroupInfo commentInfo = new GroupInfo();
            // getJSONObject throws on an element that is not an object, so no partial list is
            // returned.
            commentInfo.fromJson(jArray.getJSONObject(i));
            commentsInfo.add(commentInfo);
        }

        return commentsInfo;
    }

    /**
     * msgId and rows may be 0 but not negative. Each array element becomes a ChatMessage, kept in
     * the order the server sent them.
     */
    public List<ChatMessage> getMessages(long id, long msgId, int rows) throws Exception {
        if (id == 0 || msgId < 0 || rows < 0)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("msgId", msgId);
        body.put("rows", rows);
        Object res = invoke("getTxtConHisRec", body);

        if (!(res instanceof JSONArray))
            throw new Exception("解析数据失败");

        JSONArray jArray = (JSONArray) res;

        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        for (int i = 0; i < jArray.length(); i++) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.fromJson(jArray.getJSONObject(i));
            chatMessages.add(chatMessage);
        }

        return chatMessages;
    }

    public void deleteConsult(long id) throws Exception {
        if (id == 0)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("id", id);
        invoke("deleteTextConsult", body);
    }

    /**
     * Returns the number the server reports for this account as a long. A missing or non-numeric
     * result becomes the parse-failure exception.
     */
    public long getUserHasConsult(String account) throws Exception {
        if (TextUtils.isEmpty(account))
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("account", account);

        Object res = invoke("getUserHasCon", body);
        long consultId;
        try {
            consultId = Long.parseLong(res.toString());
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }

        return consultId;
    }


    /**
     * Unlike the other id checks in this class, 0 is allowed and only negative ids are rejected.
     * The id is sent as busiId.
     */
    public PrescriptionOrder getPrescriptionOrder(long id) throws Exception {
        if (id < 0)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("busiId", id);
        Object res = invoke("getRcmdInfo", body);

        if (!(res instanceof JSONObject))
            throw new Exception("解析数据失败");

        PrescriptionOrder pOrder = new PrescriptionOrder();
        pOrder.fromJson((JSONObject)res);

        return pOrder;
    }

    /**
     * Uses the same range check and busiId field as getPrescriptionOrder.
     */
    public List<OrderDrug> getDrugsByConsult(long id) throws Exception {
        if (id < 0)
            throw new Exception("参数错误");

        JSONObject body = new JSONObject();
        body.put("busiId", id);
        Object res = invoke("getDrugToBuy", body);

        if (!(res instanceof JSONArray))
            throw new Exception("解析数据失败");

        JSONArray jArray = (JSONArray)res;

        List<OrderDrug> prescriptionDrugs = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i ++) {
            OrderDrug prescriptionDrug = new OrderDrug();
            // Unlike getMessages, elements are read with optJSONObject, which returns null instead
            // of throwing for an element that is not an object.
            prescriptionDrug.parseJson(jArray.optJSONObject(i));
            prescriptionDrugs.add(prescriptionDrug);
        }
        return prescriptionDrugs;
    }
}
