/*
 * Sends a text message to the consult's doctor in the background, then shows the outcome on the
 * message's row. When it completes, it removes itself from textTasks and clears textSendTask. It
 * then either shows the fail icon, red status text and SEND_FAILED, or clears the icon and text
 * and sets STATE_ACTIVE.
 */
package com.welvidex.gophar.ui.textchat;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.zunyiyun.R;

class SendMessageTask extends AsyncTask<Void, Void, Void> {
    final ConsultByTextActivity activity;
    final String content;
    final ChatMessage message;
    Exception error;

    SendMessageTask(ConsultByTextActivity activity, String content, ChatMessage message) {
        this.activity = activity;
        this.content = content;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Needs the consult info to be loaded, since the doctor's account is read from it on
            // the worker thread.
            activity.getTxtConsultClient().sendText(activity.businessId, content,
                    activity.consultation.getConsultInfo().getDocAccount());
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.textTasks.remove(this);
        activity.textSendTask = null;
        if (error != null) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_fail);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setBounds with the minimum size is required because setCompoundDrawables draws the
            // drawable only within bounds already set on it.
            message.getTextView().setCompoundDrawables(drawable, null, null, null);
            message.getTextView().setTextColor(activity.getResources().getColor(R.color.red_04));
            message.getTextView().setText("\u53d1\u9001\u5931\u8d25");
            message.setBadgeCount(ChatMessage.SEND_FAILED);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_ok);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            message.getTextView().setCompoundDrawables(null, null, null, null);
            message.getTextView().setTextColor(activity.getResources().getColor(R.color.gray_24));
            message.getTextView().setText("");
            message.setBadgeCount(ChatMessage.STATE_ACTIVE);
        }
    }
}
