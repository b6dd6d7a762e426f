/*
 * Reads and writes little-endian integers in byte arrays. The setters store the low byte first,
 * and the getters mask each byte to 0–255 before shifting, so sign extension cannot spill into the
 * higher bits.
 */
package com.welvidex.ftcodec.util;

public class ByteTool {

    static public void setInt(byte[] list, int index, int value) {

        // Example: 0x01020304 at index 0 becomes 04 03 02 01; positions index to index+3 must lie
        // inside the array.
        list[index +0] = (byte)(value & 0xff);
        list[index +1] = (byte)((value>>8) & 0xff);
        list[index +2] = (byte)((value>>16) & 0xff);
        list[index +3] = (byte)((value>>24) & 0xff);
    }

    static public int getInt(byte[] list, int index) {
        //由于byte是有符号的，需要转化从0到255，才能做正真的位运算
        int value =(list[index+0]&0xff) | ((list[index +1] & 0xff)<<8) |
                ((list[index +2] & 0xff)<<16) | ((list[index +3] & 0xff)<<24);

        return value;
    }

    static public void setShort(byte[] list, int index, short value) {
        list[index +0] = (byte)(value & 0xff);
        list[index +1] = (byte)((value>>8) & 0xff);
    }

    static public short getShort(byte[] list, int index) {
        //由于byte是有符号的，需要转化从0到255，才能做正真的位运算
        short value =(short)((list[index+0]&0xff) | (((list[index +1] & 0xff)<<8)));
        return value;
    }
}
