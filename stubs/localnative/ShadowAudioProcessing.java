// Stands in for the native library ftcodec's echo canceller (AudioProcessing's natives) under Robolectric: the mic signal passes through unchanged.
package localnative;

import com.welvidex.ftcodec.codec.AudioProcessing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AudioProcessing.class, isInAndroidSdk = false)
public class ShadowAudioProcessing {
    private int frameBytes;

    /** The callers pass the channel count as the second argument; a frame is 10 ms. */
    @Implementation
    protected void create(int sampleRate, int channels) {
        frameBytes = sampleRate / 100 * channels * 2;
    }

    @Implementation
    protected int open(boolean aecFlag, int nsMode, int agcMode) {
        return 0;
    }

    /** The last argument is the echo delay in ms. */
    @Implementation
    protected void capture(byte[] recMic, int offsetMic, byte[] send, int offsetSend, int delay) {
        System.arraycopy(recMic, offsetMic, send, offsetSend, frameBytes);
    }

    @Implementation
    protected void playback(byte[] data, int offset) {
    }

    @Implementation
    protected void release() {
    }
}
