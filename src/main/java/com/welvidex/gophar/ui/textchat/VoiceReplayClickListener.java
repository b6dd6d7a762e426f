/*
 * Click handler on a VoiceLeftHolder voice message that toggles playback. It shows the row's
 * animated voice icon, gives that animation to the VoiceItem, then either stops the current voice
 * through the adapter's stopVoiceItem or starts this message through playVoice. The flow matches
 * VoicePlayClickListener except for the side of the bar text that gets the icon.
 */
package com.welvidex.gophar.ui.textchat;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.zunyiyun.R;

class VoiceReplayClickListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultByTextActivity.MessageAdapter.VoiceLeftHolder holder;
    final ConsultByTextActivity.MessageAdapter.VoiceItem player;
    final ChatMessage message;
    VoiceReplayClickListener(ConsultByTextActivity.MessageAdapter owner, ConsultByTextActivity.MessageAdapter.VoiceLeftHolder holder,
                             ConsultByTextActivity.MessageAdapter.VoiceItem player, ChatMessage message) {
        this.owner = owner;
        this.holder = holder;
        this.player = player;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.voiceIcon.setVisibility(View.VISIBLE);
        // Puts the empty voice icon on the left-hand side of the bar text.
        holder.barText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_01_empty,0,0,0);
        // Casting requires the voiceIcon drawable to be an AnimationDrawable; anything else throws
        // here.
        AnimationDrawable d = (AnimationDrawable) holder.voiceIcon.getDrawable();
        player.setAnimation(d);
        // Example: while playing, or with an empty key, a tap stops playback; otherwise playback
        // starts only when the message content is not empty.
        if(player.isPlaying() || TextUtils.isEmpty(player.getKey())){
            owner.stopVoiceItem(message.getContent(), player.getDirection());
        }else{
            if(!TextUtils.isEmpty(message.getContent())){
                owner.playVoice(message.getContent());
            }
        }
    }
}
