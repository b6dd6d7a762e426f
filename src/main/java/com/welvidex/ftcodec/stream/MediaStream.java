/*
 * Contract for a media transport that is started, sent on and stopped, with received data passed
 * to a Callback tagged by media type.
 */
package com.welvidex.ftcodec.stream;

public interface MediaStream {
    public interface Callback {
        void onStreamData(byte[] data, int offset, int len, int mediaType);
    }

    boolean start();

    void stop();

    boolean send(byte[] data, int offset, int len, int mediaType);

    void release();
}
