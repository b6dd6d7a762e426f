/*
 * Thin UDP socket wrapper. open binds a local socket, sets its send and receive buffers to 100 KB
 * and connects it to ip and port, so send and recv need no addresses. send and recv report failure
 * through their return values instead of throwing.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
    static final String TAG = "UdpClient";
    private DatagramSocket socket;
    private String ip;
    private int port;
    boolean isOpen = false;
    boolean sendedSendError=false;

    public UdpClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public boolean open() {
        boolean result = true;
        do {
            try {
                // Binds locally to the same port number as the remote peer, so open fails if that
                // local port is already in use.
                socket = new DatagramSocket(port);
                socket.setReceiveBufferSize(1024 * 100);
                socket.setSendBufferSize(1024 * 100);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = false;
                break;
            }

            try {
                InetAddress ina = InetAddress.getByName(ip);
                socket.connect(ina, port);
                isOpen = true;
            } catch (Exception exc) {
                exc.printStackTrace();
                // When the host can't be resolved or connected, the bound socket is closed so a
                // later open can bind the port again.
                socket.close();
                socket = null;
                result = false;
            }
        } while (false);
        return result;
    }

    public void close() {
        if (socket != null) {
            isOpen = false;
            socket.close();
            socket = null;
        }
    }

    public boolean send(byte[] data, int offset, int len) {
        boolean result = true;
        try {
            DatagramPacket packet = new DatagramPacket(data, offset, len);
            socket.send(packet);
        } catch (Exception ex) {
            // Only the first failure is logged, because sendedSendError is never cleared. Any
            // exception, including a send before open while socket is null, returns false.
            if (isOpen && !sendedSendError) {
                Log.e(TAG, "socket.send失败");
            }
            sendedSendError=true;
            result = false;
        }
        return result;
    }

    public int recv(byte[] data, int offset, int len) {
        int recvSize = 0;
        DatagramPacket packet = new DatagramPacket(data, offset, len);
        try {
            // Blocks until a datagram arrives, and a longer datagram is cut to len bytes. An
            // IOException, such as the socket being closed from another thread, returns 0.
            socket.receive(packet);
            recvSize = packet.getLength();
        } catch (IOException e) {
        }
        return recvSize;
    }
}
