/*
 * Java side of a native networking library. The static block loads the library and passes the name
 * of the mNativeContext field to the native init before any instance is used. All other calls are
 * native except the five overloads, which fill in channel 0.
 */
package com.welvidex.ftraknet;

public class RakNet {
    public static int PR_NOT_NEED_UP_DEAL = 0;
    public static int PR_PEER_INVALID = -1;
    public static int PR_CONNECT_SUCCEED = -2;
    public static int PR_CONNECT_FAILED = -3;
    public static int PR_CONNECT_LOST = -4;
    public static int PR_PUNCHTHROUGH_FAILURE = -9;
    /**
     * Starts at 0 and is never written from Java here; its name is what the static block hands to
     * init.
     */
    protected int mNativeContext = 0;

    private static native void init(String contextFieldName);

    public native void closeConnect();

    public native int closeNatConnect();

    public native void connect(String host, int port, int timeout);

    public native void create(int port);

    public native int openNatConnect(String host, String peerId, int port);

    public native int partReliableSend(byte[] data, int offset, int length, byte channel);

    public native int reciveData(byte[] data, int offset, int length, byte channel);

    public native void release();

    public native int reliableSend(byte[] data, int offset, int length, byte channel);

    public native int unreliableSend(byte[] data, int offset, int length, byte channel);

    public native int unreliableSeqSend(byte[] data, int offset, int length, byte channel);

    static {
        // The library has to be loaded first, because the native init call can only resolve after
        // loadLibrary.
        System.loadLibrary("ftraknet");
        init("mNativeContext");
    }

    /**
     * Defaults the channel to 0; the four overloads below follow the same pattern.
     */
    public int reciveData(byte[] data, int offset, int length) {
        return reciveData(data, offset, length, (byte) 0);
    }

    public int reliableSend(byte[] data, int offset, int length) {
        return reliableSend(data, offset, length, (byte) 0);
    }

    public int partReliableSend(byte[] data, int offset, int length) {
        return partReliableSend(data, offset, length, (byte) 0);
    }

    public int unreliableSeqSend(byte[] data, int offset, int length) {
        return unreliableSeqSend(data, offset, length, (byte) 0);
    }

    public int unreliableSend(byte[] data, int offset, int length) {
        return unreliableSend(data, offset, length, (byte) 0);
    }
}
