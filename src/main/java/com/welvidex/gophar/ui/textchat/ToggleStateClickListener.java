/*
 * Dialog button handler that marks a chat message as read and sets its badge state. Message type 3
 * gets STATE_MAX and every other type gets STATE_IDLE.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

import com.welvidex.client.upload.ChatMessage;

class ToggleStateClickListener implements DialogInterface.OnClickListener {
    final ConsultByTextActivity activity;
    final ChatMessage item;

    ToggleStateClickListener(ConsultByTextActivity activity, ChatMessage item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is taken out of the message collection before it is changed and added back
        // afterwards. The adapter is then refreshed so the list redraws with the new state.
        activity.messages.remove(item);
        item.setUnread(false);
        if (item.getMsgType() == 3) {
            item.setBadgeCount(ChatMessage.STATE_MAX);
        } else {
            item.setBadgeCount(ChatMessage.STATE_IDLE);
        }
        activity.messages.add(item);
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
