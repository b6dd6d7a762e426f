/*
 * Tests `PackageBuffer` ordering and capacity, plus `MediaPackage.check` validation, using real
 * wire bytes. `packet` builds each one through `MediaPackage.init`.
 */
package com.welvidex.ftcodec.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvidex.ftcodec.CodecType;

import org.junit.Test;

public class PackageBufferTest {

    /**
     * The first payload byte is the low byte of the number, so popped packets can be matched to
     * what was pushed. Exactly `getPackageSize()` bytes are copied.
     */
    private static byte[] packet(int number) {
        MediaPackage p = new MediaPackage();
        p.init(CodecType.OPUS, (short) number, new byte[]{(byte) number, 1, 2}, 0, 3);
        byte[] data = new byte[p.getPackageSize()];
        System.arraycopy(p.getPackageData(), 0, data, 0, data.length);
        return data;
    }

    @Test
    public void packetsComeOutInSequenceOrderAcrossTheWrap() {
        PackageBuffer buffer = new PackageBuffer(10);
        // Pushed out of order across the 16-bit wrap. As shorts, -32768 follows 32767, so the
        // expected order is 32766, 32767, -32768, -32767.
        for (int number : new int[]{32766, -32768, 32767, -32767}) {
            byte[] data = packet(number);
            assertTrue(buffer.push(data, 0, data.length));
        }
        MediaPackage p = new MediaPackage();
        for (int expected : new int[]{32766, 32767, -32768, -32767}) {
            assertTrue(buffer.pop(p));
            assertEquals(expected, p.getNumber());
            assertEquals(CodecType.OPUS, p.getCodec());
            assertEquals(3, p.getSize());
            // The payload starts at `getDataOffset()`. For 32767 the first byte is (byte) 32767 =
            // -1.
            assertEquals((byte) expected, p.getPackageData()[p.getDataOffset()]);
        }
        assertFalse(buffer.pop(p));
    }

    @Test
    public void aFullBufferDropsNewPacketsUntilOneIsTaken() {
        // Capacity 2. Packet 3 is refused while two are held, even though 1 and 2 were pushed out
        // of order.
        PackageBuffer buffer = new PackageBuffer(2);
        byte[] a = packet(1), b = packet(2), c = packet(3);
        assertTrue(buffer.push(b, 0, b.length));
        assertTrue(buffer.push(a, 0, a.length));
        assertFalse(buffer.push(c, 0, c.length));
        assertEquals(2, buffer.getSize());

        // Popping removes packet 1, the front. Packet 3 then fits, and 2 becomes the front.
        assertTrue(buffer.pop());
        assertTrue(buffer.push(c, 0, c.length));
        assertEquals(2, buffer.front().getNumber());
    }

    @Test
    public void onlyPacketsWithTheSyncByteAndTheCodecAreAccepted() {
        byte[] data = packet(7);
        assertTrue(MediaPackage.check(data, 0, data.length, CodecType.OPUS));
        assertFalse(MediaPackage.check(data, 0, data.length, CodecType.VP8));
        // Four bytes is too short for an OPUS package of this size to pass.
        assertFalse(MediaPackage.check(data, 0, 4, CodecType.OPUS));
        // The first byte is the sync byte. Zeroing it fails the check.
        data[0] = 0;
        assertFalse(MediaPackage.check(data, 0, data.length, CodecType.OPUS));
    }
}
