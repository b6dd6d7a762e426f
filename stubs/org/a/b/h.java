// Stand-in for the obfuscated FastDFS Java client's TrackerServer (org.csource.fastdfs.TrackerServer, here org.a.b.h).
package org.a.b;

import java.io.IOException;
import java.net.Socket;

public class h {
    private final Socket socket;

    h(Socket socket) {
        this.socket = socket;
    }

    public Socket b() throws IOException {
        return socket;
    }

    public void c() throws IOException {
        socket.close();
    }
}
