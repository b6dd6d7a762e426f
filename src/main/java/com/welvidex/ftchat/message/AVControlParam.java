/*
 * Holds audio and video call settings as a JSON-convertible bean: whether each medium is on, the
 * video orientation, the screen size, and the codec ids taken from the byte constants. serialize
 * and deserialize use the same seven keys, so a serialized object read back gives the same values.
 */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class AVControlParam implements JsonSerializable {

    /**
     * Codec ids; the int fields audioCodec and videoCodec store them widened from byte.
     */
    public static byte NONE = (byte)0x00;
    public static byte H264 = (byte)0x01;
    public static byte VP8 = (byte)0x02;
    public static byte PCM = (byte)0x10;
    public static byte AAC = (byte)0x11;
    public static byte MP3 = (byte)0x12;
    public static byte OPUS = (byte)0x13;

    private boolean video = false;
    /**
     * The constructor defaults are audio on, video off, OPUS and VP8. deserialize does not reuse
     * these defaults.
     */
    private boolean audio = true;
    private int videoOrientation = 0;
    private int screenWidth;
    private int screenHeight;
    private int audioCodec = OPUS;
    private int videoCodec = VP8;

    /**
     * 是否开启视频
     * @return 是否开启视频
     */
    public boolean isVideo() {
        return video;
    }

    /**
     * 设置是否开启视频
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * 是否开启语音
     * @return 是否开启语音
     */
    public boolean isAudio() {
        return audio;
    }

    /**
     * 设置是否开启语音
     * @param audio 是否开启语音
     */
    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    /**
     * 视频的方向，默认值为0
     * @return 视频的方向
     */
    public int getVideoOrientation() {
        return videoOrientation;
    }

    /**
     * 设置视频的方向
     * @param videoOrientation 视频的方向
     */
    public void setVideoOrientation(int videoOrientation) {
        this.videoOrientation = videoOrientation;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 获取语音编码
     * @return 语音编码
     */
    public int getAudioCodec() {
        return audioCodec;
    }
    /**
     * 设置语音编码
     * @param audioCodec 语音编码
     */
    public void setAudioCodec(int audioCodec) {
        this.audioCodec = audioCodec;
    }
    /**
     * 获取视频编码
     * @return 视频编码
     */
    public int getVideoCodec() {
        return videoCodec;
    }
    /**
     * 设置视频编码
     * @param videoCodec 视频编码
     */
    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    @Override
    public void deserialize(JSONObject json) {
        // Every field is overwritten. A missing key yields false or 0, so an absent "audio" turns
        // audio off and absent codec keys become 0, the NONE value.
        video = json.optBoolean("video", false);
        audio = json.optBoolean("audio", false);
        videoOrientation = json.optInt("videoOrientation", 0);
        screenWidth = json.optInt("screenWidth", 0);
        screenHeight = json.optInt("screenHeight", 0);
        audioCodec = json.optInt("audioCodec", 0);
        videoCodec = json.optInt("videoCodec", 0);
    }

    @Override
    public void serialize(JSONObject json) {
        try {
            json.put("video", video);
            json.put("audio", audio);
            json.put("videoOrientation", videoOrientation);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("audioCodec", audioCodec);
            json.put("videoCodec", videoCodec);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
