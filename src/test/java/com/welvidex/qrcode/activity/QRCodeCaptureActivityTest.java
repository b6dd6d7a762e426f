/*
 * Drives QRCodeCaptureActivity against Robolectric's shadow camera: the activity is set up, its
 * surface callback is called by hand to start the preview, and frames are fed through
 * invokePreviewCallback. One test draws a QR code made by QrCodeGenerator into a preview frame and
 * expects the activity to finish with the decoded text as its result and the camera released. The
 * other feeds a frame with no code and expects scanning to go on until pause releases the camera.
 */
package com.welvidex.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.welvidex.gophar.util.QrCodeGenerator;
import com.welvidex.zunyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeCaptureActivityTest {

    /** Starts the scanner as FriendsQrScanListener does and lets the system create its preview surface. */
    private QRCodeCaptureActivity startScanner(ActivityController<QRCodeCaptureActivity> controller) {
        QRCodeCaptureActivity activity = controller.setup().get();
        // The surface callback is invoked directly with a null holder; after it the tests expect
        // the camera to be previewing.
        activity.surfaceCreated((SurfaceHolder) null);
        return activity;
    }

    /** An NV21 preview frame of the camera's preview size whose luminance is the picture, centred on white. */
    private static byte[] frameOf(Bitmap picture, Camera.Size size) {
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // so a 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luminance starts white (0xff); chroma is set to 128, the neutral value, so the frame
        // carries only grey levels.
        java.util.Arrays.fill(frame, (byte) 0xff);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // Offsets centre the picture: for a 640x480 frame and a 460x460 picture, left = 90 and top
        // = 10. The picture must fit inside the frame, or the offsets go negative.
        int left = (size.width - picture.getWidth()) / 2, top = (size.height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                // Luma uses the weights 0.299, 0.587 and 0.114 in integers scaled by 1000; black
                // gives 0 and white gives 255.
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                frame[(top + y) * size.width + left + x] = (byte) lum;
            }
        }
        return frame;
    }

    private static ShadowCamera cameraOf(QRCodeCaptureActivity activity) {
        // The camera is read from the activity's private field "camera" by reflection.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        return shadowOf(camera);
    }

    @Test
    public void scanReturnsTheCodeInThePreviewAsResult() {
        ActivityController<QRCodeCaptureActivity> controller = Robolectric.buildActivity(QRCodeCaptureActivity.class,
                new Intent().putExtra("netState", 1).putExtra("appName", "GoPhar"));
        QRCodeCaptureActivity activity = startScanner(controller);
        ShadowCamera camera = cameraOf(activity);
        assertTrue(camera.isPreviewing());
        Camera.Size size = ((Camera) ReflectionHelpers.getField(activity, "camera")).getParameters().getPreviewSize();

        Bitmap code = new QrCodeGenerator(activity, R.drawable.ic_launcher).generate("account:13800000001");
        // The code is scaled to the preview's shorter side minus 20 px, so it fits with a margin:
        // for 640x480 it becomes 460x460.
        Bitmap small = Bitmap.createScaledBitmap(code, Math.min(size.width, size.height) - 20,
                Math.min(size.width, size.height) - 20, false);
        camera.invokePreviewCallback(frameOf(small, size));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("account:13800000001", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(camera.isReleased());
    }

    @Test
    public void frameWithoutCodeKeepsScanningAndPauseReleasesTheCamera() {
        ActivityController<QRCodeCaptureActivity> controller = Robolectric.buildActivity(QRCodeCaptureActivity.class);
        QRCodeCaptureActivity activity = startScanner(controller);
        ShadowCamera camera = cameraOf(activity);
        Camera.Size size = ((Camera) ReflectionHelpers.getField(activity, "camera")).getParameters().getPreviewSize();

        // A new 1x1 bitmap is all zero, so the frame is white with one black pixel in the centre
        // and holds no code.
        camera.invokePreviewCallback(frameOf(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), size));
        assertFalse(activity.isFinishing());
        assertTrue(camera.isPreviewing());

        controller.pause();
        assertTrue(camera.isReleased());
        // Pausing without a scan leaves the result code at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
