// Stands in for the native library ftraknet (RakNet's natives) under Robolectric: datagrams over plain UDP to the media relay (localserver.consult.MediaRelay).
package localnative;

import com.welvidex.ftraknet.RakNet;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Datagrams: {1, id(4 bytes)} connect to the ends of a business id, answered {1}; {2, payload} data; {3} close.
 */
@Implements(value = RakNet.class, isInAndroidSdk = false)
public class ShadowRakNet {
    public static final byte CONNECT = 1;
    public static final byte DATA = 2;
    public static final byte CLOSE = 3;
    private static final long CONNECT_TIMEOUT = 3000;

    private DatagramSocket socket;
    private volatile InetSocketAddress peer;
    private volatile boolean connected;
    private volatile long connectTime;
    private final byte[] buff = new byte[65536];

    @Implementation
    protected void create(int port) {
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            socket.setSoTimeout(5);
        } catch (Exception e) {
            socket = null;
        }
    }

    /** The callers pass the business id as the third argument. */
    @Implementation
    protected void connect(String host, int port, int id) {
        try {
            peer = new InetSocketAddress(InetAddress.getByName(host), port);
            connected = false;
            connectTime = System.currentTimeMillis();
            send(new byte[]{CONNECT, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id}, 0, 5);
        } catch (Exception e) {
            peer = null;
        }
    }

    @Implementation
    protected void closeConnect() {
        if (peer != null) {
            send(new byte[]{CLOSE}, 0, 1);
            peer = null;
            connected = false;
        }
    }

    private int send(byte[] data, int offset, int length) {
        try {
            socket.send(new DatagramPacket(data, offset, length, peer));
            return length;
        } catch (Exception e) {
            return 0;
        }
    }

    private int sendData(byte[] data, int offset, int length) {
        if (!connected) {
            return 0;
        }
        byte[] packet = new byte[length + 1];
        packet[0] = DATA;
        System.arraycopy(data, offset, packet, 1, length);
        return send(packet, 0, packet.length);
    }

    /** A payload length, 0 when nothing came, or a PR_* event. */
    @Implementation
    protected int reciveData(byte[] data, int offset, int length, byte channel) {
        if (socket == null || peer == null) {
            return RakNet.PR_NOT_NEED_UP_DEAL;
        }
        DatagramPacket packet = new DatagramPacket(buff, buff.length);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            if (!connected && System.currentTimeMillis() - connectTime > CONNECT_TIMEOUT) {
                peer = null;
                return RakNet.PR_CONNECT_FAILED;
            }
            return RakNet.PR_NOT_NEED_UP_DEAL;
        } catch (Exception e) {
            return RakNet.PR_CONNECT_LOST;
        }
        if (packet.getLength() == 1 && buff[0] == CONNECT) {
            connected = true;
            return RakNet.PR_CONNECT_SUCCEED;
        }
        if (packet.getLength() == 1 && buff[0] == CLOSE) {
            connected = false;
            return RakNet.PR_CONNECT_LOST;
        }
        if (buff[0] != DATA) {
            return RakNet.PR_NOT_NEED_UP_DEAL;
        }
        int size = Math.min(packet.getLength() - 1, length);
        System.arraycopy(buff, 1, data, offset, size);
        return size;
    }

    /**
     * The channel argument is ignored, and each payload goes out as one plain datagram with no
     * resend or ordering, so unreliableSend and partReliableSend behave alike here. RakNet, by
     * contrast, sends with a reliability mode and an ordering channel. Until the relay answers the
     * connect datagram, both send nothing and return 0.
     */
    @Implementation
    protected int unreliableSend(byte[] data, int offset, int length, byte channel) {
        return sendData(data, offset, length);
    }

    @Implementation
    protected int partReliableSend(byte[] data, int offset, int length, byte channel) {
        return sendData(data, offset, length);
    }

    @Implementation
    protected void release() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
