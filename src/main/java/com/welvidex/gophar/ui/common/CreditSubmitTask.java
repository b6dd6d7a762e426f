/*
 * Fetches credit for an activity off the main thread. doInBackground calls the app client's
 * getCredit and stores any exception in lastException instead of throwing. onPostExecute runs on
 * the main thread and clears the activity's getCreditTask so another fetch can start.
 */
package com.welvidex.gophar.ui.common;

import android.os.AsyncTask;

/**
 * 获取积分任务
 */
class CreditSubmitTask extends AsyncTask<Void, Void, Void> {
    final BaseActivity activity;       //任务所属界面
    Exception lastException;            //最后一个异常

    CreditSubmitTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 在后台线程中调用获取积分接口
     *
     * @param voids
     * @return null
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().getCredit();
        } catch (Exception e) {
            lastException = e;
        }
        return null;
    }

    /**
     * 清空获取积分任务对象，以示新的任务可以执行了
     *
     * @param aVoid null
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        activity.getCreditTask = null;
    }
}
