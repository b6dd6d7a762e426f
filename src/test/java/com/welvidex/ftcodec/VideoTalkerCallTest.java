/*
 * Runs a full matched call through local test servers and checks that Opus audio crosses the relay
 * in both directions. A `CommandServer`, `MediaRelay` and `DoctorClient` play the backend and the
 * other party. The patient's `CommandClient` logs in and is matched, and the proxy address it
 * learns is handed to `VideoTalker`. Robolectric's AudioRecord shadow feeds a 440 Hz tone as the
 * microphone, and an AudioTrack listener collects what the patient plays. `power` then checks with
 * a Goertzel filter that each side mostly hears the other side's tone.
 */
package com.welvidex.ftcodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.welvidex.ftchat.CommandClient;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftchat.message.LoginParam;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.consult.CommandServer;
import localserver.consult.DoctorClient;
import localserver.consult.MediaRelay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTalkerCallTest {

    private static final int PATIENT_HZ = 440;
    /**
     * Running sample index kept across reads, so the sine continues without a jump between
     * buffers.
     */
    private long sample;
    /**
     * Written by the audio listener and read by the test thread, so both lock on it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @After
    public void tearDown() {
        // The listener is registered statically, so it is removed after each test.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Power of one frequency in the last second of 16 kHz 16-bit LE PCM (Goertzel). */
    private static double power(byte[] pcm, int hz) {
        // For 440 Hz, coeff = 2·cos(2π·440/16000) ≈ 1.970. The loop covers the last 16000 samples,
        // which is one second at 16 kHz, or every sample when there are fewer.
        double coeff = 2 * Math.cos(2 * Math.PI * hz / 16000.0), s1 = 0, s2 = 0;
        for (int i = Math.max(0, pcm.length / 2 - 16000); i < pcm.length / 2; i++) {
            // Rebuilds each sample little-endian: the low byte is masked, and the high byte keeps
            // its sign.
            double s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)) + coeff * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        // Squared magnitude of the target frequency after the last sample.
        return s1 * s1 + s2 * s2 - coeff * s1 * s2;
    }

    @Test
    public void aMatchedCallCarriesOpusAudioBothWaysThroughTheRelay() throws Exception {
        // The patient's microphone: a 440 Hz tone, delivered in real time like AudioRecord.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size / 2; i++, sample++) {
                    // Amplitude 8000 of the 16-bit range. The sample index sets the phase.
                    short s = (short) (8000 * Math.sin(2 * Math.PI * PATIENT_HZ * sample / 16000.0));
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                try {
                    // 16 kHz mono 16-bit PCM is 32000 bytes a second, or 32 bytes per millisecond.
                    // A 640-byte read therefore sleeps 20 ms, which paces the tone in real time.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener(listener);

        MediaRelay relay = new MediaRelay(0);
        // The token predicate accepts only "tok". The command server is also given the relay's
        // port.
        CommandServer server = new CommandServer(0, "tok"::equals, relay.getPort());
        DoctorClient doctor = new DoctorClient(server.getPort(), true, "doctor1", true);
        // The doctor side receives login reply 2 before the patient connects.
        assertEquals(Integer.valueOf(2), doctor.nextCommand(5000));

        BlockingQueue<Integer> commands = new LinkedBlockingQueue<Integer>();
        CommandClient client = new CommandClient();
        client.setCallback(new CommandClient.Callback() {
            @Override
            public void onStatus(int status) {
                // Statuses are negated so they can share one queue with command numbers, e.g.
                // connect success s arrives as -s.
                commands.add(-status);
            }

            @Override
            public void onCommand(int command, int returnValue, String stringValue, JsonSerializable jsonValue) {
                commands.add(command);
            }
        });
        assertTrue(client.start("127.0.0.1", server.getPort()));
        assertEquals(Integer.valueOf(-TcpClient.STATUS_CONNECT_SUCCESS), commands.poll(5, TimeUnit.SECONDS));
        LoginParam param = new LoginParam();
        param.setTokenId("tok");
        param.setDeviceId("dev-1");
        client.login(param, 3, "doctor1");
        // After login the patient receives the login reply 2, match success 11, and then command
        // 20. The doctor also receives 11.
        assertEquals(Integer.valueOf(2), commands.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(11), commands.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(20), commands.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(11), doctor.nextCommand(5000));

        VideoTalker talker = new VideoTalker();
        // 16 kHz mono must match the tone generator and the Goertzel rate. The bit rate is 20 ×
        // 1024 = 20480.
        talker.setSampleRate(16000);
        talker.setChannels(1);
        talker.setAudioBitRate(20 * 1024);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(talker.openAudio(audioManager, true));
        // The proxy address and business id are the ones stored from the match-success reply.
        assertTrue(talker.startProxyStream(client.getProxyServerIp(), client.getProxyServerPort(), client.getBusinessId()));
        // Two seconds of audio heard on each side, the last second of it compared.
        byte[] heard, patientHeard;
        // Polls every 200 ms for up to 20 seconds. 64000 bytes is two seconds of 16 kHz 16-bit
        // mono, and `power` compares the second of those seconds.
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(200);
            heard = doctor.heard();
            synchronized (played) {
                patientHeard = played.toByteArray();
            }
        } while ((heard.length < 64000 || patientHeard.length < 64000) && System.currentTimeMillis() < end);
        assertTrue("doctor heard " + heard.length + " bytes, patient " + patientHeard.length, heard.length >= 64000 && patientHeard.length >= 64000);
        // In the last second, each side's received tone must carry more than 20 times the power of
        // its own tone.
        assertTrue("doctor: " + power(heard, PATIENT_HZ) + " " + power(heard, DoctorClient.TONE_HZ),
                power(heard, PATIENT_HZ) > 20 * power(heard, DoctorClient.TONE_HZ));
        assertTrue("patient: " + power(patientHeard, DoctorClient.TONE_HZ) + " " + power(patientHeard, PATIENT_HZ),
                power(patientHeard, DoctorClient.TONE_HZ) > 20 * power(patientHeard, PATIENT_HZ));
        assertTrue(talker.getAudioSendPackCount() > 50 && talker.getAudioRecvPackCount() > 50);

        client.endBusiness(0);
        // Ending the business reaches the doctor as command 27.
        assertEquals(Integer.valueOf(27), doctor.nextCommand(5000));
        talker.closeAudio();
        talker.stopStream();
        client.stop();
        doctor.close();
        server.close();
        relay.close();
    }
}
