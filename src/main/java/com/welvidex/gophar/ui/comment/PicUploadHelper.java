/*
 * Uploads a list of images as soon as it is constructed and reports the final list of image URLs
 * through UploadCallback. Paths that already start with http are kept as they are. Every other
 * path gets its own SingleImageUploadTask on a fresh thread pool, and each success adds the
 * returned URL. onComplete fires when the URL count reaches the input count, so URLs end up in
 * completion order rather than input order.
 */
package com.welvidex.gophar.ui.comment;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.api.GopharClient;
import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.textchat.UploadProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

//专用图片上传助手类
public class PicUploadHelper implements
        ConsultCallback,
        UploadProgressDialog.CancelListener {

    /**
     * The most recently started task. A successful upload clears it, and notifyCancel cancels it
     * along with every task in loadTasks.
     */
    AsyncTask loadTask;
    List<AsyncTask> loadTasks = new ArrayList<AsyncTask>();
    public interface UploadCallback {

        void onError(String msg);

        void onComplete( List<String> uploadedUrls);
    }

    private Activity activity;

    //保存将要上传的图片
    List<String> pathList = new ArrayList<String>();

    //已经上传完成的图片
    List<String> uploadedUrls = new ArrayList<String>();


    GopharClient uploadService;
    UploadCallback callback;
    private UploadProgressDialog uploader;
    private int nextIndex = 0;
    private int step=1;

    public PicUploadHelper(Activity activity,GopharClient uploadService, List<String> pathImages, UploadCallback callback) {
        this.activity=activity;
        this.uploadService = uploadService;
        this.pathList = pathImages;
        this.callback = callback;
        startUpload();
    }

    @Override
    public void onStatusChanged(int mode) {

    }

    @Override
    public void onResult(int mode, final int images, int pagesPerImage, String pictureUrl) {

    }

    @Override
    public void notifyCancel() {
        // Cancels every upload started by startUpload, then forgets them.
        for (AsyncTask task : loadTasks) {
            task.cancel(true);
        }
        loadTasks.clear();
        if(loadTask!=null) {
            loadTask.cancel(true);
            loadTask =null;
        }
    }

    //上传图片
    private void startUpload() {
        uploader = new UploadProgressDialog(activity);
        uploader.setCancelListener(this);
        if(pathList.size()==0){
            // An empty list completes at once, before the constructor returns.
            callback.onComplete(uploadedUrls);
        }else {
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                // Empty and non-http paths are treated as local files to upload.
                if (TextUtils.isEmpty(path)||!path.startsWith("http")) {
                    loadTask = uploadFile(path);
                    loadTasks.add(loadTask);
                }else {
                    uploadedUrls.add(path);
                    // If every path is already a URL, onComplete fires here exactly once.
                    if (uploadedUrls.size() == pathList.size()) {
                        callback.onComplete(uploadedUrls);
                        break;
                    }
                }
            }
        }
    }

    private AsyncTask uploadFile( String path) {
        SingleImageUploadTask uploadTask= new SingleImageUploadTask(this,path);
        // Each file runs on its own newly created executor, so uploads proceed in parallel.
        uploadTask.executeOnExecutor(Executors.newCachedThreadPool());
        return uploadTask;
    }
}
