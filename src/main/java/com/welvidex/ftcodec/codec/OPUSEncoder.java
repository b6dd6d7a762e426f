/*
 * Java handle for a native Opus encoder, created for sample rate, channels, complexity and bit
 * rate. encode reads PCM at offset and writes encoded bytes into data at outOffset. finalize calls
 * release when the object is collected.
 */
package com.welvidex.ftcodec.codec;

public class OPUSEncoder extends Codec {
    static {
        init("mNativeContext");
    }

    public OPUSEncoder(int sampleRate, int channels, int complexity, int bitRate) {
        create(sampleRate, channels, complexity, bitRate);
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native static void init(String mNativeContextName);

    private native void create(int sampleRate, int channels, int complexity, int bitRate);

    public native int open();

    public native int encode(byte[] pcm, int offset, byte[] data, int outOffset, int len);

    public native void close();

    public native void release();
}
