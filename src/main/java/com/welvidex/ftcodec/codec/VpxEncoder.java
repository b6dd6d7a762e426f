/*
 * Java handle for a native Vpx encoder, created from width, height, fps, bps and key. Encoding
 * takes two calls: encode to submit a frame and getEncodedData to copy the output into data at
 * offset. getMaxOutBuffSize reports a buffer size from the native side, and finalize calls release
 * on collection.
 */
package com.welvidex.ftcodec.codec;

public class VpxEncoder extends Codec {
    static {
        init("mNativeContext");
    }

    public VpxEncoder(int width, int height, int fps, int bps, int key) {
        create(width, height, fps, bps, key);
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native static void init(String mNativeContextName);

    private native void create(int width, int height, int fps, int bps, int key);

    public native int getMaxOutBuffSize();

    public native int open();

    public native int encode(byte[] nv21ImageData, int offset, int parts);

    public native int getEncodedData(byte[] data, int offset, int parts);

    public native void close();

    public native void release();
}
