package com.welvidex.ftcodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.codec.OPUSEncoder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioDecoderTest {

    @Test
    public void lostPacketsAreConcealedUpToTwoFramesPerGapAndOrderedOnesPlayed() throws Exception {
        AtomicInteger playedBytes = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> playedBytes.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        VoiceEngine engine = new VoiceEngine(16000, 1, audioManager);
        assertTrue(engine.initialize());
        engine.start(true);
        AudioDecoder decoder = new AudioDecoder(engine);
        assertTrue(decoder.start());

        OPUSEncoder encoder = new OPUSEncoder(16000, 1, 320, 20 * 1024);
        assertEquals(0, encoder.open());
        byte[] pcm = new byte[640], encoded = new byte[512];
        MediaPackage p = new MediaPackage();
        // 0-7, 8 lost, 9-15, 16-25 lost, 26-29; 3 and 2 arrive swapped.
        for (int number : new int[]{0, 1, 3, 2, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 26, 27, 28, 29}) {
            int size = encoder.encode(pcm, 0, encoded, 0, encoded.length);
            p.init(CodecType.OPUS, (short) number, encoded, 0, size);
            decoder.inputMedia(p.getPackageData(), 0, p.getPackageSize());
            Thread.sleep(20); // packets arrive at the 20 ms frame rate
        }
        // 19 packets played and 1 + 2 frames concealed, 640 bytes each; then nothing more.
        for (long end = System.currentTimeMillis() + 10000; playedBytes.get() < 22 * 640 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(22 * 640, playedBytes.get());

        decoder.stop();
        decoder.release();
        engine.release();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }
}
