/*
 * AUDIO and VIDEO are the OPUS and VP8 bytes widened to int.
 */
package com.welvidex.ftcodec;

/**
 * 媒体类型，取其编码格式的值
 */
public class MediaType {
    public static final int AUDIO = CodecType.OPUS;
    public static final int VIDEO = CodecType.VP8;
}
