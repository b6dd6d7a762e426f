/*
 * Builds URLs from one host, port and service path, and sends JSON bodies by HTTP POST, returning
 * the reply as a UTF-8 string. getFullUrl is where every relative path becomes absolute, and
 * toUrl, post and the page, pay and image helpers all go through it. post opens the connection,
 * writes the body, checks the status and hands the stream to readResponse. Subclasses build their
 * request formats on callService or post, and file uploads go to ImageUploadUtil along with this
 * client.
 */
package com.welvidex.api;

import android.os.Build;
import android.text.TextUtils;

import com.welvidex.client.upload.ConsultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务访问基类：地址、JSON请求、文件上传
 */
public class BaseServiceClient {
    private String host;
    private int port;
    private String path;
    private int serverType;

    public BaseServiceClient(String host, int port, String path, int serverType) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.serverType = serverType;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    protected Object callService(String actionName, String serviceName, JSONObject params) throws Exception {
        // The path is service and action joined as service!action.action, so user and login give
        // user!login.action; null params send an empty body.
        return post(String.format("%s!%s.action", serviceName, actionName), params != null ? params.toString() : null);
    }

    // 以"/"开头的路径相对服务器根目录，否则相对服务路径
    public String getFullUrl(String relativePath) {
        // Ports 443 and 8443 mean https and any other port http; an empty path leaves the base at
        // the server root, otherwise it ends with the path and a slash so relative names resolve
        // beneath it.
        String scheme = port == 443 || port == 8443 ? "https" : "http";
        String base = scheme + "://" + host + ":" + port + "/" + (TextUtils.isEmpty(path) ? "" : path + "/");
        try {
            // Standard URL resolution: with path svc, a relative x becomes /svc/x while /x stays
            // /x at the root, and null resolves to the base itself. If resolution throws, the two
            // strings are simply joined.
            return new URL(new URL(base), relativePath == null ? "" : relativePath).toString();
        } catch (Exception e) {
            return base + relativePath;
        }
    }

    public URL toUrl(String relativePath) throws Exception {
        return new URL(getFullUrl(relativePath));
    }

    public String getPageUrl(String page) {
        return getFullUrl(page);
    }

    public String getPayUrl(String page) {
        return getFullUrl(page);
    }

    // 图片或文件的地址：完整地址原样返回，否则为本服务器上的文件
    public String getImageUrl(String key, int size) {
        // Null, empty and already absolute http or https keys come back unchanged.
        if (TextUtils.isEmpty(key) || key.startsWith("http://") || key.startsWith("https://"))
            return key;
        return getFullUrl(key);
    }

    protected String getDeviceType() {
        return Build.MODEL;
    }

    protected String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    protected String post(String relativePath, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) toUrl(relativePath).openConnection();
        try {
            // 30 second limits on both connect and read, so a stalled server fails the call
            // instead of blocking it.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream os = conn.getOutputStream();
            if (body != null) os.write(body.getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            // Any status outside 200 through 300 becomes a generic failure, and the body is not
            // read.
            if (code < 200 || code > 300)
                throw new Exception("连接服务失败");
            return readResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    protected String readResponse(HttpURLConnection conn) throws Exception {
        InputStream is = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    protected String uploadFile(String relativePath, String filePath, JSONObject params, ConsultCallback callback) throws Exception {
        return ImageUploadUtil.uploadImage(this, relativePath, filePath, params, callback);
    }

    protected String uploadFiles(String relativePath, List<String> files, JSONObject params, ConsultCallback callback) throws Exception {
        return ImageUploadUtil.uploadImages(this, relativePath, files, params, callback);
    }

    protected String uploadFileList(String relativePath, List<String> files, JSONObject params, ConsultCallback callback) throws Exception {
        return ImageUploadUtil.uploadFiles(this, relativePath, files, params, callback);
    }
}
