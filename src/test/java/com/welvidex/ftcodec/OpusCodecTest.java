package com.welvidex.ftcodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.codec.OPUSDecoder;
import com.welvidex.ftcodec.codec.OPUSEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpusCodecTest {

    /** 20 ms at 16 kHz mono, as AudioEncoder and AudioDecoder use the codec. */
    private static final int FRAME = 320;

    @Test
    public void aToneEncodedIntoPackagesIsDecodedBackAndALostFrameIsConcealed() {
        OPUSEncoder encoder = new OPUSEncoder(16000, 1, FRAME, 20 * 1024);
        OPUSDecoder decoder = new OPUSDecoder(16000, 1, FRAME);
        assertEquals(0, encoder.open());
        assertEquals(0, decoder.open());

        byte[] pcm = new byte[FRAME * 2], encoded = new byte[512], decoded = new byte[FRAME * 2];
        MediaPackage p = new MediaPackage();
        int crossings = 0;
        double energy = 0;
        for (int frame = 0; frame < 50; frame++) {
            for (int i = 0; i < FRAME; i++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * FRAME + i) / 16000.0));
                pcm[2 * i] = (byte) s;
                pcm[2 * i + 1] = (byte) (s >> 8);
            }
            int size = encoder.encode(pcm, 0, encoded, 0, encoded.length);
            assertTrue(size > 0 && size < 200);
            p.init(CodecType.OPUS, (short) frame, encoded, 0, size);
            assertTrue(MediaPackage.check(p.getPackageData(), 0, p.getPackageSize(), CodecType.OPUS));

            assertEquals(FRAME, decoder.decode(p.getPackageData(), p.getDataOffset(), p.getSize(), decoded, 0));
            if (frame >= 25) {
                short last = 0;
                for (int i = 0; i < FRAME; i++) {
                    short s = (short) ((decoded[2 * i] & 0xff) | (decoded[2 * i + 1] << 8));
                    if (i > 0 && (last < 0) != (s < 0)) crossings++;
                    last = s;
                    energy += s * (double) s;
                }
            }
        }
        // 25 frames = 0.5 s of a 440 Hz tone: about 440 zero crossings, at about the input's level (RMS 5657).
        assertEquals(440, crossings, 20);
        assertEquals(5657, Math.sqrt(energy / (25 * FRAME)), 1500);

        assertEquals(FRAME, decoder.decode(null, 0, 0, decoded, 0));
        encoder.close();
        encoder.release();
        encoder.release();
        decoder.close();
        decoder.release();
    }
}
