/*
 * Gathers message groups from two sources in the background. The first is doctor consultation
 * groups, fetched only when logged in. The second is message groups for the user's region id,
 * which is captured on the UI thread in onPreExecute. A failure in either fetch goes into the
 * single exception field, and a later failure overwrites an earlier one. On the UI thread the task
 * frees the activity's unreadTask slot, stops the message fragment's refresh, optionally shows the
 * error, then shows whatever lists arrived and sums their unread counts into the badge.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;

import com.welvidex.gophar.ui.message.PushReceiver;
import com.welvidex.message.GroupInfo;

import java.util.List;

class LoadMessagesTask extends AsyncTask<Void, Integer, List<GroupInfo>> {
    final MainActivity activity;
    final boolean showErrors;
    Exception exception;
    /**
     * Stays null when there is no user info, and is then passed as null to getMessageGroups.
     */
    String userId = null;
    List<GroupInfo> doctorMessages;

    LoadMessagesTask(MainActivity activity, boolean showErrors) {
        this.activity = activity;
        this.showErrors = showErrors;
    }

    @Override
    protected List<GroupInfo> doInBackground(Void... params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(List<GroupInfo> groupInfoList2) {
        onMessagesLoaded(groupInfoList2);
    }

    @Override
    protected void onPreExecute() {
        // Read on the UI thread before doInBackground starts, so the background step uses only the
        // captured id.
        if (activity.getLoginInfo().getUserInfo() != null) {
            userId = activity.getLoginInfo().getUserInfo().getRegionIdReal();
        }
    }

    protected List<GroupInfo> loadMessages(Void... params) {
        try {
            // A failure in this fetch does not stop the second one; doctorMessages then stays
            // null.
            if (activity.getLoginInfo().isLoggedIn())
                doctorMessages = activity.getTxtConsultClient().getGroups();
        } catch (Exception e) {
            exception = e;
        }
        try {
            return activity.getMessageClient().getMessageGroups(userId);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    protected void onMessagesLoaded(List<GroupInfo> groupInfoList) {
        super.onPostExecute(groupInfoList);

        activity.unreadTask = null;
        activity.messageFragment.stopRefresh();

        // Only the last stored exception is shown, and only when the task was created with
        // showErrors true.
        if (exception != null && showErrors) {
            activity.showCrouton(exception.getMessage(), 1000);
        }

        // 两个来源都没有结果时不做处理
        if (groupInfoList == null && doctorMessages == null) {
            return;
        }

        // With both lists present, the doctor groups are appended to the region groups, and the
        // combined list is shown and counted. For example, unread counts 2 and 3 in one list and 4
        // in the other give a badge of 9.
        if (groupInfoList != null && doctorMessages != null) {
            groupInfoList.addAll(doctorMessages);
            activity.messageFragment.setMessages(groupInfoList);

            int unreadCount = 0;
            for (GroupInfo groupInfo : groupInfoList) {
                unreadCount += groupInfo.getUnreadCount();
            }
            activity.updateUnreadBadge(unreadCount);
            PushReceiver.consultReceived = false;
            PushReceiver.disableNotifications();
        } else if (groupInfoList == null && doctorMessages != null) {
            activity.messageFragment.setMessages(doctorMessages);

            int unreadCount = 0;
            for (GroupInfo groupInfo : doctorMessages) {
                unreadCount += groupInfo.getUnreadCount();
            }
            activity.updateUnreadBadge(unreadCount);

            PushReceiver.consultReceived = false;
        } else if (groupInfoList != null && doctorMessages == null) {
            int unreadCount = 0;
            for (GroupInfo groupInfo : groupInfoList) {
                unreadCount += groupInfo.getUnreadCount();
            }
            activity.updateUnreadBadge(unreadCount);

            activity.messageFragment.setMessages(groupInfoList);
            PushReceiver.disableNotifications();
        }
    }
}
