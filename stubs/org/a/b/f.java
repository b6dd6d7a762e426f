// Stand-in for the obfuscated FastDFS Java client's TrackerClient (org.csource.fastdfs.TrackerClient, here org.a.b.f):
// this machine is the tracker; its connection answers a store query with the configured tracker address as the
// storage server of group1, store path 0.
package org.a.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class f {
    public h b() throws IOException {
        return new h(new LocalTracker());
    }

    public abstract e a(h trackerServer, String groupName) throws IOException;

    private static class LocalTracker extends Socket {
        private final ByteArrayOutputStream request = new ByteArrayOutputStream();

        @Override
        public OutputStream getOutputStream() {
            return request;
        }

        @Override
        public InputStream getInputStream() {
            byte[] body = new byte[40];
            byte[] group = e.GROUP.getBytes();
            System.arraycopy(group, 0, body, 0, group.length);
            byte[] ip = a.trackerHost.getBytes();
            System.arraycopy(ip, 0, body, 16, Math.min(ip.length, 15));
            System.arraycopy(b.a((byte) 0, a.trackerPort, (byte) 0), 0, body, 31, 8);
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            response.write(b.a((byte) 100, body.length, (byte) 0), 0, 10);
            response.write(body, 0, body.length);
            return new ByteArrayInputStream(response.toByteArray());
        }
    }
}
