// Stands in for the native library ftcodec's VP8 encoder (VpxEncoder's natives) under Robolectric: a frame is its size and its I420 planes, deflated.
package localnative;

import com.welvidex.ftcodec.codec.VpxEncoder;

import java.util.zip.Deflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VpxEncoder.class, isInAndroidSdk = false)
public class ShadowVpxEncoder {
    private int width;
    private int height;
    private byte[] encoded;
    private int encodedSize;

    @Implementation
    protected void create(int width, int height, int fps, int bps, int key) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected int getMaxOutBuffSize() {
        return width * height * 3 / 2 + 64;
    }

    @Implementation
    protected int open() {
        encoded = new byte[getMaxOutBuffSize()];
        return 0;
    }

    /** NV21 in; keeps the encoded frame for getEncodedData and returns its size. */
    @Implementation
    protected int encode(byte[] nv21, int offset, int parts) {
        int ySize = width * height;
        byte[] i420 = new byte[ySize * 3 / 2];
        System.arraycopy(nv21, offset, i420, 0, ySize);
        for (int i = 0; i < ySize / 4; i++) {
            i420[ySize + i] = nv21[offset + ySize + 2 * i + 1];
            i420[ySize * 5 / 4 + i] = nv21[offset + ySize + 2 * i];
        }
        encoded[0] = (byte) (width >> 8);
        encoded[1] = (byte) width;
        encoded[2] = (byte) (height >> 8);
        encoded[3] = (byte) height;
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(i420);
        deflater.finish();
        encodedSize = 4 + deflater.deflate(encoded, 4, encoded.length - 4);
        deflater.end();
        return encodedSize;
    }

    @Implementation
    protected int getEncodedData(byte[] data, int offset, int parts) {
        System.arraycopy(encoded, 0, data, offset, encodedSize);
        return encodedSize;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void release() {
        encoded = null;
    }
}
