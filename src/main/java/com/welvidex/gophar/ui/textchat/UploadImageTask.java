/*
 * Uploads an image message in the background and mirrors its progress and outcome on the message's
 * row. The client calls UploadProgressListener, which calls reportProgress, so onProgressUpdate
 * runs on the main thread and stores the percent on the message. The text view is changed only
 * while its tag still equals this task's tag, so a view carrying another tag is left alone. Image
 * progress and badge count are always updated.
 */
package com.welvidex.gophar.ui.textchat;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.zunyiyun.R;

class UploadImageTask extends AsyncTask<Void, Integer, Void> {
    final ConsultByTextActivity activity;
    final String tag;
    final ChatMessage message;
    Exception error;
    ConsultCallback listener = new UploadProgressListener(this);

    UploadImageTask(ConsultByTextActivity activity, String tag, ChatMessage message) {
        this.activity = activity;
        this.tag = tag;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getTxtConsultClient().sendImage(activity.businessId, tag,
                    activity.consultation.getConsultInfo().getDocAccount(), listener);

        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    // 供上传回调发布进度
    void reportProgress(int progress) {
        publishProgress(progress);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        message.setImageProgress(values[0]);
        // The status text becomes the fixed prefix followed by the percent, so a value of 40 shows
        // the prefix then 40%.
        if (message.getTextView() != null && message.getTextView().getTag().equals(tag)) {
            message.getTextView().setText("\u53d1\u9001\u4e2d..." + values[0] + "%");
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.imageTasks.remove(this);
        activity.imageSendTask = null;
        if (error != null) {
            if (message.getTextView() != null && message.getTextView().getTag().equals(tag)) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_fail);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                message.getTextView().setCompoundDrawables(drawable, null, null, null);
                message.getTextView().setTextColor(activity.getResources().getColor(R.color.red_04));
                message.getTextView().setText("\u53d1\u9001\u5931\u8d25");
            }
            // The badge count is set even when the text view check fails, so the message itself
            // still keeps the outcome.
            message.setBadgeCount(ChatMessage.SEND_FAILED);
        } else {
            if (message.getTextView() != null && message.getTextView().getTag().equals(tag)) {
                message.getTextView().setCompoundDrawables(null, null, null, null);
                message.getTextView().setTextColor(activity.getResources().getColor(R.color.gray_24));
                message.getTextView().setText("");
            }
            message.setBadgeCount(ChatMessage.STATE_ACTIVE);
        }
    }
}
