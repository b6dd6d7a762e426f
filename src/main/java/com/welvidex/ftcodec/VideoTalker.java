/*
 * Runs one audio/video call session: it holds the encoding parameters, opens paired video and
 * audio encoders and decoders, and owns one network stream of three kinds. Encoders report each
 * encoded buffer through onMediaData, which sends it on the stream and counts outgoing packets.
 * The stream reports each received buffer through onStreamData, which counts incoming packets and
 * feeds the matching decoder. Parameters are passed to the codecs only when openVideo or openAudio
 * builds them, so the setters must run before those calls. streamLocker guards the stream, and
 * decodeLocker guards the codecs and the voice engine.
 */
package com.welvidex.ftcodec;

import android.media.AudioManager;
import android.util.Log;

import com.welvidex.ftcodec.stream.MediaStream;
import com.welvidex.ftcodec.stream.PenetrationStream;
import com.welvidex.ftcodec.stream.ProxyStream;
import com.welvidex.ftcodec.stream.UdpStream;

public class VideoTalker implements MediaCallback,MediaStream.Callback {

    private static String TAG="VideoTalker";
    /**
     * Width and height stay 0 until setResolution is called, and openVideo passes them to the
     * encoder as they are.
     */
    private int width=0;
    private int height=0;
    private int frameRate=10;//帧率
    private int videoBitRate=0;//编码码率
    private int videoRotate=0;

    private int sampleRate=16000;//音频采样率
    private int channels=1;//音频通道数量
    private int audioBitRate=0;//编码码率

    /**
     * Byte length of the most recent packet in each direction; only resetLastSize zeroes these
     * four.
     */
    private int audioLastRecvSize;
    private int audioLastSendSize;
    private int videoLastRecvSize;
    private int videoLastSendSize;

    /**
     * Running totals that nothing here resets; as ints, the byte sums wrap to negative once they
     * pass 2147483647.
     */
    private int audioSendPackCount;
    private int audioSendDataSize;

    private int audioRecvPackCount;
    private int audioRecvDataSize;

    private int videoSendPackCount;
    private int videoSendDataSize;
    private int videoRecvPackCount;
    private int videoRecvDataSize;

    /**
     * Volatile so that the null checks made outside decodeLocker, as in openVideo and openAudio,
     * see the latest assignment from another thread.
     */
    private volatile VideoEncoder videoEncoder;
    private volatile VideoDecoder videoDecoder;
    private volatile VoiceEngine voiceEngine;
    private volatile AudioEncoder audioEncoder;
    private volatile AudioDecoder audioDecoder;

    private MediaStream stream;


    /**
     * streamLocker keeps send from running against start or stop of the stream, and decodeLocker
     * keeps decoder input from running against open or close of the codecs.
     */
    private final Object streamLocker=new Object();
    private final Object decodeLocker=new Object();

    /**
     * When set, outgoing and incoming audio packets are both dropped, while video keeps flowing.
     */
    private boolean isMute=false;

    public VideoTalker(){

    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Only stored; it takes effect when openVideo next builds an encoder.
     */
    public void setResolution(int width, int height){
        this.width= width;
        this.height=height;
    }

    public int getVideoWidht(){
        return this.width;
    }

    public int getVideoHeight(){
        return this.height;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    public void setVideoRotate(int videoRotate) {
        this.videoRotate = videoRotate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public int getFrameRate(){
        return this.frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
    }

    /**
     * Clears only the last-packet sizes; the pack counts and data totals keep accumulating.
     */
    public void resetLastSize(){
        this.audioLastRecvSize=0;
        this.audioLastSendSize=0;
        this.videoLastRecvSize=0;
        this.videoLastSendSize=0;
    }

    public int getAudioLastRecvSize() {
        return audioLastRecvSize;
    }

    public int getAudioLastSendSize() {
        return audioLastSendSize;
    }

    public int getVideoLastRecvSize() {
        return videoLastRecvSize;
    }

    public int getVideoLastSendSize() {
        return videoLastSendSize;
    }

    public int getAudioSendPackCount() {
        return audioSendPackCount;
    }

    public int getAudioSendDataSize() {
        return audioSendDataSize;
    }

    public int getAudioRecvPackCount() {
        return audioRecvPackCount;
    }

    public int getAudioRecvDataSize() {
        return audioRecvDataSize;
    }

    public int getVideoSendPackCount() {
        return videoSendPackCount;
    }

    public int getVideoSendDataSize() {
        return videoSendDataSize;
    }

    public int getVideoRecvPackCount() {
        return videoRecvPackCount;
    }

    public int getVideoRecvDataSize() {
        return videoRecvDataSize;
    }

    /**
     * 打开视频编解码器
     * @param videoCapture
     * @param videoRenderer
     * @return
     */
    public boolean openVideo(VideoCapture videoCapture, VideoRenderer videoRenderer) {
        // Both arguments are required even when video is already open, and in that case the new
        // capture and renderer are not used.
        if(videoRenderer == null){
            Log.e(TAG,"videoRenderer is null");
            return false;
        }
        if(videoCapture == null){
            Log.e(TAG,"videoCapture is null");
            return false;
        }
        if(videoDecoder != null){
            return true;
        }
        // The decoder starts first, and on an encoder failure it is stopped and released too, so a
        // failed open leaves both fields null.
        synchronized (decodeLocker){
            videoDecoder=new VideoDecoder(videoRenderer);
            if(!videoDecoder.start()){
                Log.e(TAG,"videoDecoder.open 失败");
                videoDecoder.release();
                videoDecoder=null;
                return false;
            }
            // Passing this as the callback routes every encoded frame back through onMediaData.
            videoEncoder=new VideoEncoder(videoCapture,this,width,height,frameRate,videoBitRate,videoRotate);
            if(!videoEncoder.start()){
                Log.e(TAG,"videoEncoder.start 失败");
                videoEncoder.release();
                videoEncoder=null;
                videoDecoder.stop();
                videoDecoder.release();
                videoDecoder=null;
                return false;
            }
        }
        Log.e(TAG,String.format("videoEncoder.width:%d height:%d",width,height));
        return true;
    }

    /**
     * The encoder stops before the decoder, and the null checks let this run when video was never
     * opened or was already closed.
     */
    public void closeVideo(){
        synchronized (decodeLocker){
            if(videoEncoder != null){
                videoEncoder.stop();
                videoEncoder.release();
                videoEncoder=null;
            }
            if(videoDecoder != null){
                videoDecoder.stop();
                videoDecoder.release();
                videoDecoder=null;
            }
        }
    }

    /**
     * 打开语音编解码器
     * @param audioManager
     * @param isSpeakerOn
     * @return
     */
    public boolean openAudio(AudioManager audioManager,boolean isSpeakerOn){
        // The decoder reference alone marks audio as open, and this check runs before the null
        // check on audioManager.
        if(audioDecoder != null){
            return true;
        }
        if(audioManager == null) {
            Log.e(TAG,"audioManager cannot null");
            return false;
        }
        synchronized (decodeLocker) {
            // The constructor throws IllegalArgumentException unless sampleRate is 8000 or 16000
            // and channels is 1 or 2; nothing here catches it, so it reaches the caller.
            voiceEngine = new VoiceEngine(sampleRate, channels, audioManager);
            // initialize releases its own partial resources on failure, so only the reference is
            // dropped here.
            if(!voiceEngine.initialize()){
                voiceEngine=null;
                return false;
            }
            // Recording and playback are started before the encoder and decoder are created on top
            // of the engine.
            voiceEngine.start(isSpeakerOn);
            audioEncoder=new AudioEncoder(this,voiceEngine,audioBitRate);
            if(!audioEncoder.start()){
                Log.e(TAG,"audioEncoder start 失败");
                audioEncoder.release();
                audioEncoder=null;
                voiceEngine.release();
                voiceEngine=null;
                return false;
            }
            audioDecoder=new AudioDecoder(voiceEngine);
            // On a decoder failure the encoder and engine are unwound as well, so audio stays
            // fully closed.
            if(!audioDecoder.start()){
                Log.e(TAG,"audioDecoder start fail");
                audioDecoder.release();
                audioDecoder=null;
                audioEncoder.stop();
                audioEncoder.release();
                audioEncoder=null;
                voiceEngine.release();
                voiceEngine=null;
                return false;
            }
        }
        return true;
    }

    /**
     * The encoder and decoder are closed before the engine because both were built on it.
     */
    public void closeAudio(){
        synchronized (decodeLocker) {
            if(audioEncoder != null){
                audioEncoder.stop();
                audioEncoder.release();
                audioEncoder=null;
            }
            if(audioDecoder != null){
                audioDecoder.stop();
                audioDecoder.release();
                audioDecoder=null;
            }
            if (voiceEngine != null) {
                voiceEngine.release();
                voiceEngine = null;
            }
        }
    }

    public void openSpeaker(){
        synchronized (decodeLocker) {
            if(voiceEngine != null){
                voiceEngine.openSpeaker();
            }
        }
    }

    public void closeSpeaker(){
        synchronized (decodeLocker) {
            if(voiceEngine != null){
                voiceEngine.closeSpeaker();
            }
        }
    }

    /**
     * Returns an empty string while audio is closed.
     */
    public String getAudioDescription(){
        return voiceEngine != null ? voiceEngine.toString():"";
    }

    /**
     * 开始穿透流
     * @param serverIp
     * @param serverPort
     * @param sessionId
     * @param onConnectListener
     * @return
     */
    public boolean startPenetrationStream(String serverIp,int serverPort,String sessionId,PenetrationStream.OnConnectListener onConnectListener) {
        // Only one stream can exist; if any stream is present, of any kind, this returns true and
        // ignores the new arguments.
        if(stream != null)return true;
        synchronized (streamLocker) {
            stream = new PenetrationStream(this,serverIp, serverPort, sessionId, onConnectListener);
            if(!stream.start()){
                Log.e(TAG,"stream.start fail");
                stream.release();
                stream=null;
                return false;
            }
        }
        return true;
    }

    /**
     * 开启代理流
     * @param desIp
     * @param desPort
     * @param proxyPort
     * @return
     */
    public boolean startProxyStream(String desIp,int desPort,int proxyPort){
        //选择本地代理
        if(stream != null)return true;
        synchronized (streamLocker) {
            // The same start-or-unwind pattern as the other two stream starters, so a failed start
            // leaves stream null.
            stream = new ProxyStream(this,desIp, desPort,proxyPort);
            if(!stream.start()){
                Log.e(TAG,"stream.start fail");
                stream.release();
                stream=null;
                return false;
            }
        }
        return true;
    }

    /**
     * 开启Udp流
     * @param desIp
     * @param desPort
     * @return
     */
    public boolean startUdpStream(String desIp, int desPort) {
        if(stream != null)return true;
        synchronized (streamLocker) {
            stream = new UdpStream(this,desIp, desPort);
            if(!stream.start()){
                Log.e(TAG,"stream.start fail");
                stream.release();
                stream=null;
                return false;
            }
        }
        return true;
    }

    /**
     * The stream is stopped before it is released, and the field is cleared so a new start method
     * can run.
     */
    public void stopStream(){
        //释放流
        if(stream != null){
            synchronized (streamLocker){
                stream.stop();
                stream.release();
                stream=null;
            }
        }
    }

    /**
     * 编码音视频数据回调
     * @param buffer
     * @param length
     * @param type MediaType
     * @param frameType
     * @param tag
     */
    @Override
    public void onMediaData(byte[] buffer, int length, int type, int frameType,Object tag) {
        // Muted audio is dropped before the lock is taken. Counters change only when a stream
        // exists; for example, video packets of 1200 and then 800 bytes leave videoSendPackCount
        // at 2, videoSendDataSize at 2000 and videoLastSendSize at 800.
        if(isMute && type == MediaType.AUDIO){
            return;
        }
        synchronized (streamLocker){
            if(stream != null){
                // The encoder's buffer is sent from offset 0 for length bytes, tagged with its
                // media type so the far side can route it.
                stream.send(buffer,0,length,type);
                if(type == MediaType.VIDEO){
                    videoLastSendSize=length;
                    videoSendPackCount++;
                    videoSendDataSize+=length;
                }else if(type == MediaType.AUDIO){
                    audioLastSendSize=length;
                    audioSendPackCount++;
                    audioSendDataSize+=length;
                }
            }
        }
    }

    /**
     * 网络流数据回调
     * @param buffer
     * @param offset
     * @param length
     * @param mediaType MediaType
     */
    @Override
    public void onStreamData(byte[] buffer, int offset, int length, int mediaType) {
        // Dropping incoming audio while muted means remote speech is not decoded or played either.
        if(isMute && mediaType == MediaType.AUDIO){
            return;
        }
        synchronized (decodeLocker){
            // Receive counters are updated even when the matching decoder is closed, and a
            // mediaType other than VIDEO or AUDIO is ignored.
            if(mediaType == MediaType.VIDEO){
                videoLastRecvSize=length;
                videoRecvPackCount++;
                videoRecvDataSize+=length;
                if(videoDecoder != null){
                    videoDecoder.inputMedia(buffer,offset,length);
                }
            }else if(mediaType == MediaType.AUDIO){
                audioLastRecvSize=length;
                audioRecvPackCount++;
                audioRecvDataSize+=length;
                if(audioDecoder != null){
                    audioDecoder.inputMedia(buffer,offset,length);
                }
            }
        }
    }

}
