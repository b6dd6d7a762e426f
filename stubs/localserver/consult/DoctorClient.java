// Stands in for the doctor's or pharmacist's side of a video consult: a client of CommandServer that answers a match (its remark the business id), sends call commands and talks an Opus tone through MediaRelay.
package localserver.consult;

import com.welvidex.ftchat.client.Business;
import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.buffer.MediaPackage;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localnative.ShadowRakNet;

public class DoctorClient implements Runnable {
    /** The tone the doctor's side speaks: 16 kHz mono, 20 ms frames. */
    public static final int TONE_HZ = 660;
    private static final int FRAME = 320;

    private final Socket socket;
    private final OutputStream out;
    private final boolean autoAnswer;
    private final BlockingQueue<Integer> commands = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private volatile int businessId;
    private volatile DatagramSocket media;

    public DoctorClient(int serverPort, boolean doctor, String account, boolean autoAnswer) throws IOException {
        this.socket = new Socket(InetAddress.getLoopbackAddress(), serverPort);
        this.out = socket.getOutputStream();
        this.autoAnswer = autoAnswer;
        CommandServer.write(out, doctor ? 4 : 3, CommandServer.message(Business.mobile_login_content.newBuilder(), "phone_num", account));
        new Thread(this, "DoctorClient").start();
    }

    /** The next command the server sent, or null after the wait. */
    public Integer nextCommand(long millis) throws InterruptedException {
        return commands.poll(millis, TimeUnit.MILLISECONDS);
    }

    public int getBusinessId() {
        return businessId;
    }

    /** The PCM (16-bit LE) decoded from the patient's audio so far. */
    public byte[] heard() {
        synchronized (heard) {
            return heard.toByteArray();
        }
    }

    @Override
    public void run() {
        int[] command = new int[1];
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] body = CommandServer.read(in, command);
                if (command[0] == 11) {
                    Business.match_success_content match = Business.match_success_content.parseFrom(body);
                    businessId = match.getBusinessId();
                    if (autoAnswer) {
                        answer(String.valueOf(businessId), match.getProxyServerIp(), match.getProxyServerPort());
                    }
                } else if (command[0] == 27 || command[0] == 30) {
                    closeMedia();
                }
                commands.add(command[0]);
            }
        } catch (Exception e) {
            closeMedia();
        }
    }

    private void send(int command, Object... fields) throws IOException {
        Object[] all = new Object[fields.length + 2];
        all[0] = "business_id";
        all[1] = businessId;
        System.arraycopy(fields, 0, all, 2, fields.length);
        CommandServer.write(out, command, CommandServer.message(Business.business_content.newBuilder(), all));
    }

    /** Answers the call (AV_START) and opens the media to the relay. */
    public void answer(String remark, String relayIp, int relayPort) throws Exception {
        send(20, "string_value", remark);
        openMedia(relayIp, relayPort);
    }

    public void pushDrug(String recommendDrugJson) throws IOException {
        send(26, "json_value", recommendDrugJson);
    }

    public void end() throws IOException {
        send(27, "int_value", 0);
        closeMedia();
    }

    public void close() throws IOException {
        closeMedia();
        socket.close();
    }

    private void openMedia(String relayIp, int relayPort) throws Exception {
        final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        final InetSocketAddress relay = new InetSocketAddress(relayIp, relayPort);
        int id = businessId;
        socket.send(new DatagramPacket(new byte[]{ShadowRakNet.CONNECT, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id}, 5, relay));
        media = socket;
        final OpusDecoder decoder = new OpusDecoder(16000, 1);
        new Thread(() -> {
            byte[] buff = new byte[65536], pcm = new byte[FRAME * 2];
            while (media == socket) {
                DatagramPacket packet = new DatagramPacket(buff, buff.length);
                try {
                    socket.receive(packet);
                    if (buff[0] == ShadowRakNet.DATA && MediaPackage.check(buff, 1, packet.getLength() - 1, CodecType.OPUS)) {
                        int samples = decoder.decode(buff, 5, packet.getLength() - 5, pcm, 0, FRAME, false);
                        synchronized (heard) {
                            heard.write(pcm, 0, samples * 2);
                        }
                    }
                } catch (Exception e) {
                    // closed, or a frame that did not decode
                }
            }
        }, "DoctorClient.recv").start();
        final OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        encoder.setBitrate(20 * 1024);
        new Thread(() -> {
            byte[] pcm = new byte[FRAME * 2], encoded = new byte[512];
            MediaPackage p = new MediaPackage();
            for (int frame = 0; media == socket; frame++) {
                for (int i = 0; i < FRAME; i++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * (frame * FRAME + i) / 16000.0));
                    pcm[2 * i] = (byte) s;
                    pcm[2 * i + 1] = (byte) (s >> 8);
                }
                try {
                    int size = encoder.encode(pcm, 0, FRAME, encoded, 0, encoded.length);
                    p.init(CodecType.OPUS, (short) frame, encoded, 0, size);
                    byte[] data = new byte[p.getPackageSize() + 1];
                    data[0] = ShadowRakNet.DATA;
                    System.arraycopy(p.getPackageData(), 0, data, 1, p.getPackageSize());
                    socket.send(new DatagramPacket(data, data.length, relay));
                    Thread.sleep(20);
                } catch (Exception e) {
                    break;
                }
            }
        }, "DoctorClient.send").start();
    }

    private void closeMedia() {
        DatagramSocket socket = media;
        media = null;
        if (socket != null) {
            socket.close();
        }
    }
}
