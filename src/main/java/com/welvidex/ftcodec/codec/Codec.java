/*
 * Loads the ftcodec native library before any subclass's native init runs.
 */
package com.welvidex.ftcodec.codec;

public abstract class Codec {
    protected long mNativeContext = 0;

    static {
        System.loadLibrary("ftcodec");
    }
}
