package com.welvidex.ftcodec;

/**
 * 编码后的音视频数据回调
 */
public interface MediaCallback {
    /**
     * @param buffer    媒体包
     * @param length    长度
     * @param type      {@link MediaType}
     * @param frameType {@link CodecType}
     * @param tag       编码器
     */
    void onMediaData(byte[] buffer, int length, int type, int frameType, Object tag);
}
