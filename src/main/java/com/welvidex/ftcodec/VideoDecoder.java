/*
 * Decodes VP8 media packages on a worker thread and hands each picture to a VideoRenderer.
 * inputMedia checks packages and queues them in a PackageBuffer, which also serves as the wait and
 * notify monitor. The thread pops and decodes packages until stop wakes it and joins it. Calls go
 * start, inputMedia, stop, then release.
 */
package com.welvidex.ftcodec;

import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.buffer.PackageBuffer;
import com.welvidex.ftcodec.codec.VpxDecoder;

/**
 * 视频解码：媒体包 -> VP8解码 -> YUV(I420) -> VideoRenderer
 */
public class VideoDecoder implements Runnable {
    private static final String TAG = "VideoDecoder";

    private VpxDecoder decoder;
    private final VideoRenderer renderer;
    private PackageBuffer packageBuffer;
    private volatile boolean runFlag;
    private Thread thread;

    public VideoDecoder(VideoRenderer renderer) {
        this.renderer = renderer;
        decoder = new VpxDecoder();
    }

    public boolean start() {
        if (thread == null) {
            if (decoder.open() != 0) {
                Log.e(TAG, "VpxDecoder.open fail");
                return false;
            }
            packageBuffer = new PackageBuffer(30);
            runFlag = true;
            thread = new Thread(this);
            thread.start();
        }
        return true;
    }

    public void inputMedia(byte[] buff, int offset, int len) {
        // Packages that fail the VP8 check are dropped silently. packageBuffer exists only after
        // start, so calls must follow start.
        if (!MediaPackage.check(buff, offset, len, CodecType.VP8)) {
            return;
        }
        synchronized (packageBuffer) {
            if (!packageBuffer.push(buff, offset, len)) {
                Log.e(TAG, "Push fail");
            }
            // The thread is woken even when push fails, so it re-checks the buffer.
            packageBuffer.notify();
        }
    }

    public void stop() {
        if (thread != null) {
            runFlag = false;
            // Notifying under the lock wakes a thread blocked in wait, so it sees runFlag false
            // and exits before join.
            synchronized (packageBuffer) {
                packageBuffer.notify();
            }
            try {
                thread.join();
                thread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            packageBuffer.release();
            decoder.close();
        }
    }

    public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public void run() {
        MediaPackage p = new MediaPackage();
        // One output buffer sized to the decoder's maximum is reused for every picture;
        // renderer.update copies it before the next decode.
        byte[] yuv = new byte[decoder.getMaxOutBuffSize()];
        int[] parts = new int[1];
        while (runFlag) {
            synchronized (packageBuffer) {
                if (!packageBuffer.pop(p)) {
                    // runFlag is checked under the lock before waiting, so a stop whose notify
                    // came earlier is not slept through.
                    if (!runFlag) {
                        break;
                    }
                    try {
                        packageBuffer.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
            }
            // Decoding runs outside the lock so inputMedia can keep queuing. Only a positive
            // result is rendered.
            if (decoder.decode(p.getPackageData(), p.getDataOffset(), p.getSize(), yuv, 0, 0, parts) > 0) {
                renderer.update(yuv, decoder.getWidth(), decoder.getHeight());
            }
        }
    }
}
