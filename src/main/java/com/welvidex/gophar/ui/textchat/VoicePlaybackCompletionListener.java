/*
 * MediaPlayer completion callback that calls the adapter's stopVoiceItem with the path and
 * position captured when playback began.
 */
package com.welvidex.gophar.ui.textchat;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
    final ConsultByTextActivity.MessageAdapter owner;
    final String path;
    final int position;
    VoicePlaybackCompletionListener(ConsultByTextActivity.MessageAdapter owner, String path, int position) {
        this.owner = owner;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Same stop call the voice click listeners use, so a finished clip ends up in the same
        // state as one stopped by a tap.
        owner.stopVoiceItem(path, position);
    }
}
