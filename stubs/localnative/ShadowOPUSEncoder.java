// Stands in for the native library ftcodec's Opus encoder (OPUSEncoder's natives) under Robolectric, with the pure-Java Concentus Opus codec.
package localnative;

import com.welvidex.ftcodec.codec.OPUSEncoder;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = OPUSEncoder.class, isInAndroidSdk = false)
public class ShadowOPUSEncoder {
    private OpusEncoder encoder;
    private int frameSize;

    /** The callers pass the frame size (samples per channel) as the third argument. */
    @Implementation
    protected void create(int sampleRate, int channels, int frameSize, int bitRate) {
        try {
            encoder = new OpusEncoder(sampleRate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
            encoder.setBitrate(bitRate);
            this.frameSize = frameSize;
        } catch (Exception e) {
            encoder = null;
        }
    }

    @Implementation
    protected int open() {
        return encoder != null ? 0 : -1;
    }

    @Implementation
    protected int encode(byte[] pcm, int offset, byte[] data, int outOffset, int len) {
        try {
            return encoder.encode(pcm, offset, frameSize, data, outOffset, len);
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void release() {
        encoder = null;
    }
}
