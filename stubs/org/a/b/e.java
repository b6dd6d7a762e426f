// Stand-in for the obfuscated FastDFS Java client's StorageServer (org.csource.fastdfs.StorageServer, here org.a.b.e).
package org.a.b;

public class e {
    /** The one group of this machine's store. */
    static final String GROUP = "group1";

    final String ip;
    final int port;
    final byte storePathIndex;

    public e(String ip, int port, byte storePathIndex) {
        this.ip = ip;
        this.port = port;
        this.storePathIndex = storePathIndex;
    }
}
