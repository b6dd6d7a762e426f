/*
 * Records microphone audio into a file in a voice folder under the external cache directory, as
 * AAC in a 3GP container capped at 60 seconds. startRecording creates and starts one MediaRecorder
 * at a time, and stopRecording stops and releases it. While it runs, getAmplitude reports a level
 * from 0 to 10.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音类
 */
public class VoiceRecorder {
    private MediaRecorder recorder = null;
    private double amplitude = 0; //振幅
    private String outputFile;

    private boolean enabled = true;

    private String voiceDir;
    private Context context;

    public VoiceRecorder(Context context) {
        this.context = context;
        // The folder path is fixed here, and startRecording creates the folder when it is missing.
        this.voiceDir = context.getExternalCacheDir() + File.separator + "voice";
    }

    //开始录音
    public void startRecording(String fileName) {
        // Without mounted external storage nothing is recorded and recorder stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // While a recorder is running the call does nothing, so a second start does not replace
        // the first file.
        if (recorder == null) {
            recorder = new MediaRecorder();
            try {
                // 设置音频录入源
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 设置录音的输出格式
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                // 设置音频的编码格式
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                //设置最大录音时长为60s
                recorder.setMaxDuration(60000);
                // 设置音频的输出路径
                
                if(!new File(voiceDir).exists()){
                	// mkdir creates only the final folder, so the cache directory itself must
                	// already exist.
                	new File(voiceDir).mkdir();
                }
                
                outputFile = voiceDir + File.separator + fileName;
                recorder.setOutputFile(outputFile);
                recorder.prepare();
                // start recording
                recorder.start();
                amplitude = 0;
            } catch (IllegalStateException e) {
                System.out.print(e.getMessage());
                // Resetting recorder to null on failure lets a later startRecording try again, and
                // makes stopRecording and getAmplitude treat the recorder as idle.
                recorder = null;
            } catch (IOException e) {
                System.out.print(e.getMessage());
                recorder = null;
            } catch (RuntimeException e) {
                Log.e("RuntimeException", "打开录音失败");
                recorder = null;
            }
        }
    }

    public String getOutputFile() {
        return outputFile;
    }

    //停止录音
    public void stopRecording() {
        if(recorder!=null){
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (final IllegalStateException e) {
                Log.e("mRecorderStop", Log.getStackTraceString(e));
            } catch (final RuntimeException e) {
                Log.e("RuntimeException", "停止录音失败");
            } catch (final Exception e) {
                Log.e("mRecorderStop", Log.getStackTraceString(e));
            }
            // Release runs even when stop throws, for example when stop comes too soon after start
            // to have any data. Clearing recorder lets a new recording start.
            recorder.release();
            recorder = null;
        }
    }

    public double getAmplitude() {
        if (recorder != null) {
            // getMaxAmplitude returns the peak since its last call, from 0 to 32767, and the
            // integer maths scales it to 0 to 10, dropping the fraction: 16384 gives 163840 /
            // 32767 = 5. A result of -1 means there is no recorder.
            return (recorder.getMaxAmplitude() * 10) / 32767;
        } else {
            return -1.0;
        }
    }
    
}
