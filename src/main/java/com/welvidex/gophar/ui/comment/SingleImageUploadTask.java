/*
 * Uploads one local image for PicUploadHelper and records the returned URL on the UI thread. Once
 * the owner's URL list is as long as its path list, the owner's callback completes.
 */
package com.welvidex.gophar.ui.comment;

import android.os.AsyncTask;

import java.io.File;

import org.json.JSONObject;

class SingleImageUploadTask extends AsyncTask<Void,Void,Object>{
    final PicUploadHelper owner;
    final String path;

    Exception error;
    File file;
    String fileName;


    SingleImageUploadTask(PicUploadHelper owner,String path) {
        this.owner = owner;
        this.path=path;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The file name is taken on the UI thread before the background upload.
        file=new File(path);
        fileName=file.getName();
    }

    @Override
    protected Object doInBackground(Void... params) {
        return uploadInBackground(params);
    }

    protected Object uploadInBackground(Void... params) {
        JSONObject obj=null;
        try {
            // The helper is passed as the ConsultCallback, so its empty onResult receives progress
            // reports.
            obj= owner.uploadService.uploadPicJson(path,fileName, owner);
        }catch (Exception e) {
            error = e;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object o) {
        // optString yields an empty string when picPath is absent, and that is still counted. Each
        // failing task calls onError separately.
        if(error==null) {
            owner.loadTask =null;
            JSONObject json = (JSONObject) o;
            String imgUrl = json.optString("picPath");
            //上传完成
            owner.uploadedUrls.add(imgUrl);
            if(owner.uploadedUrls.size()==owner.pathList.size()){
                owner.callback.onComplete( owner.uploadedUrls);
            }
        }else {
            owner.callback.onError(error.getMessage());
        }
    }
}
