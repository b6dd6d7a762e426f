/*
 * Sends one OrderStatistics object through the service's session on a worker thread. Any exception
 * is caught and kept in error rather than thrown, and the task has no main-thread completion step.
 */
package com.welvidex.gophar.service;

import android.os.AsyncTask;

import com.welvidex.model.OrderStatistics;

/**
 * 消息发送线程
 */
class SendMessageTask extends AsyncTask<Void, Void, Void> {

    final ConsultService service;
    final OrderStatistics message;

    Exception error;

    SendMessageTask(ConsultService service, OrderStatistics message) {
        this.service = service;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            service.getSession().sendOrderStatistics(message);
        }
        catch (Exception e) {
            error = e;
        }
        return null;
    }
}
