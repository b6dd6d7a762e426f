/*
 * Carries encoded media over UDP. start opens the client and launches a receive thread that runs
 * run(); send forwards data only while running; stop clears runFlag, closes the client and joins
 * the thread. Each incoming packet is classed as audio or video by its second byte and passed to
 * the callback.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.MediaType;

public class UdpStream implements MediaStream, Runnable {

    private static final String TAG = "UdpStream";
    private MediaStream.Callback callback;
    private UdpClient client;
    private boolean runFlag;
    private Thread thread;
    /**
     * Counts consecutive send failures, so only the first ten in a row are logged; a successful
     * send resets it to 0.
     */
    private int sendErrorCount = 0;

    public UdpStream(Callback callback, String host, int port) {
        this.callback = callback;

        client = new UdpClient(host, port);
    }

    @Override
    public void release() {

    }

    @Override
    public boolean start() {

        if (!client.open() ) {
            Log.e(TAG, String.format("打开udp失败"));
            return false;
        }

        // runFlag must be true before the thread starts, or the receive loop would exit at once.
        runFlag = true;
        sendErrorCount = 0;
        thread = new Thread(this);
        thread.start();
        return true;
    }

    @Override
    public void stop() {
        // Clearing runFlag first lets the receive loop end at its next check instead of polling
        // again.
        runFlag = false;
        client.close();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        thread = null;
    }

    @Override
    public boolean send(byte[] codecData, int index, int length, int mediaType) {
        // Data is refused before start has succeeded and after stop.
        if (!runFlag)
            return false;


        if (!client.send(codecData, index, length)) {
            if (sendErrorCount++ < 10)
                Log.e(TAG, String.format("发送数据错误:%d，seize%d",  sendErrorCount, length));
            return false;
        }

        sendErrorCount = 0;
        return true;
    }

    @Override
    public void run() {
        // One 102400-byte buffer is reused for every packet, and the callback gets this same
        // array, so anything it keeps past the call must be copied.
        byte[] buffer = new byte[100 * 1024];
        int errorCount = 0;
        while (runFlag) {
            int recvSize = client.recv(buffer, 0, buffer.length);
            // A non-positive receive size counts as no data, and the 10 ms sleep keeps the loop
            // from spinning.
            if (recvSize <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Packets of four bytes or fewer are rejected. For longer packets, byte 1 picks
                // the media type: a value equal to CodecType.OPUS goes out as AUDIO and
                // CodecType.VP8 as VIDEO. Other values are only logged, at most ten times in a
                // row.
                if(recvSize > 4) {
                    if(buffer[1] == CodecType.OPUS) {
                        if (callback != null) {
                            callback.onStreamData(buffer, 0, recvSize, MediaType.AUDIO);
                        }
                        errorCount = 0;
                    } else if(buffer[1]  == CodecType.VP8) {
                        if (callback != null) {
                            callback.onStreamData(buffer, 0, recvSize, MediaType.VIDEO);
                        }
                        errorCount = 0;
                    } else {
                        if (errorCount++ < 10) {
                            Log.e(TAG, String.format("接收udp数据错误，codecType%d", buffer[1]));
                        }
                    }
                } else {
                    if (errorCount++ < 10) {
                        Log.e(TAG, String.format("接收udp数据错误，recvSize%d", recvSize));
                    }
                }

            }
        }
    }
}
