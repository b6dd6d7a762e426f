/*
 * Java handle for a native Vpx decoder. decode writes an image into yuv at outOffset with the
 * given stride, and getMaxOutBuffSize, getWidth and getHeight report sizes from the native side.
 * finalize calls release on collection.
 */
package com.welvidex.ftcodec.codec;

public class VpxDecoder extends Codec {
    static {
        init("mNativeContext");
    }

    public VpxDecoder() {
        create();
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native static void init(String mNativeContextName);

    private native void create();

    public native int getMaxOutBuffSize();

    public native int open();

    public native int getWidth();

    public native int getHeight();

    public native int decode(byte[] data, int offset, int len, byte[] yuv, int outOffset, int stride, int[] parts);

    public native void close();

    public native void release();
}
