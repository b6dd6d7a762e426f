package com.welvidex.gophar.ui.textchat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HistoryErrorListener implements Response.ErrorListener {
    final ConsultByTextActivity.MessageAdapter owner;
    HistoryErrorListener(ConsultByTextActivity.MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
