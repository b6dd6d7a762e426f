/*
 * Fixed-size ring buffer of bytes: write copies into the ring at wpos, and read copies len bytes
 * from rpos into a Data, both wrapping at size. rpos equal to wpos means either empty or full, so
 * the full flag tells the two apart; write sets it and read clears it. An extra align bytes past
 * the end hold a copy of the ring's first bytes.
 */
package com.welvidex.ftcodec.buffer;

public class LoopBuffer {
    private int rpos = 0;//读指针
    private int wpos = 0;//写指针
    private boolean full = false;//rpos == wpos 且 full = true ,表示队列满
    private int size = 0;
    private int align = 0;
    private byte[] buff;

    public LoopBuffer(int size, int align) {
        if (size <= 0) {
            throw new IllegalArgumentException("size <=0");
        }

        if (align < 0) {
            throw new IllegalArgumentException("align < 0");
        }
        this.size = size;
        this.align = align;
        buff = new byte[this.size + this.align];
    }

    public LoopBuffer(int size) {
        this(size, 0);
    }

    public int getBuffSize() {
        return size;
    }

    public int getDataSize() {
        return size - getFreeSize();
    }

    public int getFreeSize() {
        // Free space example: size 8, rpos 2, wpos 5 gives 8+2-5 = 5; rpos 6, wpos 1 gives 6-1 =
        // 5.
        return rpos == wpos ? (full ? 0 : size) : wpos < rpos ? rpos - wpos : size + rpos - wpos;
    }

    public void clear() {
        rpos = wpos = 0;
        full = false;
    }

    public boolean write(byte[] data, int offset, int len) {
        boolean result = false;
        // A write that doesn't fit whole is refused, and nothing is copied.
        if (buff != null && len > 0 && getFreeSize() >= len) {
            if (wpos + len > size) {
                int n = size - wpos;
                System.arraycopy(data, offset, buff, wpos, n);
                System.arraycopy(data, offset + n, buff, 0, len - n);
            } else {
                System.arraycopy(data, offset, buff, wpos, len);
            }
            wpos = (wpos + len) % size;
            // True when the write wrapped or started inside the first align bytes, so the mirror
            // past the end is refreshed whenever those bytes change.
            if (wpos - len < align) {
                System.arraycopy(buff, 0, buff, size, align);
            }

            if (wpos == rpos) {
                full = true;
            }
            result = true;
        }
        return result;
    }

    public boolean read(Data data, int len) {
        boolean result = false;
        if (len > 0 && getDataSize() >= len) {
            data.setSize(0);
            if (rpos + len > size) {
                int n = size - rpos;
                data.append(buff, rpos, n);
                data.append(buff, 0, len - n);
            } else {
                data.append(buff, rpos, len);
            }
            rpos = (rpos + len) % size;
            full = false;
            result = true;
        }
        return result;
    }
}
