/*
 * VP8 tags video packages and OPUS tags audio ones; MediaType reuses both.
 */
package com.welvidex.ftcodec;

/**
 * 媒体包中的编码格式（与 {@link com.welvidex.ftchat.message.AVControlParam} 中的取值相同）
 */
public class CodecType {
    public static final byte VP8 = (byte) 0x02;
    public static final byte OPUS = (byte) 0x13;
}
