/*
 * Keeps one command connection over a TcpClient: it sends protobuf messages framed by a 9-byte
 * CommandHead and rebuilds incoming frames into commands for a Callback. start() has to succeed
 * before anything goes out, because each send is skipped while tcpClient is null. Outgoing
 * requests build Business protobuf messages, and some of them carry a JsonSerializable encoded as
 * a JSON string. TcpClient calls onRecv, which collects a header and then its body in byteBuffer,
 * possibly over several calls, and then hands the frame to processCommand. processCommand updates
 * the shared state (logged-in flag, business id, proxy server) and reports to the callback; later
 * business messages are stamped with the business id stored by a match-success frame.
 */
package com.welvidex.ftchat;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.AVControlParam;
import com.welvidex.ftchat.message.CoordinateInfo;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftchat.message.LoginParam;
import com.welvidex.ftchat.message.RecommendDrug;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令连接客户端
 */
public class CommandClient implements TcpClient.Callback {

    private static final String TAG = "CommandClient";
    //报文最大长度
    private static final int MAX_BODY_SIZE = 50 * 1024;
    //接收缓冲（9字节报文头 + 报文体）
    private ByteBuffer byteBuffer = ByteBuffer.allocate(9 + MAX_BODY_SIZE);

    /**
     * Null before start(), after a failed open and after stop().
     */
    private TcpClient tcpClient;
    /**
     * Set to true only when a mobile login response carries return value 0.
     */
    private boolean logined;
    //业务Id
    private int businessId;
    //服务器IP
    private String proxyServerIp;
    //服务器端口
    private int proxyServerPort;
    //回调
    private Callback callback;

    /**
     * 获取回调接口
     *
     * @return 回调接口
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * 设置回调接口
     *
     * @param callback 回调接口
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 获取业务Id
     */
    public int getBusinessId() {
        return businessId;
    }

    /**
     * 获取代理服务器IP
     */
    public String getProxyServerIp() {
        return proxyServerIp;
    }

    /**
     * 获取代理服务器端口
     */
    public int getProxyServerPort() {
        return proxyServerPort;
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType() {
        // Joins the hardware name and the model with a single space.
        return Build.HARDWARE + " " + Build.MODEL;
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否登录
     */
    public boolean isLogined() {
        return logined;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public int getStatus() {
        // With no client, before start, after stop or after a failed open, this reports the
        // connecting status instead of asking TcpClient.
        return tcpClient == null ? TcpClient.STATUS_CONNECTING : tcpClient.getStatus();
    }

    /**
     * 启动
     *
     * @return 成功返回true，失败返回false
     */
    public boolean start(String serverIp, int port) {
        // If a client already exists, nothing reconnects and true comes back at once, so a new
        // serverIp and port are ignored until stop() is called.
        if (tcpClient == null) {
            tcpClient = new TcpClient(serverIp, port, this);
            if (!tcpClient.open()) {
                Log.e(TAG, "TcpClient open fail ");
                // Clears the failed client so a later start() can build a new one and try again.
                tcpClient = null;
                return false;
            }
        }
        return true;
    }

    /**
     * 停止
     */
    public void stop() {
        if (tcpClient != null) {
            tcpClient.close();
            // Dropping the reference lets the next start() create a fresh connection.
            tcpClient = null;
        }
    }

    /**
     * 登录（移动端）
     *
     * @param param        登录参数
     * @param needStrategy 是否需要推荐方案
     * @param specifyId    指定Id
     */
    public void login(LoginParam param, int needStrategy, String specifyId) {
        if (param == null) {
            Log.e(TAG, "param==null");
            return;
        }
        // At least one of device id and account must be present, otherwise nothing is sent; each
        // one that is present is copied into its own protobuf field.
        if (TextUtils.isEmpty(param.getDeviceId()) && TextUtils.isEmpty(param.getAccount())) {
            Log.e(TAG, "deviceId and account is empty");
            return;
        }

        Business.mobile_login_content.Builder content = Business.mobile_login_content.newBuilder();
        if (!TextUtils.isEmpty(param.getAccount())) {
            content.setPhoneNum(param.getAccount());
        }
        content.setNeedStratey(needStrategy);
        if (!TextUtils.isEmpty(specifyId)) {
            content.setSpecifiyId(specifyId);
        }
        if (!TextUtils.isEmpty(param.getDeviceId())) {
            content.setDeviceId(param.getDeviceId());
        }
        // The whole LoginParam is also sent as JSON, whichever of its fields are set.
        content.setJsonValue(serializeJson(param));
        send(CommandHead.FT_PROTO_MOBILE_LOGIN, content.build());
    }


    /**
     * 登录(HD)
     *
     * @param deviceId       设备ID
     * @param name           设备名称
     * @param needStrategy   是否需要推荐方案
     * @param drugstoreId    药店Id
     */
    public void loginHD(String name, String deviceId, int needStrategy, String drugstoreId) {
        // Both drugstoreId and deviceId are required; if either is empty, no login frame is sent.
        if (TextUtils.isEmpty(drugstoreId)) {
            Log.e(TAG, "deviceId and account is empty");
            return;
        }
        if (TextUtils.isEmpty(deviceId)){
            Log.e(TAG, "deviceId and account is empty");
            return;
        }
        Business.client_login_content.Builder content = Business.client_login_content.newBuilder();
        content.setDeviceType("Android");
        content.setDrugstoreId(drugstoreId);
        // The deviceId argument goes into the mac field of the HD login message.
        content.setMac(deviceId);
        content.setName(name);
        content.setNeedStrategy(needStrategy);
        send(CommandHead.FT_PROTO_CLIENT_LOGIN, content.build());
    }

    /**
     * 注销
     */
    public void logout() {
        // Logout and heartbeat are header-only frames with body size 0.
        send(CommandHead.FT_PROTO_LOGOUT);
    }

    /**
     * 发送心跳
     */
    public void heart() {
        send(CommandHead.FT_PROTO_HEARTBEAT);
    }

    /**
     * 发送音视频控制参数
     *
     * @param param 音视频参数
     */
    public void avControl(AVControlParam param) {
        Business.business_content.Builder content = Business.business_content.newBuilder();
        // Uses the id stored by the last match-success frame; it is 0 before any match and after
        // an end-business frame.
        content.setBusinessId(businessId);
        content.setJsonValue(serializeJson(param));
        send(CommandHead.FT_PROTO_AV_CONTROL, content.build());
    }

    /**
     * 结束业务
     *
     * @param reason 结束原因
     */
    public void endBusiness(int reason) {
        Business.business_content.Builder content = Business.business_content.newBuilder();
        content.setBusinessId(businessId);
        content.setIntValue(reason);
        send(CommandHead.FT_PROTO_END_BUSINESS, content.build());
    }

    /**
     * 发送图片
     *
     * @param imageId 图片ID
     */
    public void sendImage(String imageId) {
        // A null or empty imageId sends nothing.
        if (!TextUtils.isEmpty(imageId)) {
            Business.business_content.Builder content = Business.business_content.newBuilder();
            content.setBusinessId(businessId);
            content.setStringValue(imageId);
            send(CommandHead.FT_PROTO_FILE, content.build());
        }
    }

    /**
     * 发送坐标
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param address   地址
     */
    public void sendCoordinate(double longitude, double latitude, String address) {
        CoordinateInfo info = new CoordinateInfo();
        info.setLongitude(longitude);
        info.setLatitude(latitude);
        info.setAddress(address);

        Business.business_content.Builder content = Business.business_content.newBuilder();
        content.setBusinessId(businessId);
        content.setJsonValue(serializeJson(info));
        send(CommandHead.FT_PROTO_GPS_INFO, content.build());
    }

    /**
     * 发送坐标
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param address   地址
     * @param storeId   门店ID
     */
    public void sendCoordinate(double longitude, double latitude, String address, String storeId) {
        // Same as the three-argument overload, except the store id is added to the JSON.
        CoordinateInfo info = new CoordinateInfo();
        info.setLongitude(longitude);
        info.setLatitude(latitude);
        info.setAddress(address);
        info.setStoreId(storeId);

        Business.business_content.Builder content = Business.business_content.newBuilder();
        content.setBusinessId(businessId);
        content.setJsonValue(serializeJson(info));
        send(CommandHead.FT_PROTO_GPS_INFO, content.build());
    }

    /**
     * 发送报文
     *
     * @param command 命令
     */
    private void send(int command) {
        // Header-only frames are skipped silently when there is no client.
        if (tcpClient != null) {
            CommandHead head = new CommandHead(command, 0);
            tcpClient.send(head.getBytes());
            Log.e(TAG, String.format("send command :%s(%d) ", CommandHead.getCommandString(command), command));
        }
    }

    /**
     * 发送报文
     *
     * @param command 命令
     * @param message 内容
     */
    private void send(int command, GeneratedMessage message) {
        if (tcpClient != null) {
            assert message != null;
            byte[] body = message.toByteArray();

            // The header carries the body length so the receiver knows how many bytes follow, and
            // it is written before the body as a separate send.
            CommandHead head = new CommandHead(command, body.length);
            tcpClient.send(head.getBytes());
            tcpClient.send(body);
            Log.e(TAG, String.format("send command :%s(%d) \n%s", CommandHead.getCommandString(command), command, message.toString()));
        }
    }

    /**
     * 接收事件
     *
     * @throws IOException 异常
     */
    @Override
    public void onRecv() throws IOException {
        // Phase one reads the header. Setting the limit to 9 stops this read from running into
        // body bytes, and the position afterwards counts the header bytes gathered so far, over
        // one or more calls.
        if (byteBuffer.position() < 9) {
            byteBuffer.limit(9);
            int size = tcpClient.recv(byteBuffer);
            if (size < 0) {
                throw new IOException("read size :" + size);
            }
        }
        // Phase two starts once the full header is in; it is decoded from the first 9 bytes of the
        // backing array.
        if (byteBuffer.position() >= 9) {
            CommandHead head = new CommandHead(byteBuffer.array());
            // A body size below 0 or above MAX_BODY_SIZE (51200) is not trusted: the header is
            // logged and dropped, and the next bytes are read as a new header.
            if (head.getBodySize() <= MAX_BODY_SIZE && head.getBodySize() >= 0) {
                if (head.getBodySize() <= 0) {
                    processCommand(head);
                    // Clearing comes after processCommand, which reads the body out of this
                    // buffer, and resets the position to 0 for the next header.
                    byteBuffer.clear();
                } else {
                    // Example: a body size of 120 sets the limit to 129. If this recv brings only
                    // 50 body bytes, the position is 59, the frame stays pending, and the next
                    // onRecv skips phase one and goes on filling from 59.
                    byteBuffer.limit(9 + head.getBodySize());
                    int size = tcpClient.recv(byteBuffer);
                    if (size < 0) {
                        throw new IOException("read size :" + size);
                    }
                    // The command is handled only once the position reaches the limit, that is,
                    // once the whole body has arrived.
                    if (byteBuffer.position() >= byteBuffer.limit()) {
                        processCommand(head);
                        byteBuffer.clear();
                    }
                }
            } else {
                Log.e(TAG, String.format("onRecv head.getBodySize():%d", head.getBodySize()));
                byteBuffer.clear();
            }
        }
    }

    /**
     * 处理报文
     *
     * @param head 报文头
     */
    private void processCommand(CommandHead head) {
        // Starts as an empty array, so header-only commands parse as empty protobuf messages.
        byte[] body = new byte[0];
        int command = head.getCommand();
        int returnValue = 0;
        String stringValue = null;
        JsonSerializable jsonValue = null;
        String logString = "";
        if (head.getBodySize() > 0) {
            // flip sets the limit to the end of the received data and the position to 0. Skipping
            // 9 bytes then leaves exactly the body, for example bytes 9 to 128 for a 120-byte
            // body.
            byteBuffer.flip();
            byteBuffer.position(9);
            body = new byte[head.getBodySize()];
            byteBuffer.get(body);
        }
        try {
            // The meaning of returnValue depends on the command: the login result, the wait count,
            // the match error code or the end reason. Commands not listed here still reach the
            // callback with 0, null and null.
            if (command == CommandHead.FT_PROTO_MOBILE_LOGIN) {
                Business.login_response_content content = Business.login_response_content.parseFrom(body);

                returnValue = content.getRtValue();
                logString = content.toString();
                if (returnValue == 0) {
                    logined = true;
                }
            } else if (command == CommandHead.FT_PROTO_MATCH_WAIT) {
                Business.match_wait_content content = Business.match_wait_content.parseFrom(body);
                returnValue = content.getWaitCount();
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_MATCH_SUCCESS) {
                Business.match_success_content content = Business.match_success_content.parseFrom(body);
                // Match success stores the business id and proxy server for later calls, and
                // passes the druggist account as stringValue.
                businessId = content.getBusinessId();
                proxyServerIp = content.getProxyServerIp();
                proxyServerPort = content.getProxyServerPort();
                stringValue = content.getDruggistAccount();
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_MATCH_FAILURE) {
                Business.match_failure_content content = Business.match_failure_content.parseFrom(body);
                returnValue = content.getMatchError();
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_AV_START) {
                Business.business_content content = Business.business_content.parseFrom(body);
                stringValue = content.getStringValue();
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_PUSH_DRUG) {
                Business.business_content content = Business.business_content.parseFrom(body);
                RecommendDrug info = new RecommendDrug();
                // If the JSON is empty or malformed, the RecommendDrug object is still passed on,
                // but it may be unfilled or only partly filled.
                deserializeJson(info, content.getJsonValue());
                jsonValue = info;
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_AV_CONTROL) {
                Business.business_content content = Business.business_content.parseFrom(body);
                AVControlParam info = new AVControlParam();
                deserializeJson(info, content.getJsonValue());
                jsonValue = info;
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_END_BUSINESS) {
                Business.business_content content = Business.business_content.parseFrom(body);
                returnValue = content.getIntValue();
                // Ending a business resets the stored id, so later business messages carry 0 until
                // the next match.
                businessId = 0;
                logString = content.toString();
            } else if (command == CommandHead.FT_PROTO_MATCHER_OFFLINE) {
                Business.business_content content = Business.business_content.parseFrom(body);
                logString = content.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "processCommand fail:" + command, e);
            return;
        }
        Log.e(TAG, String.format("recv command :%s(%d) \n%s", CommandHead.getCommandString(command), command, logString));
        if (callback != null) {
            callback.onCommand(command, returnValue, stringValue, jsonValue);
        }
    }

    /**
     * JSON 序列化
     */
    private static String serializeJson(JsonSerializable serializable) {
        // A null object gives a null string rather than an empty JSON object.
        if (serializable == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        serializable.serialize(jsonObject);
        return jsonObject.toString();
    }

    /**
     * JSON 反序列化
     */
    private static void deserializeJson(JsonSerializable serializable, String jsonString) {
        // An empty string or a null target does nothing. A JSONException is only printed and not
        // passed up, so the caller carries on with whatever deserialize managed to set.
        if (!TextUtils.isEmpty(jsonString) && serializable != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                serializable.deserialize(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 状态通知
     *
     * @param status 状态
     */
    @Override
    public void onStatus(int status) {
        // Status changes from TcpClient are forwarded unchanged; nothing is delivered when no
        // callback is set.
        if (callback != null) {
            callback.onStatus(status);
        }
    }

    /**
     * 回调接口
     */
    public interface Callback {

        /**
         * 状态回调
         *
         * @param status 状态
         */
        void onStatus(int status);

        /**
         * 命令回调
         *
         * @param command     命令
         * @param returnValue 返回值
         * @param stringValue 附加值
         * @param jsonValue   JSON值
         */
        void onCommand(int command, int returnValue, String stringValue, JsonSerializable jsonValue);
    }

}
