/*
 * Opens LoadPictureActivity with a "PicUrl" extra and checks that the picture view ends up holding
 * the 40x30 image. This is done once with the image loaded over HTTP from a throwaway local server
 * and once from a file in the cache directory. The same PNG bytes serve both cases, so the size
 * check proves those bytes were decoded and not swapped for a placeholder.
 */
package com.welvidex.gophar.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welvidex.zunyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadPictureActivityTest {

    @Test
    public void showsPictureFromServerAndFromLocalFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 bitmap encoded as PNG; assertShows checks this size.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();

        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /pic.png gets a 200 with the same bytes and their exact length.
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            LoadPictureActivity activity = start(url);
            ImageView picture = (ImageView) activity.findViewById(R.id.picture);
            // The picture arrives asynchronously, so each round sleeps 50 ms of real time and then
            // runs the main looper's queued work for 200 ms, for up to 100 rounds.
            for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            assertShows(picture);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port open.
            server.stop(0);
        }

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat_pic.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        // A local path must be shown right after setup, with no waiting loop.
        assertShows((ImageView) start(file.getPath()).findViewById(R.id.picture));
    }

    private static LoadPictureActivity start(String picUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadPictureActivity.class).putExtra("PicUrl", picUrl);
        return Robolectric.buildActivity(LoadPictureActivity.class, intent).setup().get();
    }

    private static void assertShows(ImageView picture) {
        assertNotNull(picture.getDrawable());
        // A ClassCastException here means the view holds a drawable that is not a plain bitmap.
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }
}
