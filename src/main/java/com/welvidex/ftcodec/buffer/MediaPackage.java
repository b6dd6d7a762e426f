/*
 * Media packet held in a Data as a 4-byte header (sync byte 0xFC, codec byte, 16-bit number)
 * followed by the payload. One init copies a whole received packet as it is; the other builds the
 * header and then appends a payload. The getters read fields straight from the stored bytes. The
 * static check validates raw bytes before they are wrapped.
 */
package com.welvidex.ftcodec.buffer;

import com.welvidex.ftcodec.util.ByteTool;

/*
 ___________________________
|  0xFC | bCodec  | wNumber |
|___________________________|
|                           |
|           Data            |
|___________________________|
 */
public class MediaPackage {
    private static int HEAD_SIZE = 4;
    private static byte SYNC = (byte) 0xFC;

    private Data packageData = new Data();

    /**
     * 初始化package
     *
     * @param data   数据
     * @param offset 偏移
     * @param len    长度
     */
    public void init(byte[] data, int offset, int len) {
        // The whole packet, header included, is copied without validation; check can validate it
        // first.
        assert data != null && len > HEAD_SIZE && offset >= 0;

        packageData.setSize(0);
        packageData.append(data, offset, len);
    }

    public void init(byte codec, short number, byte[] data, int offset, int len) {
        assert data != null && len > HEAD_SIZE && offset >= 0;

        // setSize(4) grows the buffer and zeroes the header bytes before they are overwritten. The
        // payload is then appended after them.
        packageData.setSize(HEAD_SIZE);
        byte[] buff = packageData.getBuff();
        buff[0] = SYNC;
        buff[1] = codec;
        ByteTool.setShort(buff, 2, number);

        packageData.append(data, offset, len);
    }

    /**
     * 获取包中编码格式
     * @return  音频 {@link com.welvidex.ftcodec.CodecType#OPUS} ,视频 {@link com.welvidex.ftcodec.CodecType#VP8}
     */
    public byte getCodec() {
        assert packageData.getSize() > HEAD_SIZE;
        return packageData.getBuff()[1];
    }

    /**
     * 获取包编号
     * @return 返回值
     */
    public short getNumber() {
        assert packageData.getSize() > HEAD_SIZE;
        return ByteTool.getShort(packageData.getBuff(), 2);
    }

    /**
     * 获取包数据
     * @return 返回值
     */
    public byte[] getPackageData() {
        // Returns the backing array itself, which can be longer than getPackageSize; the payload
        // starts at getDataOffset.
        return packageData.getBuff();
    }

    /**
     * 获取包长度
     */
    public int getPackageSize() {
        return packageData.getSize();
    }

    /**
     * 获取数据长度
     * @return 返回值
     */
    public int getSize() {
        assert packageData.getSize() > HEAD_SIZE;
        return packageData.getSize() - HEAD_SIZE;
    }

    /**
     * 获取数据偏移Offset
     */
    public int getDataOffset() {
        assert packageData.getSize() > HEAD_SIZE;
        return HEAD_SIZE;
    }

    /**
     * 检查是否合法的媒体包
     * @param packageData 非空
     * @param offset 大于0
     * @param size 包长度
     * @param codec 格式{@link com.welvidex.ftcodec.CodecType}
     * @return 是否有效
     */
    public static boolean check(byte[] packageData, int offset, int size, byte codec) {
        boolean result = false;
        assert packageData != null && offset > 0;

        // Only the length, the sync byte and the codec byte are checked, not the number field.
        do {
            if (size <= HEAD_SIZE) {
                break;
            }

            if (packageData[offset + 0] != SYNC) {
                break;
            }

            if (packageData[offset + 1] != codec) {
                break;
            }

            result = true;
        } while (false);
        return result;
    }

    public void copyFrom(MediaPackage rhs) {
        // Copies the bytes into this package's own array, so the two packages share no array
        // afterwards.
        packageData.copyFrom(rhs.packageData);
    }
}
