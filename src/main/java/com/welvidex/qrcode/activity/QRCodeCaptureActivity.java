/*
 * Shows the camera preview full-screen and tries to decode a barcode from every preview frame with
 * ZXing. The first decoded text goes back to the caller in the "result" extra. The camera opens
 * only once the surface exists and the activity is resumed: onResume and surfaceCreated both call
 * openCamera, and hasSurface records whether the surface has appeared. onPause releases the
 * camera, so each resume opens it again.
 */
package com.welvidex.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 二维码/条码扫描：逐帧解码相机预览，认出后以 "result" 交回扫到的文本
 */
public class QRCodeCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader is reused for every frame; decodeWithState keeps state between calls, which is
     * why the finally block resets it after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The optional "appName" extra becomes the window title; without it the default title
        // stays.
        String appName = getIntent().getStringExtra("appName");
        if (appName != null) {
            setTitle(appName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        // This early return makes the call idempotent, since onResume and surfaceCreated can both
        // reach it.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a camera that opened but failed to set up preview, then finishes without
            // setting a result, so the caller receives RESULT_CANCELED.
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame reaches onPreviewFrame
            // after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The whole frame is used: the crop runs from 0,0 to the full preview width and height,
        // and no horizontal flip is applied.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The camera is closed before finish so that later frames cannot decode again and set
            // a second result.
            closeCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧没有可识别的码，等下一帧
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
