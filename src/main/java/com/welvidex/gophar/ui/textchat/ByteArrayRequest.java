package com.welvidex.gophar.ui.textchat;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * The app's own request for raw bytes (the text consult's voice clips): GET the url, hand the body to the listener.
 */
class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    ByteArrayRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is passed on unparsed, with cache headers from the response, so Volley may
        // serve a cached clip.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Runs on Volley's delivery thread, which is the main thread by default.
        listener.onResponse(response);
    }
}
