/*
 * Wraps an AudioRecord and an AudioTrack for voice-call audio with echo handling. initialize
 * switches the AudioManager to communication mode, creates the recorder, attaches either platform
 * effects or native AudioProcessing, and then creates the track. capture reads microphone data and
 * runs it through software processing when that path was chosen. playback writes to the track and
 * hands the same bytes to that processing. release stops and frees whatever exists, so it also
 * cleans up an instance that is only partly built.
 */
package com.welvidex.ftcodec;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.welvidex.ftcodec.codec.AudioProcessing;

import java.util.ArrayList;
import java.util.List;

public class VoiceEngine {
    private static final String TAG = "VoiceEngine";
    /**
     * Public and static, so a change affects every instance: AEC_MODE is read only when software
     * processing opens, and AEC_DELAY is read on each capture call.
     */
    public static int AEC_MODE = 3;
    public static int AEC_DELAY = 50;
    private int sampleRate;
    private int channels;
    private AudioProcessing audioProcessing;
    private AudioTrack track;
    private AudioRecord record;
    private AudioManager audioManager;
    /**
     * Holds the platform effects so that release can free them; the list stays empty on the
     * software path.
     */
    private List<AudioEffect> effects = new ArrayList<>();

    public VoiceEngine(int sampleRate, int channels, AudioManager audioManager) {
        // Only 8000 or 16000 Hz and 1 or 2 channels are accepted, and the check runs before any
        // field is set.
        if (sampleRate != 16000 && sampleRate != 8000) {
            throw new IllegalArgumentException("sampleRate!=16000 && sampleRate!=8000");
        }
        if (channels != 1 && channels != 2) {
            throw new IllegalArgumentException("channels!=1 && channels !=2");
        }
        if (audioManager == null) {
            throw new IllegalArgumentException("audioManager is null");
        }

        this.sampleRate = sampleRate;
        this.channels = channels;
        this.audioManager = audioManager;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getChannels() {
        return this.channels;
    }

    private void software() {
        Log.e(TAG, "initialize software AEC_MODE:" + AEC_MODE + ",AEC_DELAY:" + AEC_DELAY);
        //处理软回音
        audioProcessing = new AudioProcessing(sampleRate, channels);
        // A nonzero status becomes an IllegalStateException, which initProcessing wraps and
        // initialize turns into a false return after release.
        int status = audioProcessing.open(true, AEC_MODE, 2);
        if (status != 0) {
            throw new IllegalStateException("audioProcessing open fail :" + status);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void hardware() {
        //处理硬件回音
        int sessionId = record.getAudioSessionId();
        Log.e(TAG, "initialize hardware,audioSessionId:" + sessionId);
        // Each effect is kept only when create returns non-null; the setEnabled status is logged
        // but does not decide whether the effect is kept.
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(sessionId);
            if (noiseSuppressor != null) {
                int status = noiseSuppressor.setEnabled(true);
                Log.e(TAG, "NoiseSuppressor isAvailable enabled:" + noiseSuppressor.getEnabled() + ",ret:" + status);
                effects.add(noiseSuppressor);
            }
        }
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler echoCanceler = AcousticEchoCanceler.create(sessionId);
            if (echoCanceler != null) {
                int status = echoCanceler.setEnabled(true);
                Log.e(TAG, "AcousticEchoCanceler isAvailable enabled:" + echoCanceler.getEnabled() + ",ret:" + status);
                effects.add(echoCanceler);
            }
        }
        if (AutomaticGainControl.isAvailable()) {
            AutomaticGainControl gainControl = AutomaticGainControl.create(sessionId);
            if (gainControl != null) {
                int status = gainControl.setEnabled(true);
                Log.e(TAG, "AutomaticGainControl isAvailable enabled:" + gainControl.getEnabled() + ",ret:" + status);
                effects.add(gainControl);
            }
        }
    }

    /**
     * Exactly one path is chosen: hardware effects on API 16 or newer when AcousticEchoCanceler is
     * available, otherwise software processing.
     */
    private void initProcessing() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (AcousticEchoCanceler.isAvailable()) {
                    hardware();
                } else {
                    Log.e(TAG, "AcousticEchoCanceler isAvailable=false");
                    software();
                }
            } else {
                Log.e(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                software();
            }
        } catch (Exception ex) {
            throw new IllegalStateException("initProcessing fail", ex);
        }
    }

    private void initRecord() {
        try {
            // Stereo is the default, and channels equal to 1 switches to mono.
            int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            if (channels == 1) {
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
            }
            // The buffer is the platform minimum for this rate, channel layout and 16-bit PCM.
            int sizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            Log.e(TAG, "AudioRecord.getMinBufferSize:" + sizeInBytes);
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, sizeInBytes);
        } catch (Exception ex) {
            throw new IllegalStateException("initRecord fail", ex);
        }
    }

    private void initTrack() {
        try {
            int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            if (channels == 1) {
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            }
            int sizeInBytes = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            Log.e(TAG, "AudioTrack.getMinBufferSize:" + sizeInBytes);
            // On API 16 or newer the track joins the recorder's audio session, which is why
            // initTrack runs after initRecord.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, sizeInBytes, AudioTrack.MODE_STREAM, record.getAudioSessionId());
            } else {
                track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, sizeInBytes, AudioTrack.MODE_STREAM);
            }

        } catch (Exception ex) {
            throw new IllegalStateException("initTrack fail", ex);
        }
    }

    /**
     * The order record, processing, then track is required, because the last two read the
     * recorder's session id.
     */
    public boolean initialize() {
        try {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            initRecord();
            initProcessing();
            initTrack();
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "initialize fail", ex);
            // release skips fields that are still null, so it frees only the parts built before
            // the failure.
            release();
            return false;
        }
    }

    /**
     * Speakerphone routing is set before recording and playback begin, and either one is skipped
     * if its object is missing.
     */
    public void start(boolean isSpeaker) {
        //启动播放
        audioManager.setSpeakerphoneOn(isSpeaker);
        if (record != null) {
            record.startRecording();
        }
        if (track != null) {
            track.play();
        }
    }

    public void openSpeaker() {
        audioManager.setSpeakerphoneOn(true);
    }

    public void closeSpeaker() {
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Each stream is stopped only while active, then processing and effects are freed before the
     * track and recorder; nulling the fields and clearing the list lets a repeat call do nothing.
     */
    public void release() {
        if (track != null) {
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                track.stop();
            }
        }
        if (record != null) {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
        }
        if (audioProcessing != null) {
            audioProcessing.release();
            audioProcessing = null;
        }

        for (AudioEffect effect : effects) {
            effect.release();
        }
        effects.clear();
        if (track != null) {
            track.release();
            track = null;
        }

        if (record != null) {
            record.release();
            record = null;
        }
    }

    /**
     * Returns the read result unchanged. Only when it is positive is buffer2 filled, either by
     * software processing with AEC_DELAY or by copying length bytes, so on an error or an empty
     * read buffer2 is left untouched.
     */
    public int capture(byte[] buffer, int offset, byte[] buffer2, int offset2, int length) {
        int size = record.read(buffer, offset, length);
        if (size > 0) {
            if (audioProcessing != null) {
                //软回音处理
                audioProcessing.capture(buffer, offset, buffer2, offset2, AEC_DELAY);
            } else {
                System.arraycopy(buffer, offset, buffer2, offset2, length);
            }
        }
        return size;
    }

    /**
     * The buffer is written to the track first and then passed to software processing, when that
     * path exists, at the same offset.
     */
    public int playback(byte[] buffer, int offset, int length) {
        int size = track.write(buffer, offset, length);
        if (audioProcessing != null) {
            audioProcessing.playback(buffer, offset);
        }
        return size;
    }

    /**
     * Reports the rate and channels, then the software settings or the names of the attached
     * hardware effects.
     */
    @Override
    public String toString() {
        String str = "sampleRate:" + sampleRate + ",channels:" + channels + "\n";
        if (audioProcessing != null) {
            str += "software AEC_MODE:" + AEC_MODE + ",AEC_DELAY:" + AEC_DELAY;
        } else {
            str += "hardware ";
            for (AudioEffect effect : effects) {
                // Each effect name is followed by a comma, including the last one.
                str += effect.getDescriptor().name;
                str += ",";
            }
        }
        return str;
    }
}
