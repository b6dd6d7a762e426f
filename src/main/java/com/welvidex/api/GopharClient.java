/*
 * Client for the app's JSON-over-HTTP back end. Each public method checks its arguments and builds
 * a JSONObject. It then sends the request through callService, or through postFile, postFileList
 * or postFileListRaw for uploads, and turns the returned result value into model objects with
 * fromJson or parseJson. callService adds the shared session state (tokenId, brand key,
 * appVersion) to every request. It maps a nonzero resultCode to ApiException and notifies the
 * TokenExpiredListener on code -7. The login and registration calls return a token but never store
 * it, so callers must pass it to setTokenId before making authenticated calls. The other methods
 * only build page URLs, choosing the file name by brand.
 */
package com.welvidex.api;

import android.text.TextUtils;
import android.util.Log;

import com.welvidex.model.Advertisement;
import com.welvidex.model.Article3;
import com.welvidex.model.AlarmSettings;
import com.welvidex.model.AppUpdate;
import com.welvidex.model.Article;
import com.welvidex.model.AssessmentReport;
import com.welvidex.model.Banner;
import com.welvidex.model.BodyMeasure;
import com.welvidex.model.BusinessTrans;
import com.welvidex.model.CaseDetail;
import com.welvidex.model.Category;
import com.welvidex.model.ConsultFeedback;
import com.welvidex.model.ConsultService2;
import com.welvidex.model.Consultation2;
import com.welvidex.model.ConsultationBrief;
import com.welvidex.model.ConsultationDetail;
import com.welvidex.model.ContentItem;
import com.welvidex.model.ContractInfo;
import com.welvidex.model.Coupon;
import com.welvidex.model.DrugOrder;
import com.welvidex.model.DeviceInfo;
import com.welvidex.model.DictItem;
import com.welvidex.model.DiseaseRecord;
import com.welvidex.model.DoctorComment;
import com.welvidex.model.DoctorCount;
import com.welvidex.model.DoctorDetail;
import com.welvidex.model.DoctorProfile;
import com.welvidex.model.DrugCategory;
import com.welvidex.model.DrugInfo2;
import com.welvidex.model.DrugSummary;
import com.welvidex.model.Evaluation;
import com.welvidex.model.HealthAssessAbstract;
import com.welvidex.model.HomeData;
import com.welvidex.model.HomeData2;
import com.welvidex.model.HospitalInfo;
import com.welvidex.model.IdNameItem;
import com.welvidex.model.IntegrationCode;
import com.welvidex.model.LabReport;
import com.welvidex.model.MeasureDetail;
import com.welvidex.model.MeasureDetailReport;
import com.welvidex.model.MeasureReport;
import com.welvidex.model.MeasureResult;
import com.welvidex.model.MedicalSummary;
import com.welvidex.model.Order;
import com.welvidex.model.OrderDrug;
import com.welvidex.model.OrderInfo;
import com.welvidex.model.OrderStatistics;
import com.welvidex.model.PatientProfile;
import com.welvidex.model.Picture;
import com.welvidex.model.PosterLocation;
import com.welvidex.model.PrePayResult;
import com.welvidex.model.Prescription;
import com.welvidex.model.Consultation;
import com.welvidex.model.PrivateDoctorOrderAbstract;
import com.welvidex.model.ProductOffer;
import com.welvidex.model.Promotion;
import com.welvidex.model.Region;
import com.welvidex.model.SceneInfo;
import com.welvidex.model.Schedule;
import com.welvidex.model.ScheduleEntry;
import com.welvidex.model.DoctorSummary;
import com.welvidex.model.ServerAddress;
import com.welvidex.model.ServiceOrder;
import com.welvidex.model.ServiceRecord;
import com.welvidex.model.SignInfo;
import com.welvidex.model.SignInfo2;
import com.welvidex.model.SignTrans;
import com.welvidex.model.StoreInfo;
import com.welvidex.model.UserHabit;
import com.welvidex.model.UserProfile;
import com.welvidex.model.VitalSigns;
import com.welvidex.client.upload.ConsultCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes through the inherited transport, configured with the "appService" base name
 * and 0. The session token, brand, app version and listener held here are shared by every call
 * made on one instance.
 */
public class GopharClient extends BaseServiceClient {
    /**
     * Called from callService and the upload methods whenever the server answers with resultCode
     * -7. If it is null, that code is only logged and thrown like any other error.
     */
    private TokenExpiredListener sessionListener;
    /**
     * Null until setTokenId is called. callService sends it only when it is non-empty, while the
     * upload methods always put it. isLoggedIn reads only this field.
     */
    private String tokenId;
    /**
     * The constructor overwrites it, so the "" default matters only before construction finishes.
     * All brand checks are exact, case-sensitive equals calls, and any other string falls into the
     * default branches.
     */
    private String brand = "";
    /**
     * Sent as "__ver" with every callService request, so set it before the first call.
     */
    private String appVersion;
    public  static int stateIdle = 0;
    public  static int stateActive=1;


    /**
     * brand must not be null, because every is*Brand method calls brand.equals and would throw
     * NullPointerException on a null brand.
     */
    public GopharClient(String host, int port, String brand) {
        super(host, port, "appService", 0);
        this.brand = brand;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns whatever setTokenId last stored. It may be null or empty when no login has happened.
     */
    public String getToken() {
        return tokenId;
    }

    /**
     * Store here the string returned by registerMobile or userLogin, because neither method keeps
     * it. Passing null or "" makes isLoggedIn false and stops callService from sending a tokenId.
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Exact match only: "gophar" or any other spelling counts as neither the default brand nor a
     * cloud brand.
     */
    public boolean isDefaultBrand() {
        return brand.equals("Gophar");
    }

    /**
     * Selects the "gyy-" page files, the "/gyyalpay/" payment path and the first request key.
     */
    public boolean isFirstCloudBrand() {
        return brand.equals("GuiyiCloud");
    }

    /**
     * Selects the "zyy-" page files, the "/zyyalpay/" payment path and the second request key.
     */
    public boolean isSecondCloudBrand() {
        return brand.equals("ZunyiCloud");
    }

    /**
     * Purely local: it checks that a token string is present and does not ask the server. A token
     * the server has rejected still counts until setTokenId replaces it.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(tokenId);
    }

    // 云平台品牌的界面差异
    public boolean isLastGuideHidden() {
        // True only for the two cloud brands. The default brand and any unrecognised brand string
        // give false.
        return isFirstCloudBrand() || isSecondCloudBrand();
    }

    public boolean isPriceHidden() {
        // Same rule as isLastGuideHidden: hidden for either cloud brand, shown otherwise.
        return isFirstCloudBrand() || isSecondCloudBrand();
    }

    public boolean isCompanyNameHidden() {
        // Same rule as isLastGuideHidden: hidden for either cloud brand, shown otherwise.
        return isFirstCloudBrand() || isSecondCloudBrand();
    }

    public boolean isShowAppName() {
        // Inverse of the hide flags above: true for the default brand and any unknown brand, false
        // for both cloud brands.
        return !isFirstCloudBrand() && !isSecondCloudBrand();
    }

    public boolean isFtHealthEnabled() {
        // Inverse of the hide flags: enabled unless the brand is one of the two cloud brands.
        return !isFirstCloudBrand() && !isSecondCloudBrand();
    }

    public boolean isFilter3Enabled() {
        // Inverse of the hide flags: enabled unless the brand is one of the two cloud brands.
        return !isFirstCloudBrand() && !isSecondCloudBrand();
    }

    public void setSessionListener(TokenExpiredListener sessionListener) {
        // Replaces any earlier listener, because only one is kept. Passing null turns the -7
        // notification off.
        this.sessionListener = sessionListener;
    }

    /**
     * 调用远程服务
     *
     * @param actionName  - 服务名称
     * @param serviceName - 服务模块名称
     * @param params      - 参数
     * @return Object - 返回结果中的result字段
     * @throws Exception - 失败抛出异常
     */
    @Override
    protected Object callService(String actionName, String serviceName, JSONObject params) throws Exception {
        // This check runs only when Java assertions are enabled for the VM. Every caller in this
        // class passes literal, non-empty names.
        assert !TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(serviceName);
        // A fresh object lets the common keys be added even when a caller passes no parameters.
        // When a caller does pass an object, that same object gets key, __ver, __os and tokenId
        // written into it.
        if (params == null) params = new JSONObject();
        // 云平台品牌的请求需携带key
        if (isFirstCloudBrand()) {
            // Only the two cloud brands add a "key" field, each with its own fixed string. The
            // default brand sends none.
            params.put("key", "REPLACE_WITH_API_KEY_A");
        } else if (isSecondCloudBrand()) {
            params.put("key", "REPLACE_WITH_API_KEY_B");
        }
        // Added to every request after the caller's fields, so a caller-supplied "__ver" or "__os"
        // is overwritten.
        params.put("__ver", appVersion);
        params.put("__os", "Android");

        // Put after the caller's fields, so a caller's own "tokenId" (as in getVitalSigns) is
        // replaced whenever this client holds a token. Before login the key is left out entirely.
        if (!TextUtils.isEmpty(tokenId))
            params.put("tokenId", tokenId);
        // Builds "<service>!<action>.action". For example, service "appTwo" and action
        // "getUserInfo2" give "appTwo!getUserInfo2.action".
        String actionPath = String.format("%s!%s.action", serviceName, actionName);
        // The params object is always non-null at this point, so the body is always the JSON text
        // of params.
        String resp = post(actionPath, params != null ? params.toString() : null);
        // A null or empty body gets the same message as a parse failure, so callers cannot tell a
        // missing response from a malformed one.
        if (TextUtils.isEmpty(resp)) {
            throw new Exception("解析数据失败");
        }

        int resultCode;
        JSONObject jsonObj;
        // Invalid JSON and a missing or non-integer resultCode both fall into the catch. The
        // original exception is not chained.
        try {
            jsonObj = new JSONObject(resp);
            resultCode = jsonObj.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }
        // The listener runs synchronously on the calling thread before the ApiException below is
        // thrown. After notifying it, the call still fails with code -7.
        if (resultCode == -7) {
            if (sessionListener != null) {
                sessionListener.onTokenExpired();
            }
        }
        // Only 0 counts as success. Every other code is logged with the action path and thrown as
        // ApiException carrying that code, for callers to inspect.
        if (resultCode != 0) {
            Log.e("GopharClient", String.format("error:%d path:%s", resultCode, actionPath));
            throw new ApiException(resultCode);
        }
        // Returns null when there is no "result" key. An explicit JSON null comes back as
        // JSONObject.NULL rather than Java null. Each caller then checks the type it expects.
        return jsonObj.opt("result");
    }

    /**
     * 调用上传文件的远程服务
     *
     * @param actionName  - 服务名称
     * @param serviceName - 服务模块名称
     * @param uploadPath  - 上传文件路径
     * @param params      - 参数
     * @param callback    - 上传回调
     * @return 返回结果中的result字段
     * @throws Exception - 失败抛出异常
     */
    public Object postFile(String actionName, String serviceName, String uploadPath, JSONObject params, ConsultCallback callback) throws Exception {
        // Unlike callService, this adds no brand key, __ver or __os. tokenId is always put, and
        // org.json's put with a null value removes the key instead of storing null.
        if (params == null) params = new JSONObject();
        params.put("tokenId", tokenId);
        // Same "<service>!<action>.action" path format as callService.
        String actionPath = String.format("%s!%s.action", serviceName, actionName);
        // Hands one file path and the callback to the inherited single-file upload. The JSON
        // params travel alongside the file.
        String resp = uploadFile(actionPath, uploadPath, params, callback);
        // From here on the response handling matches callService: empty body or bad JSON fails, -7
        // notifies the listener, and any nonzero code throws ApiException.
        if (TextUtils.isEmpty(resp)) {
            throw new Exception("解析数据失败");
        }

        int resultCode;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(resp);
            resultCode = jsonObj.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }
        // Same token-expiry notification as callService, so uploads also report a rejected
        // session.
        if (resultCode == -7) {
            if (sessionListener != null) {
                sessionListener.onTokenExpired();
            }
        }
        if (resultCode != 0) {
            Log.e("GopharClient", String.format("error:%d path:%s", resultCode, actionPath));
            throw new ApiException(resultCode);
        }
        // Returns the raw "result" value. uploadPic requires it to be a String.
        return jsonObj.opt("result");
    }

    /**
     * 调用上传多个文件的远程服务
     *
     * @param actionName  - 服务名称
     * @param serviceName - 服务模块名称
     * @param uploadPath  - 上传文件路径列表
     * @param params      - 参数
     * @param callback    - 上传回调
     * @return 返回结果中的result字段
     * @throws Exception - 失败抛出异常
     */
    public Object postFileList(String actionName, String serviceName, List<String> uploadPath, JSONObject params, ConsultCallback callback) throws Exception {
        // Same request preparation as postFile: only tokenId is added, with no brand key, version
        // or OS fields.
        if (params == null) params = new JSONObject();
        params.put("tokenId", tokenId);
        String actionPath = String.format("%s!%s.action", serviceName, actionName);
        // Differs from postFileListRaw only in which inherited upload method it calls
        // (uploadFiles). saveProductCmt goes through here.
        String resp = uploadFiles(actionPath, uploadPath, params, callback);
        if (TextUtils.isEmpty(resp)) {
            throw new Exception("解析数据失败");
        }

        int resultCode;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(resp);
            resultCode = jsonObj.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }
        // Same -7 listener notification and nonzero-code ApiException as the other entry points.
        if (resultCode == -7) {
            if (sessionListener != null) {
                sessionListener.onTokenExpired();
            }
        }
        if (resultCode != 0) {
            Log.e("GopharClient", String.format("error:%d path:%s", resultCode, actionPath));
            throw new ApiException(resultCode);
        }
        return jsonObj.opt("result");
    }

    /**
     * 调用上传多个文件的远程服务
     *
     * @param actionName  - 服务名称
     * @param serviceName - 服务模块名称
     * @param uploadPath  - 上传文件路径列表
     * @param params      - 参数
     * @param callback    - 上传回调
     * @return 返回结果中的result字段
     * @throws Exception - 失败抛出异常
     */
    public Object postFileListRaw(String actionName, String serviceName, List<String> uploadPath, JSONObject params, ConsultCallback callback) throws Exception {
        // Same request preparation as postFile and postFileList.
        if (params == null) params = new JSONObject();
        params.put("tokenId", tokenId);
        String actionPath = String.format("%s!%s.action", serviceName, actionName);
        // Uses the inherited uploadFileList. applyForReturn and uploadPicJson go through this
        // variant.
        String resp = uploadFileList(actionPath, uploadPath, params, callback);
        if (TextUtils.isEmpty(resp)) {
            throw new Exception("解析数据失败");
        }

        int resultCode;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(resp);
            resultCode = jsonObj.getInt("resultCode");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }
        // Same -7 listener notification and nonzero-code ApiException as the other entry points.
        if (resultCode == -7) {
            if (sessionListener != null) {
                sessionListener.onTokenExpired();
            }
        }
        if (resultCode != 0) {
            Log.e("GopharClient", String.format("error:%d path:%s", resultCode, actionPath));
            throw new ApiException(resultCode);
        }
        return jsonObj.opt("result");
    }

    /**
     * 注册应用客户端。客户端第一次启动应用的时候，需要向服务器注册。
     * 服务器返回tokenId，客户端应该保存tokenId作为以后服务调用的凭证
     *
     * @param imei        - 手机的imei
     * @param resolution  - 手机的分辨率,如800*600
     * @param dpi         - 手机的dpi
     * @param appId       - 应用id
     * @param versionName - APP版本名
     * @param source      - 下载来源
     * @return tokenId - 安全访问码
     * @throws Exception - 失败抛出异常
     */
    public String registerMobile(String imei, String resolution, String dpi,
                                 String appId, String versionName, String source) throws Exception {
        // Only imei is required. The other arguments may be null, and a null value simply leaves
        // its key out of the JSON.
        if (TextUtils.isEmpty(imei)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        // Default sent as "cpu" when the native libraries cannot be loaded. The string is sent
        // exactly as written.
        String cupType = "unkown";
        // 能加载原生编解码库即视为arm设备
        try {
            // Both libraries must load for "arm". If "vpx" fails, "ftcodec" is never tried. If
            // "vpx" loads but "ftcodec" fails, the value stays at the default. Libraries that did
            // load stay loaded for the process.
            System.loadLibrary("vpx");
            System.loadLibrary("ftcodec");
            cupType = "arm";
        } catch (UnsatisfiedLinkError e) {
        }
        // Any JSONException while filling params, such as a non-finite double, is wrapped with the
        // assembly message.
        try {
            params.put("imei", imei);
            params.put("resolution", resolution);
            params.put("dpi", dpi);
            params.put("osType", "Android");
            params.put("appId", appId);
            params.put("cpu", cupType);
            // getDeviceType and getSysVersion are inherited helpers. Their values identify the
            // device to the server at registration.
            params.put("deviceType", getDeviceType());
            params.put("sysVersion", getSysVersion());
            params.put("version", versionName);
            params.put("channel", source);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Sent through callService, so the current tokenId is included only if one is already set.
        Object valObj = callService("mobileRegAndLogin", "app", params);
        // Accepts only a non-empty String. The returned token is not stored here, so the caller
        // must pass it to setTokenId.
        if (valObj == null || !(valObj instanceof String) || TextUtils.isEmpty((String) valObj)) {
            throw new Exception("解析数据失败");
        }
        return (String) valObj;
    }


    /**
     * 用户注册
     *
     * @param imei     - 手机串号
     * @param phoneNum - 注册手机号
     * @param code     - 验证码
     * @param password - 密码
     * @param lon      -经度
     * @param lat      -纬度
     * @throws Exception - 失败抛出异常
     */
    public void register(String imei, String phoneNum, String code, String password, double lon, double lat) throws Exception {
        // Logs an error-level marker at the start of each registration attempt.
        Log.e("GopharClient", "userReg");
        // Phone number, code and password are required. imei may be empty, and the coordinates are
        // sent with no range check.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("imei", imei);
            params.put("phoneNum", phoneNum);
            params.put("code", code);
            params.put("password", password);
            params.put("longitude", lon);
            params.put("latitude", lat);

        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result is ignored: a normal return means resultCode was 0.
        callService("userReg", "app", params);
    }


    /**
     * 检查用户账号
     *
     * @param phoneNum - 手机号码
     * @return 服务器返回的检查结果
     * @throws Exception - 失败抛出异常
     */
    public int getAccountState(String phoneNum) throws Exception {
        // An empty or null phone number is rejected before any request is made.
        if (TextUtils.isEmpty(phoneNum)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNum", phoneNum);
        } catch (Exception e) {
            throw new Exception("参数错误", e);
        }
        Object valObj = callService("checkUserAccount", "app", params);
        // Any JSON number is accepted and truncated with intValue, so 2.0 gives 2. A null, string
        // or object result throws the parse-failure exception.
        if (valObj instanceof Number) {
            return ((Number) valObj).intValue();
        }
        throw new Exception("解析数据失败");
    }


    /**
     * 通过验证码重置登录密码
     *
     * @param phoneNum - 手机号码
     * @param code     - 验证码
     * @param newPwd   - 新密码
     * @throws Exception - 失败抛出异常
     */
    public void resetPassword(String phoneNum, String code, String newPwd) throws Exception {
        Log.e("GopharClient", "resetPassword");
        // All three values are required. The new password goes out under the same "password" key
        // that register uses.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNum", phoneNum);
            params.put("code", code);
            params.put("password", newPwd);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result is ignored. Success means the server returned resultCode 0.
        callService("changePassWordByCode", "app", params);
    }

    /**
     * 用户手机号码和登录密码登录
     *
     * @param userName - 账号，可以是用户注册手机号，或者登录邮箱
     * @param password - 密码
     * @param version  -版本编号
     * @return tokenId - 安全访问码
     * @throws Exception - 失败抛出异常
     */
    public String userLogin(String userName, String password, String version) throws Exception {
        Log.e("GopharClient", "userLogin");
        // Both fields are required. version may be null, in which case its key is dropped.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            if (userName.lastIndexOf("@") != -1) {
                params.put("email", userName);
            } else {
                params.put("phoneNum", userName);
            }
            params.put("password", password);
            params.put("deviceType", getDeviceType());
            params.put("osVersion", getSysVersion());
            params.put("version", version);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Returns the server's token string, which is not stored here. Hand it to setTokenId so
        // later calls carry it.
        Object valObj = callService("userLogin", "app", params);
        if (valObj == null || !(valObj instanceof String) || TextUtils.isEmpty((String) valObj)) {
            throw new Exception("解析数据失败");
        }
        return (String) valObj;
    }

    /**
     * 注销用户
     *
     * @throws Exception - 失败抛出异常
     */
    public void logout() throws Exception {
        Log.e("GopharClient", "logout");
        // Sends the current tokenId. The field keeps its value after this returns, so isLoggedIn
        // stays true until setTokenId changes it.
        callService("logout", "app", null);
    }

    /**
     * 发送验证码
     *
     * @param phoneNum - 手机号码
     * @param type     - 验证码用途
     * @throws Exception - 失败抛出异常
     */
    public void sendCheckCode(String phoneNum, int type) throws Exception {
        Log.e("GopharClient", "logout");
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(String.valueOf(type))) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNum", phoneNum);
            // The purpose code goes out under "codeType". Its values are defined by the server.
            params.put("codeType", type);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("sendCheckCode", "app", params);
    }

    /**
     * Sends updateComment on "appTwo", which is a different action from the two-argument
     * overload's updateCommentNew. It rejects an empty busiId or a negative grade; grade 0 passes.
     * The other fields are sent unchecked.
     */
    public String submitEvaluation(String busiId, int grade, String evaluate, long consultId, String docAccount) throws Exception {
        if (TextUtils.isEmpty(busiId) || grade < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("busiId", busiId);
            params.put("grade", grade);
            params.put("evaluate", evaluate);
            params.put("consultId", consultId);
            params.put("docAccount", docAccount);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object resultObj = callService("updateComment", "appTwo", params);
        String evaluate2;
        // A missing result is allowed and returned as null. Any non-String result throws.
        if (resultObj == null) {
            evaluate2 = null;
        } else {
            if (!(resultObj instanceof String)) {
                throw new Exception("解析数据失败");
            }
            evaluate2 = (String) resultObj;
        }
        return evaluate2;
    }


    /**
     * 用户反馈建议
     *
     * @param resolution  - 手机的分辨率
     * @param dpi         - 手机的dpi
     * @param advice      - 建议正文
     * @param phoneNum    - 联系方式
     * @param versionName -适用版本
     * @param type        - 类型
     * @throws Exception - 失败抛出异常
     */
    public void submitFeedback(String resolution, String dpi, String advice, String phoneNum,
                             String versionName, int type) throws Exception {
        // Resolution, dpi and advice are required. The contact number, version and type are sent
        // as given.
        if (TextUtils.isEmpty(resolution) || TextUtils.isEmpty(dpi) || TextUtils.isEmpty(advice)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("resolution", resolution);
            params.put("dpi", dpi);
            params.put("advice", advice);
            params.put("deviceType", getDeviceType());
            // Under "osType" this sends getSysVersion(), not the literal "Android" that
            // registerMobile sends under the same key.
            params.put("osType", getSysVersion());
            params.put("contactInfo", phoneNum);
            params.put("version", versionName);
            params.put("type", type);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("uploadAdvice", "app", params);
    }

    /**
     * 查询附近健康药店
     *
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @return List<StoreInfo> - 健康药店列表
     * @throws Exception - 失败抛出异常
     */
    public List<StoreInfo> queryNearbyStores(double longitude, double latitude) throws Exception {
        // Negative coordinates are rejected and 0 is allowed, so only points with non-negative
        // longitude and latitude can be queried. For example, longitude -73.9 throws.
        if (longitude < 0 || latitude < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Goes to the "app" module. queryStoresForDrug uses an action with the same name under
        // "appTwo".
        Object valObj = callService("queryStoreForAppMap", "app", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        // Elements are read with getJSONObject, so a single non-object element aborts the whole
        // list and the error is wrapped as a parse failure.
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<StoreInfo> storeInfo = new ArrayList<StoreInfo>();
            for (int i = 0; i < jArray.length(); i++) {
                StoreInfo store = new StoreInfo();
                store.parseJson(jArray.getJSONObject(i));
                storeInfo.add(store);
            }
            return storeInfo;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 保存健康药店查询日志
     *
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @throws Exception - 失败抛出异常
     */
    public void saveQueryStoreLog(double longitude, double latitude) throws Exception {
        // Same coordinate rule as queryNearbyStores: negative values are rejected and 0 is
        // allowed.
        if (longitude < 0 || latitude < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Only logs the query on the server. The result is ignored.
        callService("saveMQueryStoreLog", "app", params);
    }

    /**
     * 查询当前健康药店信息
     *
     * @param storeId - 药店ID
     * @return StoreInfo - 当前健康药店对象
     * @throws Exception - 失败抛出异常
     */
    public StoreInfo getStoreInfo(long storeId) throws Exception {
        // A storeId of 0 is sent; only negative ids are rejected.
        if (storeId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("storeId", storeId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwoGetStoreInfo", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        // A parseJson failure on the returned object is wrapped with the parse-failure message.
        try {
            JSONObject jObj = (JSONObject) valObj;
            StoreInfo storeInfo = new StoreInfo();
            storeInfo.parseJson(jObj);
            return storeInfo;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 分页查询咨询记录摘要
     *
     * @param rows - 每页记录数
     * @param page - 页码，从0开始
     * @throws Exception-失败抛出异常
     */
    public List<ConsultationBrief> searchConsultRecords(int rows, int page
    ) throws Exception {
        // rows must be at least 1 and page at least 0.
        if (rows <= 0 || page < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("rows", rows);
            // The server counts pages from 1, so caller page 0 goes out as 1 and page 3 as 4.
            params.put("page", page + 1);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchConsultRecordAbstract2", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<ConsultationBrief> recordAbstract = new ArrayList<ConsultationBrief>();
            for (int i = 0; i < jArray.length(); i++) {
                ConsultationBrief CA = new ConsultationBrief();
                CA.fromJson(jArray.getJSONObject(i));
                recordAbstract.add(CA);
            }
            return recordAbstract;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 删除当前咨询记录
     *
     * @param id - 标识
     * @throws Exception - 失败抛出异常
     */
    public void deleteConsultRecord(String id) throws Exception {
        // Only null is rejected, so an empty id is still sent. Note the lowercase key "busiid".
        if (id == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("busiid", id);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("appTwodelConsultRecord", "appTwo", params);
    }



    /**
     * 通过药物中文名获取药物信息
     *
     * @param name - 药物名字
     * @param rows - 每页记录数
     * @param page - 页码，从0开始
     * @return List<DrugInfo2> 名字相关药品信息
     * @throws Exception - 失败抛出异常
     */
    public List<DrugInfo2> searchDrugsByName(String name, int rows, int page) throws Exception {
        // A name plus a positive rows value and a non-negative page are required.
        if (rows <= 0 || page < 0 || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("cnname", name);
            params.put("rows", rows);
            // Shifted to the server's 1-based page: caller page 0 is sent as 1.
            params.put("page", page + 1);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwosearchDrugAbstractByName", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DrugInfo2> drugs = new ArrayList<DrugInfo2>();
            for (int i = 0; i < jArray.length(); i++) {
                DrugInfo2 drugInfo = new DrugInfo2();
                // This model uses fromJson. Any failure inside the loop discards the partial list.
                drugInfo.fromJson(jArray.getJSONObject(i));
                drugs.add(drugInfo);
            }
            return drugs;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取下级药品分类
     *
     * @param cateId - 分类id
     * @return List<DrugCategory> 药品分类
     * @throws Exception - 失败抛出异常
     */
    public List<DrugCategory> getDrugCategories(Long cateId) throws Exception {
        // The boxed id must not be null. Any Long value, including 0 or negative, is sent.
        if (cateId == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("cateId", cateId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwogetDrugCategory", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DrugCategory> categories = new ArrayList<DrugCategory>();
            for (int i = 0; i < jArray.length(); i++) {
                DrugCategory category = new DrugCategory();
                // Every element must be a JSON object, or the whole call fails with the parse
                // message.
                category.fromJson(jArray.getJSONObject(i));
                categories.add(category);
            }
            return categories;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 根据分类id查询药品
     *
     * @param cateId - 分类id
     * @param rows   - 每页记录数
     * @param page   - 页码，从0开始
     * @return List<DrugInfo2> 药品信息
     * @throws Exception - 失败抛出异常
     */
    public List<DrugInfo2> getMedicinesByDisease(Long cateId, int rows, int page) throws Exception {
        // Same paging rule as searchDrugsByName, and cateId must not be null.
        if (rows <= 0 || page < 0 || cateId == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("cateId", cateId);
            params.put("rows", rows);
            // Caller page 0 goes out as 1.
            params.put("page", page + 1);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwogetDrugAbstractByCategory", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DrugInfo2> drugs = new ArrayList<DrugInfo2>();
            for (int i = 0; i < jArray.length(); i++) {
                DrugInfo2 drugInfo = new DrugInfo2();
                drugInfo.fromJson(jArray.getJSONObject(i));
                drugs.add(drugInfo);
            }
            return drugs;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取药品地址
     *
     * @param drugId - 药品编码
     * @return url 药品网页地址
     */
    public String getDrugDetailUrl(Long drugId) {
        // Builds the address locally with no request. drugId 42 gives
        // getPageUrl("drugByCode.jsp?drugid=42").
        if (drugId == null) {
            throw new IllegalArgumentException("参数错误");
        }
        return getPageUrl("drugByCode.jsp?drugid=" + drugId);
    }

    /**
     * 获取条形码对应的药品地址
     *
     * @param barcode - 条形码
     * @return url 药品网页地址
     */
    public String getDrugDetailUrlByBarcode(String barcode) {
        // The barcode is appended exactly as given, with no encoding applied. Only null is
        // rejected.
        if (barcode == null) {
            throw new IllegalArgumentException("参数错误");
        }
        return getPageUrl("drugByCode.jsp?barcode=" + barcode);
    }

    /**
     * 新增收货地址
     *
     * @param info - 收货地址信息
     * @return id
     * @throws Exception - 失败抛出异常
     */
    public long addAddress(PatientProfile info) throws Exception {
        // info must not be null, because its getters are called before any check. A name and a
        // phone are required.
        if (TextUtils.isEmpty(info.getCustName()) ||
                TextUtils.isEmpty(info.getPhone())) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        // The model writes its own fields into params. The brand key, version, OS and token are
        // then added by callService.
        info.toJson(params);
        Object valObj = callService("addReceiptAddress2", "appTwo", params);
        // Converts the result through its text form. 123 becomes 123L, while a missing result
        // throws NullPointerException and a non-integer text throws NumberFormatException.
        return Long.valueOf(valObj.toString());
    }

    /**
     * 删除收货地址
     *
     * @param id - 地址编号
     * @throws Exception - 失败抛出异常
     */
    public void deleteAddress(String id) throws Exception {
        // An empty id is rejected. A null id throws NullPointerException from equals before
        // reaching that check.
        if (id.equals("")) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            // The address id goes out under the lowercase key "addrid".
            params.put("addrid", id);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("appTwodelReceiptAddress", "appTwo", params);
    }

    /**
     * 收货地址更新
     *
     * @param info - 收货地址信息
     * @throws Exception - 失败抛出异常
     */
    public void updateAddress(PatientProfile info) throws Exception {
        // Same required fields as addAddress. The id carried inside info decides which address is
        // updated.
        if (TextUtils.isEmpty(info.getCustName()) ||
                TextUtils.isEmpty(info.getPhone())) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        info.toJson(params);
        // The result is ignored.
        callService("updateReceiptAddress2", "appTwo", params);
    }

    /**
     * 获取所有收货地址
     *
     * @return List<PatientProfile>
     * @throws Exception - 失败抛出异常
     */
    public List<PatientProfile> getReceiptAddresses() throws Exception {
        // No parameters beyond the common ones, so the list belongs to whichever token is set.
        Object valObj = callService("getReceiptAddress2", "appTwo", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<PatientProfile> storeInfo = new ArrayList<PatientProfile>();
            for (int i = 0; i < jArray.length(); i++) {
                PatientProfile store = new PatientProfile();
                // Each element must be a JSON object, or the whole call fails with the parse
                // message.
                store.parseJson(jArray.getJSONObject(i));
                storeInfo.add(store);
            }
            return storeInfo;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 添加订单，服务器返回的订单编号、金额和订单号写回info
     *
     * @param info - 订单信息
     * @throws Exception - 失败抛出异常
     */
    public void addDrugOrder(OrderInfo info) throws Exception {
        // info is both the request and the output. The fields read back from the response
        // overwrite it.
        if (info == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        info.toJson(params);
        // The response must be a JSON object holding orderId, orderAmount and orderNo.
        Object valObj = callService("addDrugOrder2", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        // Missing keys default to 0, 0 and "". Those defaults are written into info rather than
        // rejected.
        info.setOrderId(((JSONObject) valObj).optLong("orderId", 0));
        info.setOrderAmount(((JSONObject) valObj).optDouble("orderAmount", 0));
        info.setOrderNo(((JSONObject) valObj).optString("orderNo", ""));
        // A non-positive id or amount is only logged, and the method still returns normally.
        // Callers must check getOrderId and getOrderAmount themselves.
        if (info.getOrderId() <= 0 || info.getOrderAmount() <= 0) {
            Log.e("GopharClient", "addDrugOrder2----id:" + info.getOrderId() + ",amount:" + info.getOrderAmount());
        }
    }

    /**
     * 云平台添加订单，订单金额为扣除优惠后的金额
     *
     * @param order - 订单信息
     * @throws Exception - 失败抛出异常
     */
    public void addGuestOrder(OrderInfo order) throws Exception {
        // Same write-back pattern as addDrugOrder, using the cloud-platform action.
        if (order == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        order.toJson(params);
        // The result must be a JSON object carrying orderId, orderAmount, couponPrice and orderNo.
        Object valObj = callService("addDrugOrderByGYY", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        order.setOrderId(((JSONObject) valObj).optLong("orderId", 0));
        // Stores the amount minus the coupon, rounded to two decimals through text. For example,
        // orderAmount 100 and couponPrice 15.5 give "84.50", which is stored as 84.5. A missing
        // couponPrice counts as 0.
        order.setOrderAmount(Double.parseDouble(String.format("%.2f", ((JSONObject) valObj).optDouble("orderAmount", 0) - ((JSONObject) valObj).optDouble("couponPrice", 0))));
        order.setOrderNo(((JSONObject) valObj).optString("orderNo", ""));

    }


    /**
     * 根据当前定位地址获取海报信息
     *
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @return List<PosterLocation>海报信息
     * @throws Exception - 失败抛出异常
     */
    public List<PosterLocation> getPosterLocations(double longitude, double latitude) throws Exception {
        // Rejects exactly 0 on either axis. Unlike the store queries, negative coordinates are
        // allowed here.
        if (latitude == 0 || longitude == 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result must be an array of poster objects, each parsed with parseJson.
        Object valObj = callService("appTwogetBSposter", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<PosterLocation> posterLocations = new ArrayList<PosterLocation>();
            for (int i = 0; i < jArray.length(); i++) {
                PosterLocation poster = new PosterLocation();
                poster.parseJson(jArray.getJSONObject(i));
                posterLocations.add(poster);
            }
            return posterLocations;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 查询药品订单
     *
     * @param rows - 每页记录数
     * @param page - 页码，从0开始
     * @return List<Order> 药品订单信息
     * @throws Exception - 失败抛出异常
     */
    public List<Order> getOrders(int rows, int page) throws Exception {
        // rows must be at least 1 and page at least 0.
        if (rows <= 0 || page < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("rows", rows);
            // Caller page 0 goes out as the server's page 1.
            params.put("page", page + 1);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwosearchDrogOrderAbstract", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<Order> recordAbstract = new ArrayList<Order>();
            for (int i = 0; i < jArray.length(); i++) {
                Order CA = new Order();
                // Each element must be a JSON object, or the whole list fails with the parse
                // message.
                CA.fromJson(jArray.getJSONObject(i));
                recordAbstract.add(CA);
            }
            return recordAbstract;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取药品订单详情
     *
     * @param orderId-订单编号
     * @return OrderInfo 药品订单信息
     * @throws Exception - 失败抛出异常
     */
    public OrderInfo getDrugOrder(int orderId) throws Exception {
        // Only 0 is rejected, so negative ids are still sent.
        if (orderId == 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwogetDrugOrder", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        OrderInfo order = new OrderInfo();
        // fromJson is not wrapped here, so its exceptions reach the caller unchanged.
        order.fromJson((JSONObject) valObj);
        return order;
    }

    /**
     * 取消订单
     *
     * @param orderId-id
     * @throws Exception - 失败抛出异常
     */
    public void cancelDrugOrder(long orderId) throws Exception {
        // Only an id of 0 is rejected. The call returns nothing; success means resultCode 0.
        if (orderId == 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("appTwoupdateCancelDrugOrder", "appTwo", params);
    }

    /**
     * 删除订单
     *
     * @param orderId-id
     * @throws Exception - 失败抛出异常
     */
    public void deleteDrugOrder(long orderId) throws Exception {
        // Only an id of 0 is rejected. The delete result is ignored.
        if (orderId == 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("appTwodelDrugOrder", "appTwo", params);
    }

    /**
     * 用户确认收货
     *
     * @param orderId-id
     * @throws Exception - 失败抛出异常
     */
    public void closeDeal(long orderId) throws Exception {
        // Only an id of 0 is rejected. The server confirms the result through resultCode alone.
        if (orderId == 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("appTwoupdateDealClose", "appTwo", params);
    }


    /**
     * 根据商户订单号和价格，生成支付宝支付地址
     *
     * @return url-内容，编码失败时为空串
     */
    public String buildAlipayUrl(String outTradeNo, Double totalFee, String storeNo) {
        // Requires a trade number and a non-negative fee. storeNo is encoded below.
        if (TextUtils.isEmpty(outTradeNo) || totalFee < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        String url = "";
        try {
            // Only storeNo, sent as the subject, is URL-encoded. outTradeNo is inserted as given.
            String buildStoreNo = URLEncoder.encode(storeNo, "UTF-8");
            // The brand picks the payment path prefix: "/gyyalpay/", "/zyyalpay/" or "/alpay/" for
            // every other brand.
            if (isFirstCloudBrand()) {
                // For example, outTradeNo "A1", storeNo "x y" and fee 12.5 give
                // "…?WIDout_trade_no=A1&WIDsubject=x+y&WIDtotal_fee=12.50". URLEncoder turns the
                // space into "+", and %.2f keeps two decimals.
                url = getPayUrl(String.format("/gyyalpay/alipayapi.jsp?WIDout_trade_no=%s&WIDsubject=%s&WIDtotal_fee=%.2f", outTradeNo, buildStoreNo, totalFee));
            } else if (isSecondCloudBrand()) {
                url = getPayUrl(String.format("/zyyalpay/alipayapi.jsp?WIDout_trade_no=%s&WIDsubject=%s&WIDtotal_fee=%.2f", outTradeNo, buildStoreNo, totalFee));
            } else {
                url = getPayUrl(String.format("/alpay/alipayapi.jsp?WIDout_trade_no=%s&WIDsubject=%s&WIDtotal_fee=%.2f", outTradeNo, buildStoreNo, totalFee));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported on every Java platform, so this branch is not expected to
            // run. If it did, the method would return "".
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 分页获取推荐（处方）摘要
     *
     * @param rows - 每页记录数
     * @param page - 页码，从0开始
     * @return List<Prescription>
     * @throws Exception - 失败抛出异常
     */
    public List<Prescription> getRecommends(int rows, int page) throws Exception {
        // rows must be at least 1 and page at least 0.
        if (rows <= 0 || page < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("rows", rows);
            // Caller page 0 becomes the server's page 1.
            params.put("page", page + 1);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchRecommendAbstract2", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<Prescription> recordAbstract = new ArrayList<Prescription>();
            for (int i = 0; i < jArray.length(); i++) {
                Prescription CA = new Prescription();
                // Each element is parsed with parseJson. Any failure discards the list.
                CA.parseJson(jArray.getJSONObject(i));
                recordAbstract.add(CA);
            }
            return recordAbstract;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 查询单条处方详情
     *
     * @param busiId-编号
     * @return Consultation2
     * @throws Exception - 失败抛出异常
     */
    public Consultation2 getRecommendDetail(long busiId) throws Exception {
        // A busiId of 0 is sent; only negative values are rejected.
        if (busiId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("busiId", busiId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("getRecommendDetail2", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        Consultation2 detail = new Consultation2();
        // parseJson is not wrapped, so its exceptions reach the caller unchanged.
        detail.parseJson((JSONObject) valObj);
        return detail;
    }

    /**
     * 删除处方
     *
     * @param recommendId-标识
     * @throws Exception - 失败抛出异常
     */
    public void deleteRecommend(String recommendId) throws Exception {
        // Only null is rejected. The id goes out under "rcmdId".
        if (recommendId == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("rcmdId", recommendId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }

        callService("appTwodelRecommend", "appTwo", params);
    }

    /**
     * 获取配送方式
     *
     * @param busiId-id
     * @return DeliveryInfo
     * @throws Exception - 失败抛出异常
     */
    public DrugOrder getBusiDeliveryInfo(long busiId) throws Exception {
        // Looks up delivery options by business id under the lowercase key "busiid".
        // getStoreDeliveryInfo does the same by store id.
        if (busiId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("busiid", busiId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Uses the action "appTwogetDeliveryInfo". The store variant calls "getDeliveryInfo", and
        // both parse into DrugOrder.
        Object valObj = callService("appTwogetDeliveryInfo", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        DrugOrder info = new DrugOrder();
        info.parseJson((JSONObject) valObj);
        return info;
    }

    /**
     * 根据药店id获取配送方式
     *
     * @param storeId-id
     * @return DeliveryInfo
     * @throws Exception - 失败抛出异常
     */
    public DrugOrder getStoreDeliveryInfo(long storeId) throws Exception {
        // Only negative ids are rejected, so 0 is sent.
        if (storeId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("storeId", storeId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result must be a JSON object, which is parsed without a wrapping try.
        Object valObj = callService("getDeliveryInfo", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        DrugOrder info = new DrugOrder();
        info.parseJson((JSONObject) valObj);
        return info;
    }

    /**
     * 获取处方药品详情
     *
     * @param busiId-id
     * @return List<OrderDrug>
     * @throws Exception - 失败抛出异常
     */
    public List<OrderDrug> getDrugsToBuy(long busiId) throws Exception {
        // Only negative ids are rejected.
        if (busiId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("busiid", busiId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result must be an array of drug objects for the given business id.
        Object valObj = callService("appTwogetDrugToBuy", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<OrderDrug> orderDrugs = new ArrayList<OrderDrug>();
            for (int i = 0; i < jArray.length(); i++) {
                OrderDrug orderDrug = new OrderDrug();
                orderDrug.parseJson(jArray.getJSONObject(i));
                orderDrugs.add(orderDrug);
            }
            return orderDrugs;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取多服务器地址信息
     *
     * @return List<ServerAddress>
     * @throws Exception - 失败抛出异常
     */
    public List<ServerAddress> getServerAddresses() throws Exception {
        // Needs no parameters. The current token is still attached when one is set.
        Object valObj = callService("getServerAddress2", "appTwo", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<ServerAddress> serverAddress = new ArrayList<ServerAddress>();
            for (int i = 0; i < jArray.length(); i++) {
                ServerAddress server = new ServerAddress();
                // Each entry is parsed with parseJson. A bad element fails the whole list.
                server.parseJson(jArray.getJSONObject(i));
                serverAddress.add(server);
            }
            return serverAddress;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 根据手机类型获取客户端版本
     *
     * @param type - 手机类型
     * @return AppUpdate
     * @throws Exception - 失败抛出异常
     */
    public AppUpdate getAppUpdate(int type) throws Exception {
        // The phone type code must be non-negative. Its values are defined by the server.
        if (type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("getClientVersion", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        AppUpdate info = new AppUpdate();
        // fromJson runs without a wrapping try, so its exceptions reach the caller unchanged.
        info.fromJson((JSONObject) valObj);
        return info;
    }

    /**
     * 获取模块的图片广告信息
     *
     * @param module - 模块
     * @return List<Advertisement>
     * @throws Exception - 失败抛出异常
     */
    public List<Advertisement> getAdvertisements(int module) throws Exception {
        // The module code must be non-negative.
        if (module < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("module", module);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwoGetADInfo", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<Advertisement> advert = new ArrayList<Advertisement>();
            for (int i = 0; i < jArray.length(); i++) {
                Advertisement ads = new Advertisement();
                // Each advertisement element must be a JSON object.
                ads.fromJson(jArray.getJSONObject(i));
                advert.add(ads);
            }
            return advert;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 按类型搜索医生
     *
     * @param keyword   - 搜索类型
     * @param rows      - 每页记录数
     * @param page      - 页码，从0开始
     * @param isExam    - 医生体检类型
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @return List<DoctorSummary>
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchDoctorsByKey(int keyword, int rows, int page, int isExam, double longitude, double latitude) throws Exception {
        // Here rows of 0 passes the check, unlike the drug and order queries, which require at
        // least 1.
        if (rows < 0 || page < 0 || keyword < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            // The caller's keyword is sent under "type".
            params.put("type", keyword);
            params.put("rows", rows);
            // Caller page 0 becomes the server's page 1.
            params.put("page", page + 1);
            params.put("isExam", isExam);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Same action as searchDoctorsByKeyPlat. That method differs only by the extra platId key.
        Object valObj = callService("searchDoctorByKey", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> doctor = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary searchResult = new DoctorSummary();
                searchResult.fromJson(jArray.getJSONObject(i));
                doctor.add(searchResult);
            }
            return doctor;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 按类型和平台搜索医生
     *
     * @param keyword   - 搜索类型
     * @param rows      - 每页记录数
     * @param page      - 页码，从0开始
     * @param platId    - 平台ID
     * @param isExam    - 医生体检类型
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @return List<DoctorSummary>
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchDoctorsByKeyPlat(int keyword, int rows, int page, String platId, int isExam, double longitude, double latitude) throws Exception {
        // Same checks as searchDoctorsByKey.
        if (rows < 0 || page < 0 || keyword < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", keyword);
            params.put("rows", rows);
            params.put("page", page + 1);
            // A null platId removes the key in org.json, which makes the request identical to
            // searchDoctorsByKey.
            params.put("platId", platId);
            params.put("isExam", isExam);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchDoctorByKey", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> doctor = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary searchResult = new DoctorSummary();
                searchResult.fromJson(jArray.getJSONObject(i));
                doctor.add(searchResult);
            }
            return doctor;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取医生的个数
     *
     * @param keyword - 搜索类型
     * @param isExam  - 医生体检类型
     * @return DoctorCount
     * @throws Exception - 失败抛出异常
     */
    public DoctorCount getDoctorNum(int keyword, int isExam) throws Exception {
        // The keyword must be non-negative. isExam is sent as given.
        if (keyword < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", keyword);
            params.put("isExam", isExam);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchDoctorNumByKey", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        DoctorCount doctorCount = new DoctorCount();
        // fromJson runs without a wrapping try, so its exceptions reach the caller unchanged.
        doctorCount.fromJson((JSONObject) valObj);
        return doctorCount;
    }

    /**
     * 返回用户协议url
     */
    public String getUserAgreementUrl() {

        // Picks the page name with no request: "gyy-agreement.jsp" for the first cloud brand,
        // "zyy-agreement.jsp" for the second, and "user-agreement.jsp" for any other brand.
        return getPageUrl(isFirstCloudBrand() ? "gyy-agreement.jsp" : isSecondCloudBrand() ? "zyy-agreement.jsp" : "user-agreement.jsp");
    }


    /**
     * 返回报告协议url
     */
    public String getReportAgreementUrl() {
        // Same three-way brand choice. The default brand's file carries the "wwz-" prefix.
        return getPageUrl(isFirstCloudBrand() ? "gyy-reportAgreement.jsp" : isSecondCloudBrand() ? "zyy-reportAgreement.jsp" : "wwz-reportAgreement.jsp");
    }


    /**
     * 返回进入客服登记页面url
     */
    public String getChannelServiceUrl() {
        // Same three-way brand choice, with no request sent.
        return getPageUrl(isFirstCloudBrand() ? "gyy-toChannelService.jsp" : isSecondCloudBrand() ? "zyy-toChannelService.jsp" : "toChannelService.jsp");
    }


    /**
     * 返回合作伙伴信息url
     */
    public String getPartnerUrl() {
        // Same three-way brand choice, with no request sent.
        return getPageUrl(isFirstCloudBrand() ? "gyy-partner.jsp" : isSecondCloudBrand() ? "zyy-partner.jsp" : "partner.jsp");
    }

    /**
     * 返回服务协议url
     */
    public String getServiceAgreementUrl() {
        // Same three-way brand choice, with no request sent.
        return getPageUrl(isFirstCloudBrand() ? "gyy-serviceAgreement.jsp" : isSecondCloudBrand() ? "zyy-serviceAgreement.jsp" : "serviceAgreement.jsp");
    }


    /**
     * 根据用户账号获取医生详细信息
     *
     * @throws Exception - 失败抛出异常
     */
    public DoctorDetail getDoctorDetail(String account) throws Exception {
        // An empty or null account is rejected.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("account", account);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Returns the DoctorDetail model. getDoctorDetail3 asks a different action for the same
        // account and parses into DoctorProfile.
        Object valObj = callService("getDoctorDetail", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        DoctorDetail detail = new DoctorDetail();
        detail.fromJson((JSONObject) valObj);
        return detail;
    }


    /**
     * 根据用户账号获取医生详细信息（getDoctorDetail3接口）
     *
     * @throws Exception - 失败抛出异常
     */
    public DoctorProfile getDoctorDetail3(String account) throws Exception {
        // Same validation as getDoctorDetail.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("account", account);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result must be a JSON object, which is parsed without a wrapping try.
        Object valObj = callService("getDoctorDetail3", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        DoctorProfile detail = new DoctorProfile();
        detail.fromJson((JSONObject) valObj);
        return detail;
    }

    /**
     * 根据用户账号获取医生评价
     *
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorComment> getDoctorComments(String account, long cmtId, int count) throws Exception {
        // Account is required. cmtId and count are sent unchanged, and 0 is accepted for both.
        if (TextUtils.isEmpty(account) || cmtId < 0 || count < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("account", account);
            params.put("cmtId", cmtId);
            params.put("count", count);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchDoctorComment", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorComment> doctorComments = new ArrayList<DoctorComment>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorComment doctorComment = new DoctorComment();
                // Each comment element must be a JSON object.
                doctorComment.fromJson(jArray.getJSONObject(i));
                doctorComments.add(doctorComment);
            }
            return doctorComments;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 保存推荐人信息
     *
     * @param phone         - 推荐人手机号
     * @param othersFlegId  - 推荐人分享号
     * @throws Exception - 失败抛出异常
     */
    public void saveUserPromotionInfo(String phone, String othersFlegId) throws Exception {
        // Rejected only when both values are empty, so either one alone is enough. A null value
        // removes its key.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(othersFlegId)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("otherPhone", phone);
            params.put("otherFlegId", othersFlegId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("saveUserPromotionInfoByFleg", "appTwo", params);
    }

    /**
     * 获取推广信息
     *
     * @throws Exception - 失败抛出异常
     */
    public String getPromotion() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("appTwoGetPromotion", "appTwo", null);
        // Returns the text form of whatever came back. A missing result becomes the string "null",
        // and an object becomes its JSON text.
        return valObj + "";
    }


    /**
     * 微信预支付
     *
     * @param outTradeNo - 订单号
     * @param totalFee   - 金额
     * @param orderType  - 订单类型
     * @throws Exception - 失败抛出异常
     */
    public PrePayResult prePay(long outTradeNo, double totalFee, int orderType) throws Exception {
        // Trade number and fee must be non-negative. orderType is sent unchecked.
        if (outTradeNo < 0 || totalFee < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("outTradeNo", outTradeNo);
            params.put("totalFee", totalFee);
            params.put("orderType", orderType);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Uses the "wxPay" module rather than "app" or "appTwo".
        Object valObj = callService("prePay", "wxPay", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        JSONObject res = (JSONObject) valObj;
        // The JSON object is parsed into PrePayResult with no wrapping try.
        PrePayResult prePayResult = new PrePayResult();
        prePayResult.fromJson(res);
        return prePayResult;
    }


    /**
     * 支付回调
     *
     * @param outTradeNo - 订单号
     * @param orderType  - 订单类型
     * @throws Exception - 失败抛出异常
     */
    public void payCallBack(String outTradeNo, int orderType) throws Exception {
        // A null or empty trade number is rejected.
        if (outTradeNo == null || outTradeNo.equals("")) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        // Unlike most methods, these puts are not wrapped, so a JSONException propagates
        // unchanged.
        params.put("outTradeNo", outTradeNo);
        params.put("orderType", orderType);
        // Any result is only logged. A normal return means resultCode 0.
        Object callBackMessage = callService("payCallBack", "wxPay", params);
        Log.e("", "" + callBackMessage);
    }


    /**
     * 查询单条咨询记录详情
     *
     * @return ConsultationDetail 咨询记录详情
     * @throws Exception - 失败抛出异常
     */
    public ConsultationDetail getConsultRecordDetail(long id) throws Exception {
        // The id must be positive.
        if (id <= 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("busiId", id);
        Object valObj = callService("getConsultRecordDetail3", "appTwo", params);
        // A missing result gets its own message, separate from the wrong-type case below. A JSON
        // null arrives as JSONObject.NULL and falls to the type check instead.
        if (valObj == null) {
            throw new Exception("数据不存在");
        }
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        try {
            // fromJson failures are wrapped with the parse message.
            ConsultationDetail detail = new ConsultationDetail();
            detail.fromJson((JSONObject) valObj);
            return detail;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 提交身体指标，服务器返回的测量ID写回detail
     *
     * @throws Exception - 失败抛出异常
     */
    public SignInfo2 uploadMeasureDetail(MeasureDetail detail) throws Exception {
        // detail must not be null, and none of its values are checked before sending.
        JSONObject params = new JSONObject();
        params.put("age", detail.getAge());
        params.put("measureTimeString", detail.getMeasureTime());
        params.put("hbp", detail.getHbp());
        params.put("lbp", detail.getLbp());
        params.put("pr", detail.getPr());
        // The OS is sent as the fixed number 1 in this payload.
        params.put("os", 1);
        params.put("measureAge", detail.getMeasureAge());
        params.put("unitType", detail.getUnitType());
        // The raw measurement data goes out under the key "ecgDataWwz".
        params.put("ecgDataWwz", detail.getRawData());
        params.put("longitude", detail.getLongitude());
        params.put("latitude", detail.getLatitude());
        params.put("ansBal", detail.getAnsBal());
        params.put("addr", detail.getAddr());
        params.put("vlf", detail.getVlf());
        params.put("lf", detail.getLf());
        params.put("hf", detail.getHf());
        params.put("tp", detail.getTp());
        params.put("tps", detail.getTps());
        params.put("tpd", detail.getTpd());
        params.put("sdnn", detail.getSdnn());
        // Sent to the "appRooti" module.
        Object valObj = callService("submitMeasure", "appRooti", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        // The measureId is written back into the caller's detail before SignInfo2 parsing. The
        // detail is updated, with 0 when the key is missing, even if parsing then fails.
        long id = ((JSONObject) valObj).optLong("measureId", 0);
        detail.setMeasureId(id);

        try {
            SignInfo2 info = new SignInfo2();
            info.parseJson((JSONObject) valObj);
            return info;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 获取最近测量结果
     *
     * @throws Exception - 失败抛出异常
     */
    public List<MeasureResult> getMeasureResults() throws Exception {
        // No parameters beyond the common ones. The server decides what "recent" covers.
        Object valObj = callService("searchRecentMeasureRecord", "appRooti", null);
        JSONArray jArray = null;
        List<MeasureResult> measureResults = new ArrayList<>();
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        jArray = (JSONArray) valObj;
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                MeasureResult measureResult = new MeasureResult();
                // optJSONObject hands null to fromJson for any element that is not an object. No
                // try surrounds the loop here.
                measureResult.fromJson(jArray.optJSONObject(i));
                measureResults.add(measureResult);
            }
        }
        return measureResults;
    }

    /**
     * 获取某一天测量结果
     *
     * @param measureTime-测量日期
     * @throws Exception - 失败抛出异常
     */
    public List<MeasureResult> getMeasureResults(String measureTime) throws Exception {
        // The date text is sent as given, with no format check.
        if (TextUtils.isEmpty(measureTime)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("measureTime", measureTime);
        Object valObj = callService("searchHistoryMeasureRecord", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            List<MeasureResult> measures = new ArrayList<>();
            JSONArray jArray = (JSONArray) valObj;
            for (int i = 0; i < jArray.length(); i++) {
                MeasureResult measureResult = new MeasureResult();
                // fromJson failures are wrapped with the parse message, unlike the no-argument
                // overload.
                measureResult.fromJson(jArray.optJSONObject(i));
                measures.add(measureResult);
            }
            return measures;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 获取某一次测试结果详情
     *
     * @param measureId-测量ID
     * @throws Exception - 失败抛出异常
     */
    public MeasureDetail getMeasureDetail(long measureId) throws Exception {
        // The id must be positive.
        if (measureId <= 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("measureId", measureId);
        // Calls "getMeasureDetail2" and parses into MeasureDetail. getMeasureDetailReport calls
        // "getMeasureDetail" and parses into MeasureDetailReport.
        Object valObj = callService("getMeasureDetail2", "appRooti", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        MeasureDetail detail = new MeasureDetail();
        detail.fromJson((JSONObject) valObj);
        return detail;

    }


    /**
     * 获取某一次测试结果详情
     *
     * @param measureId-测量ID
     * @throws Exception - 失败抛出异常
     */
    public MeasureDetailReport getMeasureDetailReport(long measureId) throws Exception {
        // The id must be positive.
        if (measureId <= 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("measureId", measureId);
        // The result must be a JSON object, which is parsed without a wrapping try.
        Object valObj = callService("getMeasureDetail", "appRooti", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        MeasureDetailReport detail = new MeasureDetailReport();
        detail.fromJson((JSONObject) valObj);
        return detail;
    }


    /**
     * 更新个人资料
     *
     * @return 服务器返回内容，无返回时为空串
     * @throws Exception - 失败抛出异常
     */
    public String submitUserInfo(int type, String value) throws Exception {
        // type must be non-negative and value non-null. An empty value is still sent.
        if (type < 0 || value == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("value", value);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("submitUserInfo", "appTwo", params);
        // A missing result gives "", anything else its text form, so the number 5 gives "5".
        return valObj == null ? "" : valObj.toString();
    }


    /**
     * 获取用户资料
     *
     * @return UserProfile
     * @throws Exception - 失败抛出异常
     */
    public UserProfile getUserInfo() throws Exception {
        // The profile returned belongs to the token currently set.
        Object valObj = callService("getUserInfo2", "appTwo", null);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONObject jObj = (JSONObject) valObj;
            UserProfile userProfile = new UserProfile();
            // fromJson failures are wrapped with the parse message.
            userProfile.fromJson(jObj);
            return userProfile;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 从某一条消息开始获取健康动态
     *
     * @param trackId-消息ID
     * @param count-获取消息多少条
     * @throws Exception - 失败抛出异常
     */
    public List<Article> getArticles(long trackId, int count) throws Exception {
        // Both trackId and count must be non-negative, so 0 is allowed for each.
        if (trackId < 0 || count < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("trackId", trackId);
        params.put("count", count);
        // Uses "searchHealthDynamic". getArticlesByType calls "searchHealthDynamic2" with an extra
        // type.
        Object valObj = callService("searchHealthDynamic", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<Article> healthDynamics = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                Article buy = new Article();
                // Non-object elements reach fromJson as null. Any exception is wrapped.
                buy.fromJson(jArray.optJSONObject(i));
                healthDynamics.add(buy);
            }
            return healthDynamics;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 从某一条消息开始获取指定类型的健康动态
     *
     * @param type-类型
     * @param trackId-消息ID
     * @param count-获取消息多少条
     * @throws Exception - 失败抛出异常
     */
    public List<Article> getArticlesByType(int type, long trackId, int count) throws Exception {
        // Same checks as getArticles. type is sent unchecked.
        if (trackId < 0 || count < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("trackId", trackId);
        params.put("count", count);
        params.put("type", type);
        // The extra "type" key is what sets this apart from getArticles.
        Object valObj = callService("searchHealthDynamic2", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<Article> healthDynamics = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                Article buy = new Article();
                buy.fromJson(jArray.optJSONObject(i));
                healthDynamics.add(buy);
            }
            return healthDynamics;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 获取指定用户资料
     *
     * @throws Exception - 失败抛出异常
     */
    public UserProfile getUserByAccount(String account) throws Exception {
        // The account must be exactly 11 characters long. A null account throws
        // NullPointerException from length().
        if (account.length() != 11) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        // The result is cast to JSONObject and parsed.
        Object valObj = callService("getAssignUserInfo", "appRooti", params);
        UserProfile info = new UserProfile();
        info.fromJson((JSONObject) valObj);
        return info;
    }


    /**
     * 根据flegId获取指定用户资料
     *
     * @throws Exception - 失败抛出异常
     */
    public UserProfile getUserByFlegId(String flegId) throws Exception {
        // Only an empty id is rejected. A null id throws from length().
        if (flegId.length() == 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("flegId", flegId);
        // Looks the user up by flegId instead of account.
        Object valObj = callService("getAssignUserInfoByFlegId", "appRooti", params);
        UserProfile info = new UserProfile();
        info.fromJson((JSONObject) valObj);
        return info;
    }


    /**
     * 添加新的好友
     *
     * @throws Exception - 失败抛出异常
     */
    public void addFriendByAccount(String account) throws Exception {
        // Same 11-character rule as getUserByAccount.
        if (account.length() != 11) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        // The result is ignored.
        callService("addFriend", "appRooti", params);

    }

    /**
     * 根据flegId添加好友
     *
     * @throws Exception - 失败抛出异常
     */
    public void addFriendByFlegId(String flegId) throws Exception {
        // Only null is rejected, so an empty flegId is still sent.
        if (flegId == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("flegId", flegId);
        callService("addFriendByFlegId", "appRooti", params);

    }


    /**
     * 查询亲友某一天测量结果
     *
     * @param date-测量日期
     * @param userId-亲友账号
     * @throws Exception - 失败抛出异常
     */
    public List<MeasureResult> queryMeasureResults(String date, String userId) throws Exception {
        // The date is required. userId goes out under the key "account" and may be null, which
        // drops the key.
        if (TextUtils.isEmpty(date)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("date", date);
        params.put("account", userId);
        // Queries a friend's records, unlike getMeasureResults, which queries the current user's.
        Object valObj = callService("searchFriendHistoryMeasureRecord", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<MeasureResult> measureResults = new ArrayList<>();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                MeasureResult measureResult = new MeasureResult();
                // Non-object elements reach fromJson as null.
                measureResult.fromJson(jArray.optJSONObject(i));
                measureResults.add(measureResult);
            }
        }
        return measureResults;

    }


    /**
     * 获取紧急联系人
     *
     * @throws Exception - 失败抛出异常
     */
    public AlarmSettings getFamilyNumbers() throws Exception {
        // The result must be a JSON object parsed into AlarmSettings.
        Object valObj = callService("getKinshipInfo", "appRooti", null);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        AlarmSettings info = new AlarmSettings();
        info.fromJson((JSONObject) valObj);
        return info;
    }


    /**
     * 保存紧急联系人信息
     *
     * @param KInfo-紧急联系人实体类
     * @throws Exception - 失败抛出异常
     */
    public void saveKinshipInfo(AlarmSettings KInfo) throws Exception {
        // The settings object must not be null. Its toJson fills params.
        if (KInfo == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        KInfo.toJson(params);
        // The result is ignored.
        callService("saveKinshipInfo", "appRooti", params);
    }

    /**
     * 获取好友
     *
     * @throws Exception - 失败抛出异常
     */
    public List<UserProfile> getFriendList() throws Exception {
        // A missing result gives an empty list rather than an error.
        JSONArray jArray = (JSONArray) callService("getFriend", "appRooti", null);
        List<UserProfile> friends = new ArrayList<>();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                UserProfile friend = new UserProfile();
                // Non-object elements reach fromJson as null.
                friend.fromJson(jArray.optJSONObject(i));
                friends.add(friend);
            }
        }
        return friends;
    }


    /**
     * 删除好友
     *
     * @param account-account 亲友账号
     * @throws Exception - 失败抛出异常
     */
    public void deleteFriend(String account) throws Exception {
        // Same 11-character account rule as addFriendByAccount, with null also rejected
        // explicitly.
        if ((account == null) || (account.length() != 11)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);

        callService("delFriend", "appRooti", params);

    }


    /**
     * 新增病历
     *
     * @param trtmtTime- 就诊时间
     * @param hospital   -医院
     * @param dept       -科室
     * @param doctorName-医生姓名
     * @return 病历ID
     * @throws Exception - 失败抛出异常
     */
    public long addHealthDoc(String trtmtTime, String hospital,
                        String dept, String doctorName) throws Exception {
        // None of the four values is checked, and a null one drops its key.
        JSONObject params = new JSONObject();
        params.put("trtmtTime", trtmtTime);
        params.put("hospital", hospital);
        params.put("dept", dept);
        params.put("doctorName", doctorName);
        Object res = callService("addCase", "appRooti", params);
        // Any JSON number becomes the new record id, so 17 gives 17L. Any other result throws the
        // parse message.
        if (res instanceof Number)
            return ((Number) res).longValue();
        else
            throw new Exception("解析数据失败");
    }


    /**
     * 更新病历摘要
     *
     * @param trtmtId    - 病历ID
     * @param trtmtTime- 就诊时间
     * @param hospital   -医院
     * @param dept       -科室
     * @param doctorName-医生姓名
     * @throws Exception - 失败抛出异常
     */
    public void updateHealthDoc(long trtmtId, String trtmtTime, String hospital, String dept, String doctorName) throws Exception {
        // No validation. trtmtId selects the record and the other four fields replace its summary.
        JSONObject params = new JSONObject();
        params.put("trtmtTime", trtmtTime);
        params.put("hospital", hospital);
        params.put("dept", dept);
        params.put("doctorName", doctorName);
        params.put("trtmtId", trtmtId);

        callService("updataCaseAbstract", "appRooti", params);
    }


    /**
     * 保存用户身体指标
     *
     * @param hbp- 收缩压
     * @param lbp- 舒张压
     * @param pr - 脉率
     * @throws Exception - 失败抛出异常
     */
    public void addPatientData(int hbp, int lbp, int pr, int bloodSugar, double bloodOxygen, int height, int weight) throws Exception {
        // The fourth and fifth arguments go out under "bloodType" and "blood", the same keys
        // saveMeasureDataInfo uses.
        JSONObject params = new JSONObject();
        params.put("hbp", hbp);
        params.put("lbp", lbp);
        params.put("pr", pr);
        params.put("bloodType", bloodSugar);
        params.put("blood", bloodOxygen);
        params.put("height", height);
        params.put("weight", weight);
        callService("saveUserMeasureDataInfo", "appTwo", params);
    }


    /**
     * 获取病历详情
     *
     * @param trtmtId-病历ID
     * @throws Exception - 失败抛出异常
     */
    public CaseDetail getCaseDetail(long trtmtId) throws Exception {
        // The id must be positive.
        if (trtmtId <= 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("trtmtId", trtmtId);
        Object res = callService("getCaseDetail", "appRooti", params);
        CaseDetail caseDetail = new CaseDetail();
        // The result is cast to JSONObject and parsed.
        caseDetail.fromJson((JSONObject) res);
        return caseDetail;
    }


    /**
     * 更新症状描述
     *
     * @param trtmtId - 病历ID
     * @param symptom - 症状描述
     * @throws Exception - 失败抛出异常
     */
    public void updateCaseDescribe(long trtmtId, String symptom) throws Exception {
        // No validation. A null symptom drops the key.
        JSONObject params = new JSONObject();
        params.put("trtmtId", trtmtId);
        params.put("symptom", symptom);

        callService("updataCaseDescribe", "appRooti", params);
    }

    /**
     * 更新诊断
     *
     * @param trtmtId      - 病历ID
     * @param diagnose     - 诊断
     * @param doctorAdvice - 医嘱
     * @throws Exception - 失败抛出异常
     */
    public void updateCaseDiagnose(long trtmtId, String diagnose, String doctorAdvice) throws Exception {
        // No validation. A null diagnosis or advice drops that key.
        JSONObject params = new JSONObject();
        params.put("trtmtId", trtmtId);
        params.put("diagnose", diagnose);
        params.put("doctorAdvice", doctorAdvice);

        callService("updataCaseDiagnose", "appRooti", params);
    }

    /**
     * 修改好友备注
     *
     * @param friendAccount - 好友账号
     * @param remark        - 好友备注
     * @throws Exception - 失败抛出异常
     */
    public void renameKinship(String friendAccount, String remark) throws Exception {
        // Rejected only when both values are null. If just one is null, its key is dropped.
        if (remark == null && friendAccount == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("remark",remark);
            params.put("account",friendAccount);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("updataFriendRemark", "appRooti", params);
    }

    /**
     * 返回jdzc页面url
     */
    public String getBuyDeviceUrl() {
        // Brand-independent page name, with no request.
        return getPageUrl("jdzc.jsp");
    }


    /**
     * 新增病历图片
     *
     * @param trtmtId         - 病历ID
     * @param filename        - 图片地址
     * @throws Exception - 失败抛出异常
     */
    public Picture addCasePicture(long trtmtId, String filename) throws Exception {
        // trtmtId 0 and an empty filename are rejected, but a negative trtmtId is sent.
        if (trtmtId == 0 || TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("trtmtId", trtmtId);
        params.put("url", filename);
        // Only sends the filename as "url". No file is uploaded here. The result is parsed into
        // Picture.
        Object res = callService("addCaseImage", "appRooti", params);
        Picture picture = new Picture();
        picture.fromJson((JSONObject) res);
        return picture;
    }


    /**
     * 删除病历图片
     *
     * @param trtmtId         - 病历ID
     * @param imageId         - 图片ID
     * @throws Exception - 失败抛出异常
     */
    public void deleteCasePicture(long trtmtId, String imageId) throws Exception {
        // Same rule as addCasePicture: id 0 or an empty image id is rejected.
        if (trtmtId == 0 || TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("trtmtId", trtmtId);
        params.put("id", imageId);
        // The result is ignored.
        callService("delCaseImage", "appRooti", params);
    }

    /**
     * 获取私人医生
     *
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> getPrivateDoctors() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getPrivateDoctorAbstract", "appRooti", null);
        if (!(valObj instanceof JSONArray)) {
            // This method and getPrivateDoctorPlans use the assembly message for a wrong result
            // type, where most methods use the parse message.
            throw new Exception("组装数据失败");
        }
        try {
            List<DoctorSummary> searchResults = new ArrayList<>();
            JSONArray jArray = (JSONArray) valObj;
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary searchResult = new DoctorSummary();
                // Non-object elements reach fromJson as null. Exceptions are wrapped.
                searchResult.fromJson(jArray.optJSONObject(i));
                searchResults.add(searchResult);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 获取私人医生签约套餐
     *
     * @throws Exception - 失败抛出异常
     */
    public List<ContractInfo> getPrivateDoctorPlans() throws Exception {
        JSONObject params = new JSONObject();
        // Always asks for plan type 1.
        params.put("type", 1);
        Object valObj = callService("getPrivateDoctorPlan", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("组装数据失败");
        }
        try {
            List<ContractInfo> searchResults = new ArrayList<>();
            JSONArray jArray = (JSONArray) valObj;
            for (int i = 0; i < jArray.length(); i++) {
                ContractInfo searchResult = new ContractInfo();
                searchResult.fromJson(jArray.optJSONObject(i));
                searchResults.add(searchResult);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 添加私人医生订单
     *
     * @throws Exception - 失败抛出异常
     */
    public SignTrans addPrivateDoctorOrder(String account, String contractCode) throws Exception {
        // Both the doctor account and the contract code are required.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(contractCode)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        params.put("contractCode", contractCode);
        Object valObj = callService("addPrivateDoctorOrder", "appRooti", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        try {
            SignTrans searchResult = new SignTrans();
            // fromJson failures are wrapped with the parse message.
            searchResult.fromJson((JSONObject) valObj);
            return searchResult;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 获取私人医生订单详情
     *
     * @throws Exception - 失败抛出异常
     */
    public SignInfo getPrivateDoctorOrderDetail(long signId) throws Exception {
        // A signId of 0 is sent; only negative values are rejected.
        if (signId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("signId", signId);
        Object valObj = callService("getPrivateDoctorOrderDetail", "appRooti", params);
        // A missing result gets its own message before the type check.
        if (valObj == null) {
            throw new Exception("没有找到该医生的数据");
        }
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("组装数据失败");
        }
        try {
            SignInfo searchResult = new SignInfo();
            searchResult.fromJson((JSONObject) valObj);
            return searchResult;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 添加私人医生订单-免费
     *
     * @throws Exception - 失败抛出异常
     */
    public void signDoctor(String account, String ucode) throws Exception {
        // Both values are required. The free-order action returns nothing used here.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(ucode)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        params.put("ucode", ucode);
        callService("addPrivateDoctorFreeOrder", "appRooti", params);
    }

    /**
     * 退出医生签约
     *
     * @param account-医生账号
     * @param signId-签约ID
     * @param breakoffReason-取消原因
     * @throws Exception - 失败抛出异常
     */
    public void replacePrivateDoctorOrder(String account, long signId, String breakoffReason) throws Exception {
        // All three values are required, and a signId of 0 is sent.
        if (TextUtils.isEmpty(account) || signId < 0 || TextUtils.isEmpty(breakoffReason)) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        params.put("signId", signId);
        params.put("breakoffReason", breakoffReason);
        callService("replacePrivateDoctorOrder", "appRooti", params);
    }

    /**
     * 获取私人医生订单
     *
     * @return List<PrivateDoctorOrderAbstract> 私人医生订单列表
     * @throws Exception - 失败抛出异常
     */
    public List<PrivateDoctorOrderAbstract> getPrivateDoctorOrders() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getPrivateDoctorOrderAbstract", "appRooti", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            List<PrivateDoctorOrderAbstract> searchResults = new ArrayList<>();
            JSONArray jArray = (JSONArray) valObj;
            for (int i = 0; i < jArray.length(); i++) {
                PrivateDoctorOrderAbstract searchResult = new PrivateDoctorOrderAbstract();
                // Non-object elements reach fromJson as null.
                searchResult.fromJson(jArray.optJSONObject(i));
                searchResults.add(searchResult);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取私人医生订单,包含套餐详情
     *
     * @return List<SignInfo> 私人医生订单列表
     * @throws Exception - 失败抛出异常
     */
    public List<SignInfo> getPrivateDoctorOrders2() throws Exception {
        // Same request shape as getPrivateDoctorOrders, but the "…2" action fills SignInfo models.
        Object valObj = callService("getPrivateDoctorOrderAbstract2", "appRooti", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            List<SignInfo> searchResults = new ArrayList<>();
            JSONArray jArray = (JSONArray) valObj;
            for (int i = 0; i < jArray.length(); i++) {
                SignInfo searchResult = new SignInfo();
                searchResult.fromJson(jArray.optJSONObject(i));
                searchResults.add(searchResult);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 删除私人医生订单
     *
     * @throws Exception - 失败抛出异常
     */
    public void deleteDoctorSign(long signId) throws Exception {
        // No validation, so any signId is sent.
        JSONObject params = new JSONObject();
        params.put("signId", signId);

        callService("deleteDoctorSign", "appRooti", params);
    }


    /**
     * 删除用户健康动态
     *
     * @throws Exception - 失败抛出异常
     */
    public void deleteHealthRecord(long trackId) throws Exception {
        // No validation, so any trackId is sent.
        JSONObject params = new JSONObject();
        params.put("trackId", trackId);

        callService("deleteUserHealth", "appRooti", params);
    }


    /**
     * 获取更新测量数据的地址
     */
    public String getUpdateUrl() {
        // Unlike the other page methods, the path starts with "/" and names an action rather than
        // a jsp file.
        return getPageUrl("/rooti!updateMetricalData.action");
    }

    /**
     * 自助云医院
     */
    public String getCloudHospitalUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-cloud_hospitl.jsp" : isSecondCloudBrand() ? "zyy-cloud_hospitl.jsp" : "cloud_hospitl.jsp");
    }

    /**
     * 获取rooti下载链接
     */
    public String getWebUrl() {
        // Brand-independent page name, with no request.
        return getPageUrl("rootiDownLoad.jsp");
    }

    /**
     * 查询当前位置是否存在药店活动
     *
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @param pcd       - 地区
     * @return boolean
     * @throws Exception - 失败抛出异常
     */
    public boolean hasStoreActivity(double longitude,double latitude,String pcd) throws Exception {
        // No validation. A null pcd drops its key.
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pcd", pcd);
        Object valObj = callService("getStoreActivity", "app", params);
        try {
           // Gives true only for the text "true" in any case. Every other result, including a
           // missing one that becomes "null", gives false.
           return  Boolean.parseBoolean(valObj+"");
        } catch (Exception e) {
            throw new Exception("解析数据失败");
        }
    }

    /**
     * 获取最近一次健康信息的时间
     *
     * @throws Exception - 失败抛出异常
     */
    public long getLastHealthInfoTime() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getLastHealthInfoTime", "appRooti", null);
       try {
          // Parses the result's text, so the number 12345 gives 12345L. A missing result ("null")
          // or decimal text fails with the parse message.
          return  Long.parseLong(valObj+"");
       } catch (Exception e) {
           throw new Exception("解析数据失败");
       }
    }

    /**
     * 添加用户疾病史
     *
     * @param type            疾病分类
     * @param diseaseName     疾病名字
     * @param diagnoseTime    诊断时间
     * @throws Exception - 失败抛出异常
     */
    public void addMedicalHistory(int type , String diseaseName,
                                 String diagnoseTime) throws Exception {
        // The disease name is required and type must be non-negative. The diagnose time is sent
        // unchecked.
        if (TextUtils.isEmpty(diseaseName) || type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("diseaseName", diseaseName);
        params.put("type", type);
        params.put("diagnoseTime",diagnoseTime);
        callService("addFamilyDisease", "appTwo", params);
    }

    /**
     * 更新用户疾病史
     *
     * @param record            疾病实体类
     * @throws Exception - 失败抛出异常
     */
    public void updateMedicalHistory(DiseaseRecord record) throws Exception {
        // The record must not be null. Its fields are copied one by one below.
        if (record == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject dis=new JSONObject();

        dis.put("id",record.getId());
        dis.put("diseaseName",record.getDiseaseName());
        dis.put("type",record.getType());
        // The date getter's value goes out under "diagnoseTime", the key that addMedicalHistory
        // also uses.
        dis.put("diagnoseTime",record.getDiagnoseDate());
        callService("updateUserDisease", "appTwo", dis);
    }
    /**
     * 删除用户疾病史
     *
     * @param id            用户疾病编号
     * @throws Exception - 失败抛出异常
     */
    public void deleteMedicalHistory(long id) throws Exception {
        // Only negative ids are rejected, so 0 is sent.
        if (id < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("id",id);
        callService("deleteUserDisease", "appTwo", params);
    }

    /**
     * 查询用户疾病史
     *
     * @param  type          疾病分类
     * @throws Exception - 失败抛出异常
     */
    public List<DiseaseRecord> getDiseaseHistory(int type) throws Exception {
        // type must be non-negative.
        if (type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("getDiseaseHistory", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DiseaseRecord> diseasesRecord = new ArrayList<DiseaseRecord>();
            for (int i = 0; i < jArray.length(); i++) {
                DiseaseRecord diseaseRecord = new DiseaseRecord();
                // Each element is read with getJSONObject. A bad element fails the whole list.
                diseaseRecord.parseJson(jArray.getJSONObject(i));
                diseasesRecord.add(diseaseRecord);
            }
            return diseasesRecord;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取过敏史
     *
     * @param  type        分类
     * @return List<DrugSummary>
     * @throws Exception - 失败抛出异常
     */
    public List<DrugSummary> getAllergyHistoryList(int type) throws Exception {
        // type must be non-negative.
        if (type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("getAllergyHistoryList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DrugSummary> drugSummaries = new ArrayList<DrugSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DrugSummary drugSummary = new DrugSummary();
                // Non-object elements reach parseJson as null, and any exception is wrapped.
                drugSummary.parseJson(jArray.optJSONObject(i));
                drugSummaries.add(drugSummary);
            }
            return drugSummaries;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 更新过敏史
     *
     * @param  type         分类
     * @param  diseaseName  疾病名称
     * @throws Exception - 失败抛出异常
     */
    public void saveDisease(int type, String diseaseName) throws Exception {
        // Same checks as addMedicalHistory, but this call goes to the allergy-history action.
        if (TextUtils.isEmpty(diseaseName) || type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("diseaseName", diseaseName);
        params.put("type", type);
        callService("updateAllergyHistory", "appTwo", params);
    }

    /**
     * 删除过敏史
     *
     * @param id            疾病表ID
     * @throws Exception - 失败抛出异常
     */
    public void deleteAllergyHistory(long id) throws Exception {
        // Only negative ids are rejected.
        if (id < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("id", id);

        callService("deleteAllergyHistory", "appTwo", params);
    }


    /**
     * 获取选项列表
     *
     * @param  type            选项分类
     * @throws Exception - 失败抛出异常
     */
    public List<String> getDiseaseOptions(int type) throws Exception {
        // type must be non-negative.
        if (type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("getOptionsList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<String> userHabit = new ArrayList<String>();
            for (int i = 0; i < jArray.length(); i++) {
                // Each element is taken as text through optString, so numeric options become
                // strings.
                userHabit.add(jArray.optString(i));
            }
            return userHabit;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 用户习惯
     *
     * @throws Exception - 失败抛出异常
     */
    public UserHabit getHabit() throws Exception {
        // The result must be a JSON object.
        Object valObj = callService("getUserHabitInfo", "appTwo", null);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        try {
            UserHabit userHabit = new UserHabit();
            userHabit.fromJson((JSONObject) valObj);
            return userHabit;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 更新用户习惯
     *
     * @param  type       更新类型
     * @param  value      习惯值
     * @throws Exception - 失败抛出异常
     */
    public void saveWheelSelection(int type, int value) throws Exception {
        // Both values must be non-negative.
        if (type < 0 || value < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("value", value);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        callService("updateUserHabit", "appTwo", params);
    }


    /**
     * 获取反馈列表
     *
     * @throws Exception - 失败抛出异常
     */
    public List<ConsultFeedback> getFeedbackList() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getFeedbackList", "appTwo", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<ConsultFeedback> consultFeedback = new ArrayList<ConsultFeedback>();
            for (int i = 0; i < jArray.length(); i++) {
                ConsultFeedback feedback = new ConsultFeedback();
                // Each element must be a JSON object.
                feedback.parseJson(jArray.getJSONObject(i));
                consultFeedback.add(feedback);
            }
            return consultFeedback;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 返回产品服务页面url
     */
    public String getProductionUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-production.jsp" : isSecondCloudBrand() ? "zyy-production.jsp" : "production.jsp");
    }

    /**
     * 获取健康评估简要摘要
     *
     * @throws Exception - 失败抛出异常
     */
    public List<HealthAssessAbstract> getHealthAssessAbstracts(int page, int rows) throws Exception {
        // Unlike the 0-based methods, page starts at 1 and is sent unchanged, so page 1 means the
        // first page. The failure is a plain Exception.
        if (page < 1 || rows < 1) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("rows", rows);
        // Uses the "appRooti" module.
        Object valObj = callService("getHealthAssessAbst", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<HealthAssessAbstract> healthAssessAbstracts = new ArrayList<HealthAssessAbstract>();
            for (int i = 0; i < jArray.length(); i++) {
                HealthAssessAbstract healthAssess = new HealthAssessAbstract();
                healthAssess.fromJson(jArray.getJSONObject(i));
                healthAssessAbstracts.add(healthAssess);
            }
            return healthAssessAbstracts;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 查询健康评估详情
     *
     * @throws Exception - 失败抛出异常
     */
    public AssessmentReport getHealthAssessDetail(long id) throws Exception {
        // Only an id of 0 is rejected.
        if (id == 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("id", id);
        Object valObj = callService("getHealthAssessDetail", "appRooti", params);
        AssessmentReport assessmentReport = new AssessmentReport();

        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        // fromJson runs without a wrapping try.
        assessmentReport.fromJson((JSONObject) valObj);
        return assessmentReport;
    }

    /**
     * 获取医生推荐
     *
     * @throws Exception - 失败抛出异常
     */
    public List<Article3> getDoctorRecommends(int page, int rows) throws Exception {
        // page starts at 1 and is sent as given. Only a rows value of 0 is rejected.
        if (page < 1 || rows == 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("rows", rows);
        Object valObj = callService("getDoctorRecommend", "appRooti", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<Article3> evaluationS = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                Article3 healthAssess = new Article3();
                // Each element must be a JSON object.
                healthAssess.fromJson(jArray.getJSONObject(i));
                evaluationS.add(healthAssess);
            }
            return evaluationS;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 保存医生收藏
     *
     * @param  type       类型
     * @param  account    账户
     * @throws Exception - 失败抛出异常
     */
    public void focusDoctor(int type, String account) throws Exception {
        // type must be non-negative and the account must be non-empty.
        if (type < 0 || TextUtils.isEmpty(account)) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("account", account);
        callService("appTwoSaveFavDoctor", "appTwo", params);
    }


    /**
     * 保存药店收藏
     *
     * @param  type     类型
     * @param  storeId  药店ID
     * @throws Exception - 失败抛出异常
     */
    public void saveFavStore(int type, long storeId) throws Exception {
        // Both values must be non-negative.
        if (type < 0 || storeId < 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("storeId", storeId);
        callService("appTwoSaveFavStore", "appTwo", params);
    }
    /**
     * 查询收藏药店
     *
     * @throws Exception - 失败抛出异常
     */
    public List<StoreInfo> getFocusStores() throws Exception {
        JSONObject params = new JSONObject();
        // Type 3 picks the list parsed into StoreInfo. The same action returns hospitals for 2 and
        // doctors for 1, so the type and the model must stay paired.
        params.put("type", 3);
        Object valObj = callService("appTwoQueryFav", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<StoreInfo> storeInfos = new ArrayList<StoreInfo>();
            for (int i = 0; i < jArray.length(); i++) {
                StoreInfo storeInfo = new StoreInfo();
                storeInfo.parseJson(jArray.getJSONObject(i));
                storeInfos.add(storeInfo);
            }
            return storeInfos;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }
    /**
     * 查询收藏医院
     *
     * @throws Exception - 失败抛出异常
     */
    public List<HospitalInfo> getFocusHospitals() throws Exception {
        JSONObject params = new JSONObject();
        // Type 2 is the value paired with HospitalInfo parsing in this class.
        params.put("type", 2);
        Object valObj = callService("appTwoQueryFav", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<HospitalInfo> searchResults = new ArrayList<HospitalInfo>();
            for (int i = 0; i < jArray.length(); i++) {
                HospitalInfo hospitalInfo = new HospitalInfo();
                hospitalInfo.fromJson(jArray.getJSONObject(i));
                searchResults.add(hospitalInfo);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 查询收藏医生
     *
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> getFocusDoctors() throws Exception {
        JSONObject params = new JSONObject();
        // Type 1 is the value paired with DoctorSummary parsing in this class.
        params.put("type", 1);
        Object valObj = callService("appTwoQueryFav", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> searchResults = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary searchResult = new DoctorSummary();
                searchResult.fromJson(jArray.getJSONObject(i));
                searchResults.add(searchResult);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 查询当前体检简要信息
     *
     * @param id-编号
     * @throws Exception - 失败抛出异常
     */
    public MedicalSummary getMedicalSummary(long id) throws Exception {
        // Only negative ids are rejected.
        if (id < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("id", id);
        Object valObj = callService("appTwoGetReportInfo", "appTwo", params);
        // A missing result gets its own message before the type check.
        if (valObj == null) {
            throw new Exception("没有当前体检报告数据");
        }
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("组装数据失败");
        }
        try {
            MedicalSummary medicalSummary = new MedicalSummary();
            medicalSummary.parseJson((JSONObject) valObj);
            return medicalSummary;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }

    }

    /**
     * 获取体检列表
     *
     * @throws Exception -失败抛出异常
     */
    public List<LabReport> getReportList() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("appTwoGetReportList", "appTwo", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            List<LabReport> labReports = new ArrayList<LabReport>();
            JSONArray jArray = (JSONArray) valObj;
            for (int i = 0; i < jArray.length(); i++) {
                LabReport labReport = new LabReport();
                // Non-object elements reach parseJson as null.
                labReport.parseJson(jArray.optJSONObject(i));
                labReports.add(labReport);
            }
            return labReports;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取体检报告地址
     *
     * @param id-编号
     * @return String
     * @throws Exception - 失败抛出异常
     */
    public String getReportUrl(long id) throws Exception {
        // No validation on the id.
        JSONObject params = new JSONObject();
        params.put("id", id);
        Object valObj = callService("getReportUrl", "appTwo", params);
        // A missing result gives "".
        return valObj == null ? "" : (String) valObj;
    }


    /**
     * 获取优惠卷，无数据时返回null
     *
     * @throws Exception -失败抛出异常
     */
    public Coupon getCoupon() throws Exception {
        // The coupon returned belongs to the current token.
        Object valObj = callService("getCoupon", "appTwo", null);
        // A missing result is not an error: it returns null, so callers must check for it.
        if (valObj == null) {
            return null;
        }
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        try {
            Coupon coupon = new Coupon();
            coupon.fromJson((JSONObject) valObj);
            return coupon;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 注册协议
     */
    public String getRegisterUrl() {
        // Unlike the other page methods, the first cloud brand uses the unprefixed "register.jsp"
        // and the default brand uses "registerfd.jsp".
        return getPageUrl(isFirstCloudBrand() ? "register.jsp" : isSecondCloudBrand() ? "zyy-register.jsp" : "registerfd.jsp");
    }

    /**
     * 问题反馈
     */
    public String getHelpUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-reportProblem.jsp" : isSecondCloudBrand() ? "zyy-reportProblem.jsp" : "wwz-reportProblem.jsp");
    }

    /**
     * 上门服务页面
     */
    public String getHomeServiceUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-homeService.jsp" : isSecondCloudBrand() ? "zyy-homeService.jsp" : "wwz-homeService.jsp");
    }
    /**
     * 医生套餐页面
     */
    public String getDoctorPackageUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-doctorPackage.jsp" : isSecondCloudBrand() ? "zyy-doctorPackage.jsp" : "wwz-doctorPackage.jsp");
    }

    /**
     * 医生签约支付页面
     */
    public String getDoctorPayUrl(long signId) {
        // The long signId is formatted as decimal text. With the first cloud brand, signId 77
        // gives "gyy-doctorDoPay.jsp?signId=77".
        return getPageUrl(isFirstCloudBrand() ? String.format("gyy-doctorDoPay.jsp?signId=%s",signId) : isSecondCloudBrand() ? String.format("zyy-doctorDoPay.jsp?signId=%s",signId) : String.format("wwz-doctorDoPay.jsp?signId=%s",signId));
    }

    /**
     * 评论评定
     *
     * @param evaluate-评论内容
     * @param busiId-编号
     * @throws Exception-失败抛出异常
     */
    public void submitEvaluation(String evaluate, long busiId) throws Exception {
        // An empty or null text and a busiId of 0 are rejected. This overload calls
        // "updateCommentNew" and returns nothing, unlike the five-argument version.
        if (evaluate == null || evaluate.length() < 1 || busiId == 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("busiId", busiId);
        params.put("evaluate", evaluate);
        callService("updateCommentNew", "appTwo", params);
    }

    /**
     * 搜索药店
     *
     * @param drugId-药物编码
     * @param barcode-商品条形码
     * @param longitude-经度
     * @param latitude-纬度
     * @return List<StoreInfo>
     * @throws Exception-失败抛出异常
     */
    public List<StoreInfo> queryStoresForDrug(long drugId, String barcode, double longitude, double latitude) throws Exception {
        // Negative drugId or coordinates are rejected. barcode may be null, which drops its key.
        if (drugId < 0 || longitude < 0 || latitude < 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("drugId", drugId);
        params.put("barcode", barcode);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Same action name as queryNearbyStores, but under the "appTwo" module.
        Object valObj = callService("queryStoreForAppMap", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<StoreInfo> partners = new ArrayList<StoreInfo>();
        // No try here, so a non-object element's JSONException reaches the caller unwrapped.
        for (int i = 0; i < jArray.length(); i++) {
            StoreInfo partner = new StoreInfo();
            partner.parseJson(jArray.getJSONObject(i));
            partners.add(partner);
        }
        return partners;
    }


    /**
     * 获取搜索科室
     *
     * @throws Exception - 失败抛出异常
     */
    public List<IdNameItem> getDepartmentsForSearch() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("appTwoGetDepartmentForSearch2", "appTwo", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        try {
            List<IdNameItem> departments = new ArrayList<IdNameItem>();
            for (int i = 0; i < jArray.length(); i++) {
                IdNameItem department = new IdNameItem();
                // Each department element must be a JSON object.
                department.fromJson(jArray.getJSONObject(i));
                departments.add(department);
            }
            return departments;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 根据科室查询医生
     *
     * @param dpmtId    - 科室编号
     * @param rows      - 每页记录数
     * @param page      - 页码，从0开始
     * @param isExam    - 医生体检类型
     * @param longitude - 经度
     * @param latitude  - 纬度
     * @return List<DoctorSummary>
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchDoctorsByDpmt(long dpmtId, int rows, int page, int isExam, double longitude, double latitude
    ) throws Exception {
        // rows and page must be non-negative. dpmtId is sent unchecked.
        if (rows < 0 || page < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("dpmtId", dpmtId);
            params.put("rows", rows);
            // Caller page 0 becomes the server's page 1.
            params.put("page", page + 1);
            params.put("isExam", isExam);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwoSearchDoctorByDpmt", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> partners = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary partner = new DoctorSummary();
                // Each element must be a JSON object, or the whole list fails.
                partner.fromJson(jArray.getJSONObject(i));
                partners.add(partner);
            }
            return partners;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }


    /**
     * 查询药师
     *
     * @param type     - 类型
     * @param isExam   - 体检类型
     * @param rows     - 每页记录数
     * @param page     - 页码，从0开始
     * @return List<DoctorSummary>
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchPharmacies(int type, int isExam, int rows, int page) throws Exception {
        // rows and page must be non-negative.
        if (rows < 0 || page < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("isExam", isExam);
            params.put("rows", rows);
            // Caller page 0 becomes the server's page 1.
            params.put("page", page + 1);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwoSearchPhar", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> partners = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary partner = new DoctorSummary();
                partner.fromJson(jArray.getJSONObject(i));
                partners.add(partner);
            }
            return partners;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 按平台查询药师
     *
     * @param type     - 类型
     * @param isExam   - 体检类型
     * @param rows     - 每页记录数
     * @param page     - 页码，从0开始
     * @param platId   - 平台ID
     * @return List<DoctorSummary>
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchPharmaciesByPlat(int type, int isExam, int rows, int page,String platId) throws Exception {
        // Same checks as searchPharmacies.
        if (rows < 0 || page < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("isExam", isExam);
            params.put("rows", rows);
            params.put("page", page + 1);
            // A null platId drops the key, which makes the request identical to searchPharmacies.
            params.put("platId", platId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwoSearchPhar", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> partners = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary partner = new DoctorSummary();
                partner.fromJson(jArray.getJSONObject(i));
                partners.add(partner);
            }
            return partners;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 根据医生名字或医生账号查询医生
     *
     * @param  type      类型
     * @param  text      医生名或医生账号
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchDoctorsByText(int type, String text, int isExam, double longitude, double latitude) throws Exception {

        // No validation. A null text drops its key.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("text", text);
            // Always requests page 1 with rows set to 1, whatever the caller needs.
            params.put("rows", 1);
            params.put("page", 1);
            params.put("isExam", isExam);
            params.put("longitude", longitude);
            params.put("latitude", latitude);

        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("appTwoSearchDoctor4", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jArray = (JSONArray) valObj;
            List<DoctorSummary> searchResults = new ArrayList<DoctorSummary>();
            for (int i = 0; i < jArray.length(); i++) {
                DoctorSummary searchResult = new DoctorSummary();
                // Each element must be a JSON object.
                searchResult.fromJson(jArray.getJSONObject(i));
                searchResults.add(searchResult);
            }
            return searchResults;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取医生个数
     *
     * @param  type         类型
     * @param  isExam       医生体检类型
     * @throws Exception - 失败抛出异常
     */
    public DoctorCount getDoctorNum3(int type, int isExam) throws Exception {
        // type must be non-negative.
        if (type < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("isExam", isExam);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // Calls the "…Num3" action. getDoctorNum uses "searchDoctorNumByKey" for the same inputs.
        Object valObj = callService("appTwoSearchDoctorNum3", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        DoctorCount doctorCount = new DoctorCount();
        doctorCount.fromJson((JSONObject) valObj);
        return doctorCount;
    }



    /**
     * 根据科室id查询科室医生个数
     *
     * @param  dpmtId        科室id
     * @param  isExam       类型
     * @throws Exception - 失败抛出异常
     */
    public DoctorCount getDepartmentDoctorCount(long dpmtId, int isExam) throws Exception {
        // Only negative department ids are rejected.
        if (dpmtId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dpmtId", dpmtId);
            jsonObject.put("isExam", isExam);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchDoctorNumByDpmtId", "appTwo", jsonObject);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }

        DoctorCount doctorCount = new DoctorCount();
        // fromJson runs without a wrapping try.
        doctorCount.fromJson((JSONObject) valObj);
        return doctorCount;
    }

    /**
     * 免费咨询：科室、科室医生数、科室医生列表
     */
    public List<IdNameItem> getFreeDepartments() throws IOException {
        // Any failure, including an ApiException, is rethrown as IOException with the same message
        // and the original as cause. Callers needing the result code must read getCause.
        try {
            return getDepartmentsForSearch();
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Always counts with isExam 0. Failures are turned into IOException as in getFreeDepartments.
     */
    public DoctorCount getDoctorCount(long dpmtId) throws IOException {
        try {
            return getDepartmentDoctorCount(dpmtId, 0);
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Delegates with zero coordinates, so the page stays 0-based and is converted by
     * searchDoctorsByDpmt.
     */
    public List<DoctorSummary> getDoctorList(long dpmtId, int rows, int page, int isExam, String account, String token) throws Exception {
        return searchDoctorsByDpmt(dpmtId, rows, page, isExam, 0, 0);
    }

    /**
     * Delegates to searchDoctorsByText with zero coordinates.
     */
    public List<DoctorSummary> getFilteredDoctorList(int type, int rows, int page, String key, int isExam, String account, String token) throws Exception {
        return searchDoctorsByText(type, key, isExam, 0, 0);
    }

    /**
     * Converts an offset and limit into a 0-based page by integer division. For example, offset 40
     * with limit 20 gives page 2, sent as 3. Offset 25 with limit 10 also gives page 2, starting
     * at item 20.
     */
    public List<DoctorSummary> getDoctors(long dpmtId, int offset, int limit) throws IOException {
        try {
            // limit must be positive. A limit of 0 makes the division throw ArithmeticException,
            // which is caught and resurfaces as IOException.
            return searchDoctorsByDpmt(dpmtId, limit, offset / limit, 0, 0, 0);
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * 查询药店限价金额
     *
     * @param storeId  药店ID
     * @throws Exception - 失败抛出异常
     */
    public Double getLimitPrice(long storeId) throws Exception {
        // Only negative store ids are rejected.
        if (storeId < 0) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("storeId", storeId);
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        Object valObj = callService("searchLimitPrice", "appTwo", params);
        // Any JSON number is accepted, so 50 gives 50.0. Any other result throws the parse
        // message.
        if (valObj instanceof Number) {
            return ((Number) valObj).doubleValue();
        }
        throw new Exception("解析数据失败");
    }

    /**
     * 保存视频咨询日志
     *
     * @param stat            实体
     * @throws Exception - 失败抛出异常
     */
    public void sendOrderStatistics(OrderStatistics stat) throws Exception {
        // The statistics object must not be null.
        if (stat == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            // Each of the nine getters is sent under one fixed server key. Keep each getter paired
            // with its key when editing.
            params.put("busiId",stat.getLastUpdateTime());
            params.put("audioSendPackCount",stat.getTodayCount());
            params.put("userRecordSend",stat.getWeekCount());
            params.put("audioRecvPackCount",stat.getMonthCount());
            params.put("userRecordRecv",stat.getTotalCount());
            params.put("videoSendPackCount",stat.getSuccessCount());
            params.put("userVideoSend",stat.getFailCount());
            params.put("vodeoRecvPackCount",stat.getPendingCount());
            params.put("userVideoRecv",stat.getCancelCount());
        } catch (Exception e) {
            throw new Exception("组装数据失败", e);
        }
        // The result is ignored.
        callService("addConsultLog","appTwo",params);
    }

    /**
     * 咨询发送图片
     *
     * @param  busiId     业务ID
     * @param  filePath   文件路径
     * @param  fileName   文件名
     * @throws Exception - 失败抛出异常
     */
    public String uploadPic(String busiId, String filePath, String fileName, ConsultCallback callback) throws Exception {
        // No validation on busiId, path or name.
        JSONObject params = new JSONObject();
        try {
            params.put("filename", fileName);
            params.put("busiId", busiId);
        } catch (JSONException e) {
            // A put failure is only printed, and the upload is still attempted.
            e.printStackTrace();
        }
        // Goes through postFile, so the request carries tokenId but no brand key or version
        // fields.
        Object valObj = postFile("uploadPic", "appTwo", filePath, params, callback);
        // The server must answer with a String, which is returned as is.
        if (!(valObj instanceof String)) {
            throw new Exception("解析数据失败");
        }
        return (String)valObj;
    }


    /**
     * 设置当前地区
     *
     * @param  province     省
     * @param   city       市
     * @param   district        区/县
     * @throws Exception - 失败抛出异常
     */
    public Region setUserRegion(String province, String city, String district) throws Exception {
        // Put failures are only printed, so the request may go out with fewer fields.
        JSONObject params = new JSONObject();
        try {
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the region the server settled on, parsed from a JSON object.
        Object valObj = callService("setUserRegion", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        Region region = new Region();
        region.parseJson((JSONObject) valObj);
        return region;
    }

    /**
     * 根据地区编码设置地区
     *
     * @param  regionId     地区编码
     * @param  regionName   地区名称
     * @throws Exception - 失败抛出异常
     */
    public void updateRegion(String regionId,String regionName) throws Exception {
        // Put failures are only printed. A null id or name drops that key.
        JSONObject params = new JSONObject();
        try {
            params.put("regionId", regionId);
            params.put("regionName", regionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is ignored.
        callService("setUserRegionByCode", "appTwo", params);
    }

    /**
     * 获取城市列表
     *
     * @throws Exception - 失败抛出异常
     */
    public List<Region> getCityList() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getRegionList", "appTwo", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        try {
            JSONArray jsonArray = (JSONArray) valObj;
            List<Region> regions = new ArrayList<Region>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Region region = new Region();
                // Each region element must be a JSON object.
                region.parseJson(jsonArray.getJSONObject(i));
                regions.add(region);
            }
            return regions;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 获取指定地区的region数据
     *
     * @param  province     省
     * @param  city         市
     * @param  district     区/县
     * @throws Exception - 失败抛出异常
     */
    public Region getRegionInfo(String province, String city, String district) throws Exception {
        // Sends the same three fields as setUserRegion, but to the "getRegionInfo" action.
        JSONObject params = new JSONObject();
        try {
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object valObj = callService("getRegionInfo", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        // parseJson runs without a wrapping try.
        Region region = new Region();
        region.parseJson((JSONObject) valObj);
        return region;
    }

    /**
     * 分享处理
     *
     * @throws Exception - 失败抛出异常
     */
    public void getCredit() throws Exception {
        // Sends the "share" action with only the common fields. The result is ignored.
        callService("share", "appTwo", null);
    }

    /**
     * 提交分享记录
     *
     * @param path - 分享路径
     * @param type - 分享类型
     * @throws Exception - 失败抛出异常
     */
    public void submitShare(String path, String type) throws Exception {
        // Put failures are only printed. A null path or type drops that key.
        JSONObject params = new JSONObject();
        try {
            params.put("path", path);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callService("doShare", "appTwo", params);
    }

    /**
     * 健康礼包列表页面
     */
    public String getHealthGiftListUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-healthGiftList.jsp" : isSecondCloudBrand() ? "zyy-healthGiftList.jsp" : "wwz-healthGiftList.jsp");
    }

    /**
     * 获取邀约码
     *
     * @throws Exception - 失败抛出异常
     */
    public IntegrationCode getInviteInfo() throws Exception {
        // The result must be a JSON object.
        Object valObj = callService("appTwoGetInviteCodeInfo", "appTwo", null);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        IntegrationCode code = new IntegrationCode();
        code.fromJson((JSONObject) valObj);
        return code;
    }

    /**
     * 邀请用户
     *
     * @throws Exception - 失败抛出异常
     */
    public String submitInviteCode(String inviteCode) throws Exception {
        // An empty code is rejected with a plain Exception.
        if (TextUtils.isEmpty(inviteCode)) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("code", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object valObj = callService("appTwoInviteUser", "appTwo", params);
        // Any result other than a String throws. The string is returned as is.
        if (!(valObj instanceof String)) {
            throw new Exception("解析数据失败");
        }
        String error = (String) valObj;
        return error;
    }

    /**
     * 获取身体部位列表，图片地址转换为完整url
     *
     * @throws Exception - 失败抛出异常
     */
    public List<Banner> getPartList(int gender) throws Exception {
        // The gender code is sent unchecked.
        JSONObject params = new JSONObject();
        params.put("gender", gender);
        Object valObj = callService("getPartList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<Banner> banners = new ArrayList<Banner>();
        for (int i = 0; i < jArray.length(); i++) {
            Banner banner = new Banner();
            banner.fromJson(jArray.getJSONObject(i));
            // Replaces each banner's relative url with the result of getPageUrl. This must run
            // after fromJson, which supplies the relative value.
            banner.setUrl(getPageUrl(banner.getUrl()));
            banners.add(banner);
        }
        return banners;
    }

    /**
     * 获取身体部位的病症列表
     *
     * @param id-部位ID
     * @throws Exception - 失败抛出异常
     */
    public List<DictItem> getSymptomList(long id, int gender) throws Exception {
        // The part id must be positive. The gender code is sent unchecked.
        if (id <= 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("gender", gender);
        Object valObj = callService("getSymptomListByPart", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<DictItem> dictItems = new ArrayList<DictItem>();
        for (int i = 0; i < jArray.length(); i++) {
            DictItem dictItem = new DictItem();
            // No try here, so a non-object element's JSONException reaches the caller unwrapped.
            dictItem.parseJson(jArray.getJSONObject(i));
            dictItems.add(dictItem);
        }
        return dictItems;
    }

    /**
     * 根据名称搜索疾病列表
     *
     * @param name-疾病名称
     * @throws Exception - 失败抛出异常
     */
    public List<DictItem> getSuggestList(String name) throws Exception {
        // No validation. A null name drops the "disease" key.
        JSONObject params = new JSONObject();
        params.put("disease", name);
        Object valObj = callService("searchDiseaseNameList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<DictItem> dictItems = new ArrayList<DictItem>();
        for (int i = 0; i < jArray.length(); i++) {
            DictItem dictItem = new DictItem();
            dictItem.parseJson(jArray.getJSONObject(i));
            dictItems.add(dictItem);
        }
        return dictItems;
    }

    /**
     * 根据疾病名称查询医生
     *
     * @param name-疾病名称
     * @param page
     * @param rows
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchDoctorList(String name, int page, int rows) throws Exception {
        // Unlike the 0-based searches, page is sent unchanged.
        JSONObject params = new JSONObject();
        params.put("diseaseName", name);
        params.put("page", page);
        params.put("rows", rows);
        Object valObj = callService("searchDoctorByDisease", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<DoctorSummary> searchResults = new ArrayList<DoctorSummary>();
        for (int i = 0; i < jArray.length(); i++) {
            DoctorSummary searchResult = new DoctorSummary();
            // Each element must be a JSON object, and errors are not wrapped.
            searchResult.fromJson(jArray.getJSONObject(i));
            searchResults.add(searchResult);
        }
        return searchResults;
    }
    /**
     * 根据疾病ID查询医生
     *
     * @param id-编号
     * @param page
     * @param rows
     * @throws Exception - 失败抛出异常
     */
    public List<DoctorSummary> searchDoctorsByDiseaseId(long id, int page, int rows) throws Exception {
        // No validation. page is sent unchanged, as in searchDoctorList.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("page", page);
        params.put("rows", rows);
        Object valObj = callService("searchDoctorByDiseaseId", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<DoctorSummary> searchResults = new ArrayList<DoctorSummary>();
        for (int i = 0; i < jArray.length(); i++) {
            DoctorSummary searchResult = new DoctorSummary();
            searchResult.fromJson(jArray.getJSONObject(i));
            searchResults.add(searchResult);
        }
        return searchResults;
    }

    /**
     * 查询热门搜索历史
     *
     * @throws Exception - 失败抛出异常
     */
    public List<String> getHotWords() throws Exception {
        JSONObject params = new JSONObject();
        // Always asks for history type 1.
        params.put("type", 1);
        Object valObj = callService("appTwoGetPopularSearchHistory", "appTwo",params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<String> popularSearchList = new ArrayList<String>();
        for (int i = 0; i < jArray.length(); i++) {
            // getString turns non-string elements into text and throws if an index holds no value.
            popularSearchList.add(jArray.getString(i));
        }
        return popularSearchList;
    }
    /**
     * 首页私人医生套餐，无数据时返回空对象
     *
     * @throws Exception - 失败抛出异常
     */
    public HomeData2 getIndexPrivateDoctor() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getIndexPrivateDoctor", "appTwo", null);
        // A missing result returns an empty HomeData2 rather than null.
        if (valObj == null) {
            return  new HomeData2();
        }
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        HomeData2 homeData2 = new HomeData2();
        homeData2.fromJson((JSONObject) valObj);
        return homeData2;
    }

    /**
     * 获取首页数据
     *
     * @param longitude-经度
     * @param   latitude-纬度
     * @param   regionId -地区编码
     * @throws Exception - 失败抛出异常
     */
    public HomeData getIndexData(double longitude, double latitude, String regionId) throws Exception {
        // No validation. A null regionId drops its key.
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("regionId", regionId);
        Object valObj = callService("getIndexData", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        HomeData advertSummary = new HomeData();
        // The result is parsed into the same HomeData model that getHealthBuyHomeInfo uses.
        advertSummary.fromJson((JSONObject) valObj);
        return advertSummary;
    }

    /**
     * 报告查询
     */
    public String getCheckCenterUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-checkCenter.jsp" : isSecondCloudBrand() ? "zyy-checkCenter.jsp" : "checkCenter.jsp");
    }

    /**
     * 提取报告
     */
    public String getExtractReportUrl() {
        // Same three-way brand choice for the page file name.
        return getPageUrl(isFirstCloudBrand() ? "gyy-extractReport.jsp" : isSecondCloudBrand() ? "zyy-extractReport.jsp" : "extractReport.jsp");
    }


    /**
     * 获取测量数据
     *
     * @param  measureId     测量ID
     * @throws Exception - 失败抛出异常
     */
    public MeasureReport getMeasureReport(long measureId) throws Exception {
        // Only negative ids are rejected.
        if (measureId < 0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("measureId", measureId);
        // Calls "getMeasureData" on "appTwo", unlike the "appRooti" measurement detail calls.
        Object valObj = callService("getMeasureData", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        MeasureReport measureReport = new MeasureReport();
        measureReport.fromJson((JSONObject) valObj);
        return measureReport;
    }


    /**
     * 根据医生账号获取类型为type的服务
     *
     * @return ConsultService2
     * @throws Exception - 失败抛出异常
     */
    public ConsultService2 getServiceDetail(String account, int type) throws Exception {
        // The account is required and type must be non-negative.
        if (TextUtils.isEmpty(account) || (type < 0)) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        params.put("type",type);
        Object valObj = callService("getServiceDetail", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        ConsultService2 consultService2 = new ConsultService2();
        // parseJson runs without a wrapping try.
        consultService2.parseJson((JSONObject) valObj);
        return consultService2;
    }
    /**
     * 创建医生业务
     *
     * @return BusinessTrans
     * @throws Exception - 失败抛出异常
     */
    public BusinessTrans addBusiness(int type, String account, Long userObjId, Integer scheduleHour,String phoneNum) throws Exception {
        // Only the account is checked. A null phone number, hour or id drops that key.
        if (TextUtils.isEmpty(account)) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("account", account);
        params.put("phoneNum",phoneNum);
        params.put("scheduleHour", scheduleHour);
        // The user object id goes out under the plain key "id".
        params.put("id", userObjId);
        Object valObj = callService("addBusiness", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
       // The new business is returned as parsed from the JSON object.
       BusinessTrans businessTrans = new BusinessTrans();
       businessTrans.fromJson((JSONObject) valObj);
        return businessTrans;
    }


    /**
     * 查询视频订单
     *
     * @return ServiceRecord
     * @throws Exception - 失败抛出异常
     */
    public ServiceRecord getServiceRecord( int type,long busiId) throws Exception {
        // Only negative busiIds are rejected, and type is sent unchecked.
        if ( busiId<0) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("busiId", busiId);
        params.put("type", type);
        Object valObj = callService("searchVideoOrder", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        ServiceRecord serviceRecord = new ServiceRecord();
        // fromJson runs without a wrapping try.
        serviceRecord.fromJson((JSONObject) valObj);
        return serviceRecord;
    }

    /**
     * 查询业务列表
     *
     * @param page - 页码，从0开始
     * @return List<ServiceOrder>
     * @throws Exception - 失败抛出异常
     */
    public List<ServiceOrder> getBusinessList( int type, int page,int rows) throws Exception {
        // No validation.
        JSONObject params = new JSONObject();
        params.put("type",type);
        // Caller page 0 becomes the server's page 1.
        params.put("page",page+1);
        params.put("rows", rows);
        Object valObj = callService("getBusinessList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray)valObj;
        List<ServiceOrder> serviceOrders =new ArrayList<ServiceOrder>();
        for (int i = 0; i < jArray.length(); i++) {
            ServiceOrder serviceOrder = new ServiceOrder();
            // Non-object elements reach fromJson as null.
            serviceOrder.fromJson(jArray.optJSONObject(i));
            serviceOrders.add(serviceOrder);
        }
        return serviceOrders;
    }

    /**
     * 删除业务
     *
     * @param id 业务ID
     * @throws Exception 异常
     */
    public void deleteBusiInfo(long id) throws  Exception {
        // No validation, so any id is sent as "busiId".
        JSONObject params = new JSONObject();
        params.put("busiId",id);
        callService("deleteBusiInfo", "appTwo", params);
    }


    /**
     * 查询测量记录
     *
     * @param page    - 页码
     * @param rows    - 每页记录数
     * @param account - tokenId
     * @return List<VitalSigns>
     * @throws Exception - 失败抛出异常
     */
    public List<VitalSigns> getVitalSigns(int page, int rows,String account) throws Exception {
        // page is sent unchanged.
        JSONObject params = new JSONObject();
        params.put("page",page);
        params.put("rows", rows);
        // callService later overwrites "tokenId" with this client's token whenever one is set. The
        // account argument only takes effect while no token is held.
        params.put("tokenId",account);
        Object valObj = callService("getMeasureList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<VitalSigns> vitalSigns = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            VitalSigns signs = new VitalSigns();
            // Each element must be a JSON object, and errors are not wrapped.
            signs.fromJson(jArray.getJSONObject(i));
            vitalSigns.add(signs);
        }
        return vitalSigns;
    }

    /**
     * 查询血糖仪测量记录
     *
     * @param page    - 页码
     * @param rows    - 每页记录数
     * @param account - tokenId
     * @return List<BodyMeasure> measures
     * @throws Exception -失败抛出异常
     */
    public List<BodyMeasure> getBodyMeasures(int page, int rows,String account) throws Exception {
        // page is sent unchanged.
        JSONObject params = new JSONObject();
        params.put("page",page);
        params.put("rows", rows);
        // As in getVitalSigns, this value survives only when the client holds no token of its own.
        params.put("tokenId",account);
        Object valObj = callService("getGlsDatas", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<BodyMeasure> bodyMeasures = new ArrayList<BodyMeasure>();
        for (int i = 0; i < jArray.length(); i++) {
            BodyMeasure bodyMeasure = new BodyMeasure();
            bodyMeasure.fromJson(jArray.getJSONObject(i));
            bodyMeasures.add(bodyMeasure);
        }
        return bodyMeasures;
    }

    /**
     * 获取绑定设备信息
     * @param account - tokenId
     * @return List<DeviceInfo>
     * @throws Exception -
     */
    public List<DeviceInfo> getBondedDevices( String account) throws Exception {
        // As in getVitalSigns, callService replaces this with the client's token when one is set.
        JSONObject params = new JSONObject();
        params.put("tokenId",account);
        Object valObj = callService("getBindDevices", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
        for (int i = 0; i < jArray.length(); i++) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // Non-object elements reach fromJson as null.
            deviceInfo.fromJson(jArray.optJSONObject(i));
            deviceInfos.add(deviceInfo);
        }
        return deviceInfos;
    }


    /**
     * 新增测量数据
     * @param pr          - 脉率
     * @param bloodType   - 血糖类型
     * @param blood       - 血糖测量值
     * @param measureType - 测量类型
     * @param unitCode    - 设备编码
     * @return 新增数据ID
     * @throws Exception -
     */
    public Integer saveMeasureDataInfo(Integer hbp, Integer lbp, Integer pr, int bloodType, double blood, Integer height, Integer weight,int measureType, String unitCode,Long userId) throws Exception {
        // The Integer and Long parameters may be null, which drops their keys.
        JSONObject params = new JSONObject();
        params.put("hbp", hbp);
        params.put("lbp", lbp);
        params.put("pr", pr);
        params.put("bloodType", bloodType);
        params.put("blood", blood);
        params.put("height", height);
        params.put("weight", weight);
        params.put("measureType", measureType);
        params.put("unitCode", unitCode);
        // userId goes out under the plain key "id".
        params.put("id", userId);

        Object valObj = callService("saveMeasureDataInfo", "appTwo", params);
        // Only an Integer result is accepted as the new id. Any other type throws the parse
        // message.
        if (!(valObj instanceof Integer)) {
            throw new Exception("解析数据失败");
        }
        return (Integer)valObj;
    }

    /**
     * 添加设备
     *
     * @param name     - 设备名称
     * @param macId    - 设备mac
     * @param unitCode - 设备编码
     * @throws Exception -
     */
    public void bindDevice(String name, String macId, String unitCode) throws Exception {
        // No validation. A null name, mac or code drops that key.
        JSONObject params = new JSONObject();
        params.put("unitCode", unitCode);
        params.put("macId", macId);
        params.put("name", name);
        callService("addDevice", "appTwo", params);
    }


    /**
     * 删除设备
     *
     * @param id - 标识
     * @throws Exception -
     */
    public void deleteMeasureData(long id) throws Exception {
        // Sends the id to the "deleteDevice" action. The result is ignored.
        JSONObject params = new JSONObject();
        params.put("id", id);
        callService("deleteDevice", "appTwo", params);
    }


    /**
     * 查询处方详情
     *
     * @param id 处方ID
     * @return PrescriptionDetail 处方详情
     * @throws Exception 异常
     */
    public Consultation getPrescriptionDetail(long id) throws Exception {
        // Only negative ids are rejected.
        if (id < 0) {
            throw new IllegalArgumentException("参数错误");
        }

        JSONObject params = new JSONObject();
        params.put("busiId", id);
        Object valObj = callService("getPrescriptionDetail", "appTwo", params);
        // A missing result gets its own message before the type check.
        if (valObj == null) {
            throw new Exception("数据不存在");
        }
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        try {
            Consultation prescriptionDetail = new Consultation();
            // fromJson failures are wrapped with the parse message.
            prescriptionDetail.fromJson((JSONObject) valObj);
            return prescriptionDetail;
        } catch (Exception e) {
            throw new Exception("解析数据失败", e);
        }
    }

    /**
     * 处方药品绑定到指定药店
     *
     * @param id 处方编号
     * @param storeId 药店ID
     * @throws Exception
     */
    public void bindPrescription(long id, long storeId) throws Exception {
        // The id goes out as "busiId". A put failure is rethrown without its cause.
        JSONObject params = new JSONObject();
        try {
            params.put("busiId", id);
            params.put("storeId", storeId);
        } catch (Exception e) {
            throw new Exception("组装数据失败");
        }
        callService("doBindPrescription", "appTwo", params);
    }


    /**
     * 根据二维码获取字符串
     *
     * @param url
     * @return String
     * @throws Exception
     */
    public String analysisQRCode(String url) throws Exception {
        JSONObject params = new JSONObject();
        params.put("url", url);
        // The scanned url is sent for the server to interpret, and the result must be a String.
        Object valObj = callService("analysisQRCode", "appTwo", params);
        if (!(valObj instanceof String)) {
            throw new Exception("解析数据失败");
        }
        return valObj == null ? "" : (String) valObj;
    }


    /**
     * 根据药店Id通知药店
     *
     * @param id
     * @throws Exception
     */
    public void processPrescription(long id) throws Exception {
        // The id is sent as "storeId". The result is ignored.
        JSONObject params = new JSONObject();
        params.put("storeId", id);
        callService("informPCByStoreId", "appTwo", params);
    }



    /**
     * 体检医生排班日期
     * @param account 用户账号
     * @return List<ScheduleEntry> 排班日期
     * @throws Exception 异常
     */
    public List<ScheduleEntry> getDoctorSchedules(String account) throws Exception {
        // The account is required.
        if (TextUtils.isEmpty(account)) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("account", account);
        Object valObj = callService("getScheduleList", "appTwo", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<ScheduleEntry> scheduleEntries = new ArrayList<ScheduleEntry>();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                ScheduleEntry entry = new ScheduleEntry();
                // Non-object elements reach parseJson as null. Any failure gives the assembly
                // message without its cause.
                entry.parseJson(jArray.optJSONObject(i));
                scheduleEntries.add(entry);
            }
            return scheduleEntries;
        } catch (Exception e) {
            throw new Exception("组装数据失败");
        }
    }

    /**
     * 保存商品评论
     * @param files 图片文件列表
     * @param productId 产品ID
     * @param promoteId 推介ID
     * @param orderId 商品订单ID
     * @param cmtText 商品评论
     * @param callback 文件上传回调
     * @throws Exception 服务器错误
     */
    public void saveProductCmt(List<String> files, Long productId, Long promoteId, Long orderId, String cmtText,  ConsultCallback callback) throws Exception {
        // No validation. A null id or text drops that key, and the order id goes out as "id".
        JSONObject params = new JSONObject();
        params.put("productId", productId);
        params.put("promoteId", promoteId);
        params.put("id", orderId);
        params.put("content", cmtText);
        // Uses postFileList, so uploads carry only tokenId besides these fields. The result is
        // ignored.
        postFileList("saveProductCmt", "appTwo", files, params, callback);
    }


    /**
     * 体检医生排班
     *
     * @param time 时间
     * @param account 用户账号
     * @return Schedule 排班情况
     * @throws Exception 异常
     */
    public Schedule getScheduleInfo(String time,String account) throws Exception {
        // Both time and account are required.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(account)) {
            throw new Exception("参数错误");
        }
        JSONObject params = new JSONObject();
        params.put("time", time);
        params.put("account", account);
        Object valObj = callService("getScheduleInfo", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        Schedule schedule = new Schedule();
        // parseJson runs without a wrapping try.
        schedule.parseJson((JSONObject) valObj);
        return schedule;
    }

    /**
     * 获取服务器端时间
     * @return String
     * @throws Exception 异常
     */
    public String getServerTime() throws Exception {
        // The result must be a String. It is returned as the server formatted it.
        Object valObj = callService("getSysdate", "appTwo", null);
        if (!(valObj instanceof String)) {
            throw new Exception("解析数据失败");
        }
        return (String) valObj;
    }

    /**
     * 用户拒收
     * @param action  - 动作
     * @param account - 账号
     * @throws Exception 异常
     */
    public void updateConsult(String action, String account) throws Exception {
        // No validation. Both values are sent as given.
        JSONObject params = new JSONObject();
        params.put("action", action);
        params.put("account", account);
        callService("userRefuse", "appTwo", params);
    }

    /**
     * 用户退款
     * @param id-id
     * @param busiReason 退款原因
     * @throws Exception 异常
     */
    public void userRefundSched(long id, String busiReason) throws Exception {
        // No validation. The reason goes out as "refundReason".
        JSONObject params = new JSONObject();
        params.put("refundReason", busiReason);
        params.put("id", id);
        callService("userRefundSched", "appTwo", params);
    }

    /**
     * 体检预约医生
     *
     * @param scheduledHour 体检时间
     * @param scheduledId 排班id
     * @throws Exception 服务端异常
     */
    public void checkPayTime(int scheduledHour, long scheduledId) throws Exception {
        // Sends the hour and schedule id to "getDoctorApt". The result is ignored.
        JSONObject params = new JSONObject();
        params.put("scheduledHour", scheduledHour);
        params.put("scheduledId", scheduledId);
        callService("getDoctorApt", "appTwo", params);
    }

    /**
     * 获取健康购首页数据
     * @return 返回数据
     * @throws Exception 异常
     */
    public HomeData getHealthBuyHomeInfo() throws Exception {
        // First of the calls to the "health" module.
        Object valObj = callService("getHealthBuyHomeInfo", "health", null);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        HomeData productInfo = new HomeData();
        // Parsed into the same HomeData model as getIndexData.
        productInfo.fromJson((JSONObject) valObj);
        return productInfo;
    }

    /**
     * 获取当前热门活动
     *
     * @return Promotion 当前活动
     * @throws Exception - 失败抛出异常
     */
    public Promotion getHotProm() throws Exception {
        // The result must be a JSON object.
        Object valObj = callService("getHotProm", "health", null);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        Promotion activitySummary = new Promotion();
        activitySummary.fromJson((JSONObject) valObj);
        return activitySummary;
    }

    /**
     * 获取其他分类的信息
     *
     * @param categoryId   - 分类ID
     * @param rows         - 每页记录数
     * @param page         - 页码
     * @return ProductOffer
     * @throws Exception - 失败抛出异常
     */
    public ProductOffer getOtherCategoryInfo(long categoryId, int rows, int page) throws Exception {
        // page is sent unchanged, and the category id goes out as "id".
        JSONObject params = new JSONObject();
        params.put("id", categoryId);
        params.put("rows", rows);
        params.put("page", page);
        Object valObj = callService("getOtherCategoryInfo", "health", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        ProductOffer productInfo = new ProductOffer();
        productInfo.fromJson((JSONObject) valObj);
        return productInfo;
    }

    /**
     * 获取一级分类商品
     *
     * @return List<Category> 一级分类商品列表
     * @throws Exception - 解析和访问异常
     */
    public List<Category> getHealthBuyCategories() throws Exception {
        // No parameters beyond the common ones.
        Object valObj = callService("getHealthBuyCategories", "health", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<Category> partners = new ArrayList<Category>();
        for (int i = 0; i < jArray.length(); i++) {
            Category partner = new Category();
            // Non-object elements reach fromJson as null.
            partner.fromJson(jArray.optJSONObject(i));
            partners.add(partner);
        }
        return partners;
    }



    /**
     * Fetches the share categories from the "health" module as an array and parses each element
     * into SceneInfo. Non-object elements reach fromJson as null.
     */
    public List<SceneInfo> getSuperiorShareInfo() throws Exception {
        Object valObj = callService("getSuperiorShareInfo", "health", null);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<SceneInfo> sceneInfos = new ArrayList<SceneInfo>();
        for (int i = 0; i < jArray.length(); i++) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.fromJson(jArray.optJSONObject(i));
            sceneInfos.add(sceneInfo);
        }
        return sceneInfos;
    }

    /**
     * Sends the category id as "id", along with page and rows exactly as given. Each array element
     * is parsed into ContentItem.
     */
    public List<ContentItem> getSuperiorShareDetails(long shareTypeId, int page, int rows) throws Exception {
        JSONObject params = new JSONObject();
        params.put("id", shareTypeId);
        params.put("page", page);
        params.put("rows", rows);
        Object valObj = callService("getSuperiorShareDetailList", "health", params);
        if (!(valObj instanceof JSONArray)) {
            throw new Exception("解析数据失败");
        }
        JSONArray jArray = (JSONArray) valObj;
        List<ContentItem> contentItems = new ArrayList<ContentItem>();
        for (int i = 0; i < jArray.length(); i++) {
            ContentItem contentItem = new ContentItem();
            contentItem.fromJson(jArray.optJSONObject(i));
            contentItems.add(contentItem);
        }
        return contentItems;
    }

    /**
     * Asks the "health" module for a count with no parameters beyond the common ones. A
     * non-numeric result throws the parse message.
     */
    public Integer getShoppingTrolleyCount() throws Exception {
        Object valObj = callService("getShoppingTrolleyCount", "health", null);
        if (!(valObj instanceof Number)) {
            throw new Exception("解析数据失败");
        }
        return (Integer)valObj;
    }
    /**
     * 获取首页数据 线上服务
     *
     * @param regionId - 地区编码
     * @throws Exception - 失败抛出异常
     */
    public ProductOffer getIndexData2(String regionId) throws Exception {
        // A null regionId drops its key.
        JSONObject params = new JSONObject();
        params.put("regionId", regionId);
        Object valObj = callService("getIndexData2", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        ProductOffer productOffer = new ProductOffer();
        // The result is parsed into ProductOffer.
        productOffer.fromJson((JSONObject) valObj);
        return productOffer;
    }


    /**
     * 申请退货，ids与文件名分别以"-"拼接
     * @param files 上传文件路径
     * @param reason 退货原因
     * @param remark 退货描述
     * @param orderId 订单ID
     * @param ids 退货物品ID集合
     * @param callback 回调
     * @throws Exception 异常
     */
    public void applyForReturn(List<String> files, String reason, String remark, long orderId, List<String> ids, ConsultCallback callback) throws Exception {
        // No validation. files and ids must not be null, because both loops call size().
        JSONObject params = new JSONObject();
        params.put("reason", reason);
        params.put("remark", remark);
        params.put("orderId", orderId);

        StringBuffer idList=new StringBuffer();
        StringBuffer fileNameList=new StringBuffer();

        // Joins ids with "-" and no trailing separator: ["5","8","13"] gives "5-8-13". An empty
        // list gives "".
        for (int i=0;i<ids.size();i++){
            String appendStr=ids.get(i);
            if (i==ids.size()-1){
                idList.append(appendStr);
            }else {
                idList.append(appendStr+"-");
            }
        }

        // Uses only each file's name, without its directory, and joins the names in the same order
        // as files.
        for (int i=0;i<files.size();i++){
           File file=new File(files.get(i));
            // Removes "-" from each name so it cannot clash with the separator. For example,
            // "/a/img-1.jpg" becomes "img1.jpg".
            String appendFileName=file.getName().replace("-","");
            if (i==files.size()-1){
                fileNameList.append(appendFileName);
            }else {
                fileNameList.append(appendFileName+"-");
            }
        }

        // The joined ids and names are sent as extra fields next to the uploaded files.
        params.put("ids", idList);
        params.put("fileNames", fileNameList);

        // Uses the Raw list upload. The result is ignored.
        postFileListRaw("applyForReturnOrder", "health", files, params, callback);
    }

    /**
     * 上传图片
     *
     * @param uploadPath 文件路径
     * @param fileName 文件名
     * @param callback 文件上传回调
     * @throws Exception 服务器错误
     */
    public JSONObject uploadPicJson(String uploadPath, String fileName, ConsultCallback callback) throws Exception {
        // The single path is wrapped in a one-element list so it can use the Raw list upload.
        JSONObject params = new JSONObject();
        params.put("fileName", fileName);
        List<String> files = new ArrayList<>();
        files.add(uploadPath);
        Object valObj = postFileListRaw("uploadPic", "health", files, params, callback);
        // Only a JSON object result is accepted, and it is returned as is.
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        return (JSONObject) valObj;
    }


    /**
     * 提交订单评论
     *
     * @param comments 评论列表
     * @param orderId 订单ID
     * @throws Exception 服务端异常
     */
    public void submitOrderComments(List<Evaluation> comments,Long orderId) throws Exception {
        // comments must not be null. Each Evaluation writes itself into its own JSONObject.
        JSONObject params = new JSONObject();
        JSONArray jsonArray =new JSONArray();
        for (int i=0;i<comments.size();i++){
            Evaluation comment=comments.get(i);
            JSONObject jsonObject=new JSONObject();
            comment.toJson(jsonObject);
            jsonArray.put(jsonObject);
        }
        // The array goes out as "cmtList" and the order id as "id".
        params.put("cmtList", jsonArray);
        params.put("id", orderId);
        callService("cmtOrderDetail", "health", params);
    }


    /**
     * 提交身份证图片
     *
     * @throws Exception 服务端异常
     */
    public void submitIdCard(String front,String back,Long orderId) throws Exception {
        // Sends the two given strings as "pic1" and "pic2". No files are uploaded by this call.
        JSONObject params = new JSONObject();
        params.put("pic1", front);
        params.put("pic2", back);
        params.put("orderId", orderId);
        callService("updateCardPic", "health", params);
    }

    /**
     * Writes the server's id, discounted amount and number back into order, using the same
     * rounding as addGuestOrder. For example, amount 60 with coupon 0.5 is stored as 59.5. Missing
     * keys default to 0 or "".
     */
    public void addDrugOrderByCon(OrderInfo order) throws Exception {
        if (order == null) {
            throw new IllegalArgumentException("参数错误");
        }
        JSONObject params = new JSONObject();
        order.toJson(params);
        Object valObj = callService("addDrugOrderByCon", "appTwo", params);
        if (!(valObj instanceof JSONObject)) {
            throw new Exception("解析数据失败");
        }
        order.setOrderId(((JSONObject) valObj).optLong("orderId", 0));
        order.setOrderAmount(Double.parseDouble(String.format("%.2f", ((JSONObject) valObj).optDouble("orderAmount", 0) - ((JSONObject) valObj).optDouble("couponPrice", 0))));
        order.setOrderNo(((JSONObject) valObj).optString("orderNo", ""));
    }
}
