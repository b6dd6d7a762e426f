/*
 * Asks a tracker which storage server to use. The override a(...) writes a request header,
 * optionally followed by a group name, then reads a fixed 40-byte reply. It returns a new
 * org.a.b.e built from the IP, the port and a trailing byte taken from that reply. The Context is
 * only held, not read, in this code.
 */
package com.welvidex.gophar.util;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * 向tracker查询可用于存储的服务器。
 *
 */
public class FastDfsConnectionFactory extends org.a.b.f {
    private Context context;

    public FastDfsConnectionFactory(Context context) {
        this.context = context;
    }

    @Override
    public org.a.b.e a(org.a.b.h trackerServer, String groupName) throws IOException {
        boolean newConnection;
        // With no connection passed in, one is taken from b() and owned here, so the finally block
        // closes it. A caller's connection is left open on success.
        if (trackerServer == null) {
            trackerServer = this.b();
            if (trackerServer == null) {
                return null;
            }

            newConnection = true;
        } else {
            newConnection = false;
        }

        Socket socket = trackerServer.b();
        OutputStream out = socket.getOutputStream();

        try {
            byte storePathIndex;
            byte[] groupBytes;
            // Named group: the name is sent as exactly 16 bytes. For example, "group1" is its 6
            // bytes followed by 10 zero bytes, and a 20-byte name is cut to its first 16.
            if (groupName != null && groupName.length() != 0) {
                storePathIndex = 104;
                groupBytes = groupName.getBytes(org.a.b.a.c);
                byte[] in = new byte[16];
                int len = groupBytes.length;
                if (len > 16) {
                    len = 16;
                }

                Arrays.fill(in, (byte) 0);
                System.arraycopy(groupBytes, 0, in, 0, len);
                out.write(org.a.b.b.a(storePathIndex, 16, (byte) 0));
                out.write(in);
            } else {
                storePathIndex = 116;
                boolean bNewInterface = "0".equals("1");
                if (bNewInterface) {
                    storePathIndex = 101;
                }

                out.write(org.a.b.b.a(storePathIndex, 0, (byte) 0));
            }
            // Reads the reply with an expected body length of 40, matching the offsets read below.
            org.a.b.b.b_2 response = org.a.b.b.b(socket.getInputStream(), (byte) 100, 40L);
            // A non-zero status gives null rather than an exception.
            if (response.a != 0) {
                return null;
            } else {
                // Body layout: bytes 16 to 30 hold the IP text, padded and then trimmed. Bytes 31
                // to 38 hold the port, and byte 39 holds the path index.
                String ip = (new String(response.b, 16, 15)).trim();
                int port = (int) org.a.b.b.a(response.b, 31);
                byte storePathIndex1 = response.b[39];
                return new org.a.b.e(ip, port, storePathIndex1);
            }
        } catch (IOException ex) {
            // On an I/O failure with a caller-supplied connection, that connection is closed
            // before the exception is rethrown. An owned connection is closed in finally instead.
            if (!newConnection) {
                try {
                    trackerServer.c();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }

            throw ex;
        } finally {
            if (newConnection) {
                try {
                    trackerServer.c();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }

        }
    }
}
