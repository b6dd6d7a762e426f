/*
 * Uploads a local avatar file to a file server in the background, then sends the returned file
 * path to the server as user info and gets back the avatar url. On success the screen shows that
 * url and the login info is updated and saved; a failure in either step shows one generic toast.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

import com.welvidex.gophar.util.FastDfsClient;

class UploadAvatarTask extends AsyncTask<Void, Void, String>{

    final InformationActivity activity;

    Exception error;

    final String avatarPath;

    String uploadUrl = null;

    UploadAvatarTask(InformationActivity activity, String avatarPath) {
        this.activity = activity;
        this.avatarPath = avatarPath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = null;
        try {
            // Host and port come from the net config server entry with id 6, and the port is
            // turned into a string for the upload call.
            String fastPath = FastDfsClient.uploadFile(activity, this.avatarPath,
                    activity.getNetConfig().findServerById(6).getIp(),
                    activity.getNetConfig().findServerById(6).getPort() + "");
            url = activity.getAppClient().submitUserInfo(7, fastPath);
        } catch (Exception e) {
            error = e;
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        // The dialog is closed and the task reference cleared on both outcomes, so another upload
        // can be started.
        activity.uploadDialog.dismiss();
        activity.uploadTask = null;
        if (error == null) {
            activity.onAvatarUploaded();
            activity.showAvatar(url);
            activity.userInfo.setAvatar(url);
            activity.getLoginInfo().setUserInfo(activity.userInfo);
            activity.getLoginInfo().savePrefs();
        }else{
            activity.toastShortInfo("头像上传失败，请稍后重试");
        }
    }
}
