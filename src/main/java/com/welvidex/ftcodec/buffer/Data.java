/*
 * Growable byte buffer with a backing array whose capacity grows in powers of two and a logical
 * size counting the valid bytes at its front. append and setSize grow the array through
 * applyCapacity, which keeps the old bytes. Callers read the bytes through getBuff, up to getSize.
 */
package com.welvidex.ftcodec.buffer;

import java.util.Arrays;

public class Data {
    private byte[] buff = null;
    private int size = 0;// 单位字节
    private int capacity = 0;// 单位字节

    public Data() {
    }

    public Data(int capacity) {
        applyCapacity(capacity);
    }

    public byte[] getBuff() {
        return buff;
    }

    public int getSize() {
        return size;
    }

    /**
     * 设置数据大小，不会删除uSize个数据，只会设置DataSize的大小
     *
     * @param size
     */
    public void setSize(int size) {
        if (size > this.size) {
            if (size > this.capacity) {
                applyCapacity(size);
            }
            // Only newly exposed bytes are zeroed. Shrinking just moves size and leaves the bytes
            // and the capacity in place.
            Arrays.fill(buff, this.size, size, (byte) 0);
        }

        this.size = size;
    }

    public void append(byte[] rhs, int offset, int len) {
        assert rhs != null && len > 0 && offset >= 0;

        if (size + len > this.capacity) {
            applyCapacity(size + len);
        }
        System.arraycopy(rhs, offset, buff, this.size, len);
        this.size += len;
    }

    private void applyCapacity(int requestCapacity) {
        assert requestCapacity > this.capacity;

        // Capacity starts at 4 and doubles until it covers the request: a request of 10 goes 4, 8,
        // 16 and gives 16.
        int newCapacity = 4;// 单位字节
        while (newCapacity < requestCapacity) {
            newCapacity <<= 1;
        }
        byte[] newBuff = new byte[newCapacity];
        if (buff != null) {
            System.arraycopy(buff, 0, newBuff, 0, buff.length);
        }
        buff = newBuff;
        capacity = newCapacity;
    }

    public void copyFrom(Data rhs) {
        setSize(0);
        append(rhs.buff, 0, rhs.size);
    }
}
