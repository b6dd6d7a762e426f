/*
 * Fetches the message list on a background thread. On the UI thread it then hides the loading
 * indicators, shows or hides the empty view, writes the count into the title and hands the list to
 * the adapter. The login token is read in onPreExecute before the fetch, and any exception from
 * the fetch is stored in error and shown instead of the list.
 */
package com.welvidex.gophar.ui.message;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.message.MessageInfo;

import java.util.List;

/**
 * 加载消息列表的任务
 */
class LoadMessagesTask extends AsyncTask<Void, Void, List<MessageInfo>> {
    final MessageListActivity activity;
    final long messageId;
    Exception error;
    String token = null;

    LoadMessagesTask(MessageListActivity activity, long messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    protected List<MessageInfo> doInBackground(Void... voids) {
        List<MessageInfo> messages = null;
        try {
            // messageId is passed to getMessages together with the token, which is null when no
            // user is signed in.
            messages = activity.getMessageClient().getMessages(messageId, token);
        } catch (Exception e) {
            error = e;
        }
        return messages;
    }

    @Override
    protected void onPostExecute(List<MessageInfo> messageInfos) {
        onMessagesLoaded(messageInfos);
    }

    @Override
    protected void onPreExecute() {
        if (activity.getLoginInfo().getUserInfo() != null) {
            token = activity.getLoginInfo().getToken();
        }
    }

    protected void onMessagesLoaded(List<MessageInfo> messageInfos) {
        super.onPostExecute(messageInfos);

        activity.loadTask = null;
        activity.progressBar.setVisibility(View.GONE);
        // The loading indicators are reset before the outcome is checked, so they also stop on
        // failure.
        activity.refreshLayout.setRefreshing(false);

        if (error != null) {
            activity.showCrouton(error.getMessage(), 1000);
        } else {
            if (messageInfos == null || messageInfos.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);

            } else {

                activity.emptyView.setVisibility(View.GONE);
            }

            // e.g. 12 messages and no custom title give the title 消息 (12条).
            activity.pageNumber = messageInfos.size();
            activity.titleView.setTitleWithLeftImage((activity.title == null ? "消息" : activity.title) + " (" + activity.pageNumber + "条)", activity);

            activity.adapter.setMessages(messageInfos);
        }
    }

}
