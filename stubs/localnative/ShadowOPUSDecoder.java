// Stands in for the native library ftcodec's Opus decoder (OPUSDecoder's natives) under Robolectric, with the pure-Java Concentus Opus codec.
package localnative;

import com.welvidex.ftcodec.codec.OPUSDecoder;

import io.github.jaredmdobson.concentus.OpusDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = OPUSDecoder.class, isInAndroidSdk = false)
public class ShadowOPUSDecoder {
    private OpusDecoder decoder;
    private int frameSize;

    @Implementation
    protected void create(int sampleRate, int channels, int frameSize) {
        try {
            decoder = new OpusDecoder(sampleRate, channels);
            this.frameSize = frameSize;
        } catch (Exception e) {
            decoder = null;
        }
    }

    @Implementation
    protected int open() {
        return decoder != null ? 0 : -1;
    }

    /** data == null conceals a lost frame. Returns the samples per channel, negative on error. */
    @Implementation
    protected int decode(byte[] data, int offset, int len, byte[] pcm, int outOffset) {
        try {
            return decoder.decode(data, offset, len, pcm, outOffset, frameSize, false);
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void release() {
        decoder = null;
    }
}
