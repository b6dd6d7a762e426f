// Stand-in for the obfuscated FastDFS Java client's ClientGlobal (org.csource.fastdfs.ClientGlobal, here org.a.b.a):
// the client settings; init parses the tracker address "host:port".
package org.a.b;

public class a {
    /** charset */
    public static String c = "ISO8859-1";
    static String secretKey;
    static int trackerHttpPort, connectTimeout, networkTimeout;
    static boolean antiStealToken;
    static String[] trackerServers;
    static String trackerHost;
    static int trackerPort;

    public static void b(String secretKey) {
        a.secretKey = secretKey;
    }

    public static void c(int trackerHttpPort) {
        a.trackerHttpPort = trackerHttpPort;
    }

    public static void a(int connectTimeout) {
        a.connectTimeout = connectTimeout * 1000;
    }

    public static void b(int networkTimeout) {
        a.networkTimeout = networkTimeout * 1000;
    }

    public static void a(String charset) {
        c = charset;
    }

    public static void a(boolean antiStealToken) {
        a.antiStealToken = antiStealToken;
    }

    public static void a(String[] trackerServers) {
        a.trackerServers = trackerServers;
    }

    /**
     * Only the first tracker address set earlier is read here, while the FastDFS client's init
     * reads a configuration file and keeps every tracker address it lists.
     */
    public static void a() throws org.a.a.b {
        String[] parts = trackerServers[0].split(":");
        try {
            trackerPort = Integer.parseInt(parts[1].trim());
            trackerHost = parts[0].trim();
        } catch (RuntimeException e) {
            throw new org.a.a.b("the value of item \"tracker_server\" is invalid: " + trackerServers[0]);
        }
    }
}
