// Stands in for the video consult's command server (ftchat): 9-byte header plus protobuf body; patient logins checked against the backend's tokens, queue or match with a doctor client (a match is a consult business of the backend stand-in), relay of the call commands, heartbeat.
package localserver.consult;

import com.google.protobuf.GeneratedMessage;
import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import localserver.LocalServer;

import org.json.JSONObject;

public class CommandServer implements Runnable {
    private final ServerSocket server;
    private final Predicate<String> tokens;
    private final int relayPort;
    private final List<Peer> doctors = new ArrayList<>();
    private final List<Peer> queue = new ArrayList<>();
    private int nextBusinessId = 1;

    /**
     * @param tokens    whether a patient's tokenId is a signed-in session of the backend
     * @param relayPort the MediaRelay's port, handed to both ends of a match
     */
    public CommandServer(int port, Predicate<String> tokens, int relayPort) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.tokens = tokens;
        this.relayPort = relayPort;
        start(this, "CommandServer");
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    private static void start(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** A message with its fields set by name: name, value, name, value... */
    public static GeneratedMessage message(Business.Content.Builder<?, ?> builder, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            builder.setField(builder.getDescriptorForType().findFieldByName((String) fields[i]), fields[i + 1]);
        }
        return builder.build();
    }

    static Object field(Business.Content content, String name) {
        return content.getField(content.getDescriptorForType().findFieldByName(name));
    }

    public static void write(OutputStream out, int command, GeneratedMessage body) throws IOException {
        byte[] data = body == null ? new byte[0] : body.toByteArray();
        byte[] frame = new byte[CommandHead.SIZE + data.length];
        System.arraycopy(new CommandHead(command, data.length).getBytes(), 0, frame, 0, CommandHead.SIZE);
        System.arraycopy(data, 0, frame, CommandHead.SIZE, data.length);
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    /** Reads one frame into command[0] and returns its body, or null at the end of the stream. */
    static byte[] read(DataInputStream in, int[] command) throws IOException {
        byte[] head = new byte[CommandHead.SIZE];
        in.readFully(head);
        CommandHead h = new CommandHead(head);
        command[0] = h.getCommand();
        byte[] body = new byte[h.getBodySize()];
        in.readFully(body);
        return body;
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                start(new Peer(server.accept()), "CommandServer.Peer");
            } catch (IOException e) {
                // closed
            }
        }
    }

    class Peer implements Runnable {
        final Socket socket;
        final OutputStream out;
        int kind;
        String account;
        String token;
        int strategy;
        String specifyId;
        Peer partner;
        int businessId;

        Peer(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(int command, GeneratedMessage body) {
            try {
                write(out, command, body);
            } catch (IOException e) {
                // the peer's reader sees the connection end
            }
        }

        @Override
        public void run() {
            int[] command = new int[1];
            byte[] body;
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                do {
                    body = read(in, command);
                } while (handle(this, command[0], body));
            } catch (Exception e) {
                // connection ended
            }
            drop(this);
        }
    }

    /** Whether the connection stays open. */
    synchronized boolean handle(Peer peer, int command, byte[] body) throws Exception {
        if (command == CommandHead.FT_PROTO_MOBILE_LOGIN) {
            Business.mobile_login_content login = Business.mobile_login_content.parseFrom(body);
            String token = new JSONObject((String) field(login, "json_value")).optString("tokenId");
            if (!tokens.test(token)) {
                peer.send(2, message(Business.login_response_content.newBuilder(), "rt_value", 1));
                return false;
            }
            peer.kind = command;
            peer.token = token;
            peer.account = (String) field(login, "phone_num");
            peer.strategy = (Integer) field(login, "need_stratey");
            peer.specifyId = (String) field(login, "specifiy_id");
            peer.send(2, message(Business.login_response_content.newBuilder(), "rt_value", 0));
            if (candidates(peer, false).isEmpty()) {
                peer.send(12, message(Business.match_failure_content.newBuilder(), "match_error", 1));
            } else {
                queue.add(peer);
                dispatch();
            }
        } else if (command == CommandHead.FT_PROTO_DOCTOR_LOGIN || command == CommandHead.FT_PROTO_DRUGGIST_LOGIN) {
            peer.kind = command;
            peer.account = (String) field(Business.mobile_login_content.parseFrom(body), "phone_num");
            peer.send(2, message(Business.login_response_content.newBuilder(), "rt_value", 0));
            doctors.add(peer);
            dispatch();
        } else if (command == CommandHead.FT_PROTO_HEARTBEAT) {
            peer.send(7, null);
        } else if (command == CommandHead.FT_PROTO_LOGOUT) {
            return false;
        } else if (peer.partner != null && (command == 20 || command == 21 || command == 25 || command == 26 || command == 28)) {
            peer.partner.send(command, Business.business_content.parseFrom(body));
        } else if (peer.partner != null && command == CommandHead.FT_PROTO_END_BUSINESS) {
            peer.partner.send(command, Business.business_content.parseFrom(body));
            record("ftchat/end", peer.kind == CommandHead.FT_PROTO_MOBILE_LOGIN ? peer : peer.partner, null);
            if (peer.partner.kind == CommandHead.FT_PROTO_MOBILE_LOGIN) { // the patient's session ends with the business
                peer.partner.send(CommandHead.FT_PROTO_DISCONNECT, null);
            }
            peer.partner.partner = null;
            peer.partner = null;
            dispatch();
        }
        return true;
    }

    /** The doctors (strategy 1, 3) or pharmacists (2, 4) a patient asks for, the named one only for 3 and 4. */
    private List<Peer> candidates(Peer patient, boolean freeOnly) {
        int kind = patient.strategy == 2 || patient.strategy == 4 ? CommandHead.FT_PROTO_DRUGGIST_LOGIN : CommandHead.FT_PROTO_DOCTOR_LOGIN;
        List<Peer> list = new ArrayList<>();
        for (Peer doctor : doctors) {
            if (doctor.kind == kind && (patient.strategy < 3 || doctor.account.equals(patient.specifyId))
                    && (!freeOnly || doctor.partner == null)) {
                list.add(doctor);
            }
        }
        return list;
    }

    private void dispatch() {
        for (int i = 0; i < queue.size(); i++) {
            Peer patient = queue.get(i);
            List<Peer> free = candidates(patient, true);
            if (free.isEmpty()) {
                patient.send(10, message(Business.match_wait_content.newBuilder(), "wait_count", i + 1));
                continue;
            }
            Peer doctor = free.get(0);
            queue.remove(i--);
            patient.partner = doctor;
            doctor.partner = patient;
            Object busiId = record("ftchat/match", patient, doctor.account);
            patient.businessId = doctor.businessId = busiId instanceof Number ? ((Number) busiId).intValue() : nextBusinessId++;
            patient.send(11, matched(patient.businessId, doctor.account));
            doctor.send(11, matched(doctor.businessId, patient.account == null ? "" : patient.account));
        }
    }

    /** Runs a LocalServer action on the patient's business as the patient (its answer), or nothing without backend or session. */
    private static Object record(String action, Peer patient, String doctor) {
        try {
            return LocalServer.run(action, new JSONObject().put("tokenId", patient.token).put("account", doctor).put("busiId", patient.businessId));
        } catch (Exception e) {
            return null;
        }
    }

    private GeneratedMessage matched(int businessId, String account) {
        return message(Business.match_success_content.newBuilder(), "business_id", businessId,
                "proxy_server_ip", "127.0.0.1", "proxy_server_port", relayPort, "druggist_account", account);
    }

    synchronized void drop(Peer peer) {
        doctors.remove(peer);
        queue.remove(peer);
        if (peer.partner != null) {
            peer.partner.send(CommandHead.FT_PROTO_LEAVE, null);
            peer.partner.partner = null;
            peer.partner = null;
        }
        try {
            peer.socket.close();
        } catch (IOException e) {
            // already closed
        }
        dispatch();
    }
}
