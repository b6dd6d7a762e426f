// Stands in for the native library ftcodec's VP8 decoder (VpxDecoder's natives) under Robolectric: reads ShadowVpxEncoder's frames back to I420.
package localnative;

import com.welvidex.ftcodec.codec.VpxDecoder;

import java.util.zip.Inflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VpxDecoder.class, isInAndroidSdk = false)
public class ShadowVpxDecoder {
    private int width;
    private int height;

    @Implementation
    protected int getMaxOutBuffSize() {
        return 1280 * 720 * 3 / 2;
    }

    @Implementation
    protected int open() {
        return 0;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    /**
     * Reads only ShadowVpxEncoder's frames: 4 size bytes, then deflated I420. It cannot read a VP8
     * bitstream as the native decoder does.
     */
    @Implementation
    protected int decode(byte[] data, int offset, int len, byte[] yuv, int outOffset, int stride, int[] parts) {
        if (len <= 4) {
            return -1;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data, offset + 4, len - 4);
            int size = inflater.inflate(yuv, outOffset, yuv.length - outOffset);
            width = ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
            height = ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
            parts[0] = 1;
            return size;
        } catch (Exception e) {
            return -1;
        } finally {
            inflater.end();
        }
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void release() {
    }
}
