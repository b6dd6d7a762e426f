/*
 * Plays one audio URL at a time through a single MediaPlayer and reports start, progress, error
 * and completion to an optional PlayerListener. The flow is: load resets the player and starts
 * asynchronous preparation, onPrepared starts playback and schedules run, run polls the position
 * every 1.5 seconds, and stop or an error cancels the polling. The preparing and playing flags
 * decide whether load, stop and run act at all. After release the player field is null.
 */
package com.welvidex.gophar.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

/**
 * 音频播放器类，支持在网络环境下边读边播放。
 *
 */
public class AudioPlayer
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        Runnable {
    public static interface PlayerListener {


        void onPlaybackStarted();


        void onProgress(int percentage);

        /**
         * 当播放过程中发生异常时回调此方法.
         *
         * @param errno
         * @param extra
         */
        void onPlaybackError(int errno, int extra);

        /**
         * 当完成播放时回调此方法.
         */
        void onPlaybackCompleted();
    }

    private PlayerListener listener;

    private MediaPlayer player;
    /**
     * A Handler created with no argument binds to the Looper of the constructing thread, so run
     * and its reposts execute on that thread.
     */
    private Handler handler = new Handler();

    private boolean preparing;
    private boolean playing;
    private int progress;

    /**
     * 构造方法，初始化本对象。
     */
    public AudioPlayer() {
        this.player = new MediaPlayer();

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }


    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }


    public boolean load(String url) {
        try {
            // A call made while preparing or playing is ignored, but it still returns true. Only
            // an IOException from setDataSource returns false.
            if (!preparing && !playing) {
                player.reset();
                player.setDataSource(url);
                // Preparation finishes later in onPrepared. Until then only the preparing flag
                // marks this player as busy.
                player.prepareAsync();
                preparing = true;
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 立即停止播放.
     */
    public void stop() {
        if ((preparing || playing) && player != null) {
            player.stop();
            preparing = false;
            playing = false;
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (playing) {
            // Integer percentage of elapsed time. For example, 45000 ms into a 180000 ms track
            // gives 4500000 / 180000 = 25.
            int percentage = player.getCurrentPosition() * 100 / player.getDuration();
            // The listener hears only about changes, so repeated polls at the same percentage stay
            // silent.
            if (percentage != progress) {
                progress = percentage;

                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            // Reschedules itself every 1500 ms for as long as playing stays true. stop removes the
            // pending post.
            handler.postDelayed(this, 1500);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == player && listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            if (listener != null) {
                listener.onPlaybackError(what, extra);
            }

            stop();
        }

        // Returning false lets MediaPlayer go on to call onCompletion after an error, so the
        // listener can get both callbacks.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == player) {
            player.start();
            playing = true;
            preparing = false;
            // The first progress poll runs one second after playback starts.
            handler.postDelayed(this, 1000);

            if (listener != null) {
                listener.onPlaybackStarted();
            }
        }
    }

}
