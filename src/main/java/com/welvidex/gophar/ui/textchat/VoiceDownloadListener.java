/*
 * Volley success callback for a voice download: writes the received bytes to a temporary audio
 * file and plays it.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.Response;

class VoiceDownloadListener implements Response.Listener<byte[]> {
    final ConsultByTextActivity.MessageAdapter owner;
    VoiceDownloadListener(ConsultByTextActivity.MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(byte[] response) {
        // The file must be saved first because playback takes the path that saveTempAudio returns.
        String path = owner.saveTempAudio(response);
        owner.playAudioFile(path);
    }
}
