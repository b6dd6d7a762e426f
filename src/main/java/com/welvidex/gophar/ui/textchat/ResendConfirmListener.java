/*
 * When a resend is confirmed, moves the message to the end of the chat list, clears its unread
 * flag and badge count, and refreshes the list.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

import com.welvidex.client.upload.ChatMessage;

class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ConsultByTextActivity activity;
    final ChatMessage message;

    ResendConfirmListener(ConsultByTextActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 移除消息以使得消息可以排到列表最后
        activity.messages.remove(message);
        // The send tasks record their outcome in the badge count, so setting 0 overwrites any
        // SEND_FAILED mark.
        message.setUnread(false);
        message.setBadgeCount(0);
        activity.messages.add(message);
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
