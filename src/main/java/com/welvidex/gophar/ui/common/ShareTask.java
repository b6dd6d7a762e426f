/*
 * Reports a share to the server off the main thread. It reads the target URL and share type from
 * the ShareConfig singleton, passes them to the main client's submitShare, and stores any
 * exception in lastException. onPostExecute runs on the main thread and clears the receiver's
 * shareTask so another report can start.
 */
package com.welvidex.gophar.ui.common;

import android.os.AsyncTask;

import com.welvidex.gophar.MyApplication;
import com.welvidex.share.ShareConfig;

/**
 * 分享接口调用异步任务
 */
class ShareTask extends AsyncTask<Void, Void, Void> {
    final ShareReceiver receiver;       //分享接收对象
    Exception lastException;            //最后一个异常

    ShareTask(ShareReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * 在后台线程中调用分享接口
     *
     * @param voids
     * @return null
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            MyApplication application = (MyApplication) receiver.context.getApplicationContext();
            application.getMainClient().submitShare(ShareConfig.getInstance().getTargetUrl(),ShareConfig.getInstance().getShareType());
        } catch (Exception e) {
            lastException = e;
        }
        return null;
    }

    /**
     * 清空分享任务对象，以示新的分享任务可以执行了
     *
     * @param aVoid null
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        receiver.shareTask = null;
    }
}
