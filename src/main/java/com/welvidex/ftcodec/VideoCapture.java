/*
 * Opens a front or back camera, previews it on the given SurfaceHolder and passes each NV21 frame
 * to a Camera.PreviewCallback. The setters only store values, so they must be called before start
 * to take effect. On failure start runs stop and the error callback, and stop releases the camera
 * so start can run again. The static getFitResolution briefly opens a camera to pick the supported
 * preview size closest to a requested area.
 */
package com.welvidex.ftcodec;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * 摄像头采集：在SurfaceHolder上预览，NV21帧交给编码器
 */
public class VideoCapture {
    private static final String TAG = "VideoCapture";

    private final SurfaceHolder holder;
    private Camera camera;
    /**
     * 352x288 at 15 fps apply when setResolution or setFrameRate is not called.
     */
    private int width = 352;
    private int height = 288;
    private int frameRate = 15;
    private int orientation = 0;
    private boolean frontCamera = true;
    private ErrorCallback errorCallback;

    public VideoCapture(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setOnErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Returns the first camera index with the wanted facing, leaving that camera's data in info,
     * or -1 when none matches.
     */
    private static int findCamera(boolean front, Camera.CameraInfo info) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 取摄像头支持的、最接近所要的预览分辨率
     *
     * @return {宽, 高, 旋转角度}，没有摄像头时返回null
     */
    public static int[] getFitResolution(boolean front, int width, int height) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = findCamera(front, info);
        if (id < 0) {
            return null;
        }
        Camera camera = Camera.open(id);
        try {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            // The requested size and the sensor orientation are the fallback, kept when no preview
            // size is reported.
            int[] result = {width, height, info.orientation};
            int best = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Sizes are compared by pixel area only, whatever the aspect ratio: for 640x480, a
                // 720x480 (difference 38400) beats a 320x240 (difference 230400). On a tie the
                // earlier size wins.
                int differ = Math.abs(size.width * size.height - width * height);
                if (differ < best) {
                    best = differ;
                    result[0] = size.width;
                    result[1] = size.height;
                }
            }
            return result;
        } finally {
            camera.release();
        }
    }

    /**
     * 打开摄像头，开始预览
     *
     * @param callback 接收NV21帧
     */
    public boolean start(Camera.PreviewCallback callback) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // When no camera has the wanted facing, index 0 is opened instead.
            camera = Camera.open(Math.max(findCamera(frontCamera, info), 0));
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewFrameRate(frameRate);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open camera fail", e);
            // stop releases a camera that was opened before the failure, so a later start can open
            // it again.
            stop();
            if (errorCallback != null) {
                errorCallback.OnErrorCallback("打开摄像头失败");
            }
            return false;
        }
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface ErrorCallback {
        void OnErrorCallback(String data);
    }
}
