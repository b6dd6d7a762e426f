/*
 * Connects a VideoCapture to a VP8 encoder. The camera thread copies preview frames into one
 * shared array. A worker thread encodes the latest copy, wraps the output in a MediaPackage with a
 * running sequence number and passes it to the MediaCallback. The frame array is also the monitor
 * between the two threads. start opens the encoder, then the thread, then the camera; stop undoes
 * them in reverse before close, and release frees the encoder.
 */
package com.welvidex.ftcodec;

import android.hardware.Camera;
import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.codec.VpxEncoder;

/**
 * 视频编码：摄像头NV21帧 -> VP8 -> 媒体包
 */
public class VideoEncoder implements Runnable, Camera.PreviewCallback {
    private static final String TAG = "VideoEncoder";

    private VpxEncoder encoder;
    private final VideoCapture capture;
    private final MediaCallback callback;
    private final byte[] frame;
    private boolean hasFrame;
    private volatile boolean runFlag;
    private Thread thread;

    public VideoEncoder(VideoCapture capture, MediaCallback callback, int width, int height, int frameRate, int bitRate, int rotate) {
        this.capture = capture;
        this.callback = callback;
        capture.setResolution(width, height);
        // NV21 takes 1.5 bytes per pixel, so 352x288 needs 152064 bytes.
        frame = new byte[width * height * 3 / 2];
        encoder = new VpxEncoder(width, height, frameRate, bitRate, frameRate);
    }

    public boolean start() {
        if (thread == null) {
            if (encoder.open() != 0) {
                Log.e(TAG, "VpxEncoder.open fail");
                return false;
            }
            runFlag = true;
            thread = new Thread(this);
            thread.start();
            // The worker is already waiting when frames begin. If the camera fails, stop joins the
            // worker and closes the encoder again.
            if (!capture.start(this)) {
                stop();
                return false;
            }
        }
        return true;
    }

    public void stop() {
        if (thread != null) {
            capture.stop();
            runFlag = false;
            synchronized (frame) {
                frame.notify();
            }
            try {
                thread.join();
                thread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            encoder.close();
        }
    }

    public void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (frame) {
            // Shorter frames are ignored. A frame that arrives before the last one is encoded
            // overwrites it, so only the newest is encoded.
            if (data != null && data.length >= frame.length) {
                System.arraycopy(data, 0, frame, 0, frame.length);
                hasFrame = true;
                frame.notify();
            }
        }
    }

    @Override
    public void run() {
        byte[] encodedBuff = new byte[encoder.getMaxOutBuffSize()];
        MediaPackage mp = new MediaPackage();
        // The short counter wraps from 32767 to -32768.
        short number = 0;
        while (runFlag) {
            int encodeSize;
            synchronized (frame) {
                if (!hasFrame) {
                    if (!runFlag) break;
                    try {
                        frame.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                hasFrame = false;
                // Encoding inside the lock keeps onPreviewFrame from overwriting frame mid-encode.
                encodeSize = encoder.encode(frame, 0, 1);
            }
            if (encodeSize > 0) {
                encodeSize = encoder.getEncodedData(encodedBuff, 0, 1);
            }
            if (encodeSize <= 0) continue;
            mp.init(CodecType.VP8, number++, encodedBuff, 0, encodeSize);
            callback.onMediaData(mp.getPackageData(), mp.getPackageSize(), MediaType.VIDEO, CodecType.VP8, this);
        }
    }
}
