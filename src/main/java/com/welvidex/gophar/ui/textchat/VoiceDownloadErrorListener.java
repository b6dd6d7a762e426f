/*
 * Volley error callback for the adapter's voice download that does nothing, so a failed download
 * plays no audio and shows nothing.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoiceDownloadErrorListener implements Response.ErrorListener {
    final ConsultByTextActivity.MessageAdapter owner;
    VoiceDownloadErrorListener(ConsultByTextActivity.MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
