/*
 * Java handle for a native audio processing engine. The static block passes the native side the
 * name of the handle field, the constructor creates the native instance for a sample rate and
 * frame size, and finalize calls release when the object is collected.
 */
package com.welvidex.ftcodec.codec;

public class AudioProcessing extends Codec {
    static {
        init("mNativeContext");
    }

    public AudioProcessing(int sampleRate, int frameSize) {
        create(sampleRate, frameSize);
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native static void init(String mNativeContextName);

    private native void create(int numRate, int frameSize);

    public native int open(boolean aecFlag, int nsMode, int agcMode);

    public native void capture(byte[] recMic, int offsetMic, byte[] send, int offsetSend, int len);

    public native void playback(byte[] data, int len);

    public native void close();

    public native void release();
}
