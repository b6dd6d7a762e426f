/*
 * Loads one page of chat messages from startId and prepends it to the activity's message list, so
 * each older page sits above the rows already shown. The first page (startId 0) also decides
 * whether the evaluate button appears. On error the header is hidden and the message is toasted.
 */
package com.welvidex.gophar.ui.textchat;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.welvidex.client.upload.ChatMessage;

import java.util.List;

class LoadHistoryTask extends AsyncTask<Void, Void, List<ChatMessage>> {
    final ConsultByTextActivity activity;
    final long startId;
    final int pageSize;
    Exception error;

    LoadHistoryTask(ConsultByTextActivity activity, long startId, int pageSize) {
        this.activity = activity;
        this.startId = startId;
        this.pageSize = pageSize;
    }

    @Override
    protected List<ChatMessage> doInBackground(Void... params) {
        List<ChatMessage> result = null;
        try {
            result = activity.getTxtConsultClient().getMessages(activity.businessId, startId, pageSize);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<ChatMessage> messages) {
        super.onPostExecute(messages);
        activity.historyTask = null;
        if (error != null) {
            activity.hideHeader();
            activity.toastShortInfo(error.getMessage());
        } else {
            // A short page, for example 7 messages when pageSize is 20, sets pendingCount to 7 and
            // turns off autoScrollEnabled.
            if (messages.size() < pageSize) {
                activity.pendingCount = messages.size();
                activity.autoScrollEnabled = false;
            }
            // 首页没有类型 6 的消息时显示评价按钮
            if (startId == 0 && messages != null) {
                boolean hasEvaluated = false;
                for (ChatMessage msg : messages) {
                    if (msg.getMsgType() == 6) {
                        hasEvaluated = true;
                        break;
                    }
                }
                // Besides having no type 6 message, the consult status must be positive for the
                // button to show.
                if (!hasEvaluated && activity.consultation.getConsultInfo().getStatus() > 0) {
                    activity.evaluateButton.setVisibility(View.VISIBLE);
                }
            }

            // Transcript mode is off while rows are inserted at index 0, so the list does not jump
            // to the bottom on notifyDataSetChanged. Always-scroll is restored after the selection
            // is posted.
            activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            activity.messages.addAll(0, messages);
            activity.adapter.notifyDataSetChanged();
            activity.hideHeader();
            // Posted so it runs after the list handles the change. With 20 rows inserted it
            // selects row 20, the first row that was on screen before.
            new Handler().post(new ScrollToBottomRunnable(this, messages));
            activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }
}
