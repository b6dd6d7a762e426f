// Stand-in for the obfuscated FastDFS Java client's ProtoCommon (org.csource.fastdfs.ProtoCommon, here org.a.b.b):
// the 10-byte packet header (8-byte big-endian length, command, status) and reading a packet.
package org.a.b;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class b {
    public static class b_2 {
        public byte a;
        public byte[] b;

        b_2(byte errno, byte[] body) {
            a = errno;
            b = body;
        }
    }

    public static byte[] a(byte cmd, long length, byte errno) {
        byte[] header = new byte[10];
        for (int i = 0; i < 8; i++)
            header[i] = (byte) (length >> (56 - 8 * i));
        header[8] = cmd;
        header[9] = errno;
        return header;
    }

    public static long a(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++)
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        return value;
    }

    public static b_2 b(InputStream in, byte expectCmd, long expectBodyLength) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[10];
        data.readFully(header);
        if (header[8] != expectCmd)
            throw new IOException("recv cmd: " + header[8] + " is not correct, expect cmd: " + expectCmd);
        if (header[9] != 0)
            return new b_2(header[9], null);
        long length = a(header, 0);
        if (length < 0 || (expectBodyLength >= 0 && length != expectBodyLength))
            throw new IOException("recv body length: " + length + " is not correct, expect length: " + expectBodyLength);
        byte[] body = new byte[(int) length];
        data.readFully(body);
        return new b_2((byte) 0, body);
    }
}
