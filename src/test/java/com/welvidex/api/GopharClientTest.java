/*
 * Robolectric tests that run GopharClient and TxtConsultClient against a local HTTP server,
 * started once for the class from a JSON data file. They check that results are parsed into
 * models, that error codes become exceptions, and that token expiry reaches the session listener.
 * They also upload a file and read it back byte for byte.
 */
package com.welvidex.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.model.Advertisement;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clients' request and answer rules, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GopharClientTest {
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port returned by start is kept in a static field so that every test's clients reach
        // the same server.
        port = LocalServer.start(0, "stubs/localserver/data.json");
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    private GopharClient client() {
        // Each test builds a fresh client, so a token set in one test does not carry over into
        // another.
        GopharClient client = new GopharClient("127.0.0.1", port, "NorthfieldHub");
        client.setAppVersion("2.11.14.0401");
        return client;
    }

    @Test
    public void resultIsParsedIntoModels() throws Exception {
        GopharClient client = client();
        List<Advertisement> ads = client.getAdvertisements(5);
        assertEquals("Launch", ads.get(0).getAdName());

        // The token returned by login is installed so that the following getUserInfo call is made
        // as that user.
        client.setTokenId(client.userLogin("13800000001", "secret1", "2.11.14.0401"));
        assertEquals("Li Ming", client.getUserInfo().getNickName());
    }

    @Test
    public void errorCodeBecomesApiException() throws Exception {
        try {
            client().userLogin("13800000001", "wrong", "2.11.14.0401");
            fail();
        } catch (ApiException e) {
            // A wrong password comes back as code -6, and the exception's message must equal the
            // text ApiException maps to that code.
            assertEquals(-6, e.getCode());
            assertEquals(ApiException.getErrorMessage(-6), e.getMessage());
        }
    }

    @Test
    public void expiredTokenReachesListener() throws Exception {
        final AtomicInteger expired = new AtomicInteger();
        TokenExpiredListener listener = new TokenExpiredListener() {
            @Override
            public void onTokenExpired() {
                expired.incrementAndGet();
            }
        };
        GopharClient client = client();
        // An unknown token makes both clients fail with -7. The same listener is registered on
        // both, so one counter sees expiry from each client.
        client.setTokenId("no-such-token");
        client.setSessionListener(listener);
        TxtConsultClient consultClient = new TxtConsultClient("127.0.0.1", port, "consultService/consult");
        consultClient.setTokenId("no-such-token");
        consultClient.setSessionListener(listener);
        try {
            client.getUserInfo();
            fail();
        } catch (ApiException e) {
            assertEquals(-7, e.getCode());
        }
        try {
            consultClient.getGroups();
            fail();
        } catch (ConsultError e) {
            assertEquals(-7, e.getCode());
        }
        // Two failing calls giving 2 means each client called the listener exactly once.
        assertEquals(2, expired.get());
    }

    @Test
    public void uploadStoresTheFile() throws Exception {
        GopharClient client = client();
        client.setTokenId(client.userLogin("13800000001", "secret1", "2.11.14.0401"));
        File file = File.createTempFile("upload", ".jpg");
        byte[] bytes = new byte[5000];
        // The bytes cycle through all 256 values, wrapping past 127 into negatives, so any
        // reordered or altered byte makes the comparison fail.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(file.toPath(), bytes);
        final AtomicInteger progress = new AtomicInteger();
        String url = client.uploadPic("1", file.getPath(), file.getName(), new ConsultCallback() {
            @Override
            public void onStatusChanged(int percent) {
                progress.set(percent);
            }

            @Override
            public void onResult(int percent, int index, int total, String path) {
            }
        });
        // The last progress value reported must be 100, meaning the upload ran to completion.
        assertEquals(100, progress.get());
        // The returned URL must point at the local server; on failure the assertion message shows
        // the actual URL.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port + "/"));
        try (InputStream in = new URL(client.getImageUrl(url, 0)).openStream()) {
            byte[] read = new byte[bytes.length];
            // Reads until the buffer is full or the stream ends, because a single read may return
            // fewer bytes than requested.
            int n = 0, r;
            while (n < read.length && (r = in.read(read, n, read.length - n)) > 0) n += r;
            assertArrayEquals(bytes, read);
        }
    }
}
