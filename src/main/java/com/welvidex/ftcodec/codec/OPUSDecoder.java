/*
 * Java handle for a native Opus decoder, created for a sample rate, channel count and frame size.
 * decode writes PCM from the packet bytes into pcm at outOffset. finalize calls release when the
 * object is collected.
 */
package com.welvidex.ftcodec.codec;

public class OPUSDecoder extends Codec {
    static {
        init("mNativeContext");
    }

    public OPUSDecoder(int sampleRate, int channels, int frameSize) {
        create(sampleRate, channels, frameSize);
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native static void init(String mNativeContextName);

    private native void create(int sampleRate, int channels, int frameSize);

    public native int open();

    public native int setGain(int gain);

    public native int decode(byte[] data, int offset, int len, byte[] pcm, int outOffset);

    public native void close();

    public native void release();
}
