/*
 * Media transport over a RakNet NAT-traversal connection. start opens the connection to targetId
 * using ip and port, then starts a thread running run, which polls for received packets and passes
 * them to the callback as audio or video by their codec byte. send uses an unreliable channel for
 * OPUS and a part-reliable one for VP8. stop closes the connection and joins the thread, and
 * release frees the RakNet instance.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.MediaType;
import com.welvidex.ftraknet.RakNet;

public class PenetrationStream implements MediaStream, Runnable {
    private static final String TAG = "PenetrationStream";

    private final MediaStream.Callback callback;
    private final OnConnectListener onConnectListener;
    private Thread thread;
    private RakNet rakNet = new RakNet();
    private boolean runFlag;

    private final String ip;
    private final int port;
    private final String targetId;

    public interface OnConnectListener {
        void onFail(int error);
    }

    public PenetrationStream(MediaStream.Callback callback, String ip, int port, String targetId, OnConnectListener listener) {
        this.callback = callback;
        this.ip = ip;
        this.port = port;
        this.targetId = targetId;
        onConnectListener = listener;

        rakNet.create(0);

    }

    @Override
    public void release() {
        if (rakNet != null) {
            rakNet.release();
            rakNet = null;
        }
    }

    @Override
    public boolean start() {
        boolean result = true;
        do {
            // A second start while running returns false without reconnecting.
            if (runFlag) {
                result = false;
                break;
            }

            rakNet.openNatConnect(targetId, ip, port);
            runFlag = true;

            thread = new Thread(this);
            thread.start();
        } while (false);
        return result;
    }

    @Override
    public void stop() {
        // Clearing runFlag ends run's loop, and join waits for it, so no callback fires after stop
        // returns.
        if (runFlag) {
            rakNet.closeNatConnect();
            runFlag = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
    }

    @Override
    public boolean send(byte[] data, int offset, int len, int mediaType) {
        boolean result = true;
        do {
            if (runFlag) {
                // mediaType is compared against codec type constants; any other type, or a stopped
                // stream, returns false. A nonzero RakNet return counts as success.
                if (mediaType == CodecType.OPUS) {
                    result = rakNet.unreliableSend(data, offset, len) != 0;
                } else if (mediaType == CodecType.VP8) {
                    result = rakNet.partReliableSend(data, offset, len) != 0;
                } else {
                    result = false;
                }
                break;
            }
            result = false;
        } while (false);
        return result;
    }

    public void run() {
        byte[] buff = new byte[1024 * 100];
        int errorCnt = 0;
        while (runFlag) {
            int recvSize = rakNet.reciveData(buff, 0, buff.length);

            // Reports -1 and leaves the loop. runFlag stays true, so stop must still be called to
            // close the connection and join the thread.
            if (recvSize == RakNet.PR_PUNCHTHROUGH_FAILURE) {
                if (onConnectListener != null) {
                    onConnectListener.onFail(-1);
                }
                break;
            }

            // Nothing is ready: sleep 10 ms so the poll doesn't spin.
            if (recvSize == RakNet.PR_NOT_NEED_UP_DEAL) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // Data of 4 bytes or fewer can't hold the header plus a payload. buff[1] is the codec
            // byte of the MediaPackage layout, and the full packet, header included, goes to the
            // callback.
            if (recvSize > 4) {
                if (buff[1] == CodecType.OPUS) {
                    if (callback != null) {
                        callback.onStreamData(buff, 0, recvSize, MediaType.AUDIO);
                    }
                    errorCnt = 0;
                } else if (buff[1] == CodecType.VP8) {
                    if (callback != null) {
                        callback.onStreamData(buff, 0, recvSize, MediaType.VIDEO);
                    }
                    errorCnt = 0;
                } else {
                    // errorCnt limits logging to the first 10 consecutive bad packets; any good
                    // packet resets it.
                    if (errorCnt < 10) {
                        Log.e(TAG, String.format("接收udp数据错误，codecType%d", buff[1]));
                    }
                    errorCnt++;
                }
            } else {
                if (errorCnt < 10) {
                    Log.e(TAG, String.format("接收udp数据错误，recvSize%d", recvSize));
                }
                errorCnt++;
            }
        }
    }
}
