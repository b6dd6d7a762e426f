// Stands in for the video consult's media proxy server: forwards the datagrams of ShadowRakNet between the two ends of a business id, on 127.0.0.1.
package localserver.consult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localnative.ShadowRakNet;

public class MediaRelay implements Runnable {
    private final DatagramSocket socket;
    private final Map<Integer, List<SocketAddress>> ends = new HashMap<>();
    private final Map<SocketAddress, Integer> idOf = new HashMap<>();

    public MediaRelay(int port) throws Exception {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this, "MediaRelay");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buff = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buff, buff.length);
            try {
                socket.receive(packet);
                SocketAddress from = packet.getSocketAddress();
                if (buff[0] == ShadowRakNet.CONNECT && packet.getLength() == 5) {
                    int id = ((buff[1] & 0xff) << 24) | ((buff[2] & 0xff) << 16) | ((buff[3] & 0xff) << 8) | (buff[4] & 0xff);
                    List<SocketAddress> list = ends.computeIfAbsent(id, k -> new ArrayList<>());
                    if (!list.contains(from)) {
                        list.add(from);
                    }
                    idOf.put(from, id);
                    socket.send(new DatagramPacket(new byte[]{ShadowRakNet.CONNECT}, 1, from));
                } else if (idOf.containsKey(from)) {
                    List<SocketAddress> list = ends.get(idOf.get(from));
                    if (buff[0] == ShadowRakNet.CLOSE) {
                        idOf.remove(from);
                        list.remove(from);
                    }
                    for (SocketAddress to : list) {
                        if (!to.equals(from)) {
                            socket.send(new DatagramPacket(buff, packet.getLength(), to));
                        }
                    }
                }
            } catch (Exception e) {
                // closed, or a datagram that could not be sent
            }
        }
    }
}
