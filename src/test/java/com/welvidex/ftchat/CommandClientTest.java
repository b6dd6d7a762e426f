/*
 * Checks the chat command protocol end to end against a plain loopback socket. The test side plays
 * the server: `frame` and `message` build the byte stream the server would send, and `readFrame`
 * decodes what the client sends. Each frame is a fixed-size `CommandHead` carrying the command and
 * body length, followed by a protobuf body. Client callbacks land in `received`, which the test
 * drains in order with 5-second timeouts. The status callback must come first, then the command
 * replies in the order the server wrote them.
 */
package com.welvidex.ftchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.GeneratedMessage;
import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftchat.message.LoginParam;
import com.welvidex.ftchat.message.RecommendDrug;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandClientTest {

    /**
     * Filled from the client's callbacks and drained by the test thread. Each entry is either
     * {"status", status} or {command, returnValue, stringValue, jsonValue}.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();

    /**
     * Appends one wire frame: a header built from the command and the body length, then the body
     * bytes. A null body produces a zero-length body, so only the header is written.
     */
    private static void frame(ByteArrayOutputStream out, int command, GeneratedMessage body) throws Exception {
        byte[] data = body == null ? new byte[0] : body.toByteArray();
        out.write(new CommandHead(command, data.length).getBytes());
        out.write(data);
    }

    /** A server's message, its fields set by name: name, value, name, value... */
    private static GeneratedMessage message(Business.Content.Builder<?, ?> builder, Object... fields) {
        // Walks `fields` two at a time and resolves each name through the builder's protobuf
        // descriptor. An odd count runs past the array on the last value.
        for (int i = 0; i < fields.length; i += 2) {
            builder.setField(builder.getDescriptorForType().findFieldByName((String) fields[i]), fields[i + 1]);
        }
        return builder.build();
    }

    /**
     * Reads exactly one frame and blocks until all of it arrives. The command comes back through
     * `command[0]` because the method already returns the body.
     */
    private static byte[] readFrame(DataInputStream in, int[] command) throws Exception {
        byte[] head = new byte[CommandHead.SIZE];
        in.readFully(head);
        CommandHead h = new CommandHead(head);
        command[0] = h.getCommand();
        // The body length comes from the header. A size of 0 yields an empty array without
        // blocking on the stream.
        byte[] body = new byte[h.getBodySize()];
        in.readFully(body);
        return body;
    }

    @Test
    public void headerCarriesTheCommandAndABigEndianBodyLength() {
        byte[] bytes = new CommandHead(CommandHead.FT_PROTO_PUSH_DRUG, 0x01020304).getBytes();
        // The nine bytes are 26 and four zero bytes, then the length 0x01020304 written most
        // significant byte first as 1, 2, 3, 4. Decoding those bytes gives back both values.
        assertArrayEquals(new byte[]{26, 0, 0, 0, 0, 1, 2, 3, 4}, bytes);
        CommandHead head = new CommandHead(bytes);
        assertEquals(26, head.getCommand());
        assertEquals(0x01020304, head.getBodySize());
    }

    @Test
    public void loginAndServerCommandsRoundTripAsHeaderPlusProtobufBody() throws Exception {
        // Port 0 lets the system pick a free port, with a backlog of 1 on loopback only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        CommandClient client = new CommandClient();
        client.setCallback(new CommandClient.Callback() {
            @Override
            public void onStatus(int status) {
                received.add(new Object[]{"status", status});
            }

            @Override
            public void onCommand(int command, int returnValue, String stringValue, JsonSerializable jsonValue) {
                received.add(new Object[]{command, returnValue, stringValue, jsonValue});
            }
        });
        assertTrue(client.start("127.0.0.1", server.getLocalPort()));
        Socket socket = server.accept();
        // The connect status must be the first callback, ahead of any command. Element [1] is the
        // status value.
        assertEquals(TcpClient.STATUS_CONNECT_SUCCESS, received.poll(5, TimeUnit.SECONDS)[1]);

        LoginParam param = new LoginParam();
        param.setTokenId("tok-1");
        param.setDeviceId("dev-1");
        // Login and heartbeat are sent back to back, so they must reach the socket in that order.
        client.login(param, 3, "doctor1");
        client.heart();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int[] command = new int[1];
        Business.mobile_login_content login = Business.mobile_login_content.parseFrom(readFrame(in, command));
        assertEquals(CommandHead.FT_PROTO_MOBILE_LOGIN, command[0]);
        assertEquals(3, login.getField(login.getDescriptorForType().findFieldByName("need_stratey")));
        assertEquals("doctor1", login.getField(login.getDescriptorForType().findFieldByName("specifiy_id")));
        // The login parameters travel as JSON text inside the protobuf `json_value` field.
        String json = (String) login.getField(login.getDescriptorForType().findFieldByName("json_value"));
        assertEquals("tok-1", new JSONObject(json).getString("tokenId"));
        // The heartbeat carries no body, only a header.
        assertEquals(0, readFrame(in, command).length);
        assertEquals(CommandHead.FT_PROTO_HEARTBEAT, command[0]);

        // The server's answers, back to back in one write.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // All five frames arrive in one write, so the client has to split them using each header's
        // body size. Command 2 reports rt_value, 10 reports wait_count, 11 carries the match
        // details, 7 has no body, and 26 carries JSON.
        frame(out, 2, message(Business.login_response_content.newBuilder(), "rt_value", 0));
        frame(out, 10, message(Business.match_wait_content.newBuilder(), "wait_count", 3));
        frame(out, 11, message(Business.match_success_content.newBuilder(), "business_id", 42,
                "proxy_server_ip", "127.0.0.1", "proxy_server_port", 7000, "druggist_account", "doctor1"));
        frame(out, 7, null);
        frame(out, 26, Business.business_content.newBuilder().setBusinessId(42)
                .setJsonValue("{\"storeId\":9,\"name\":\"Store\",\"drugInfos\":[{\"id\":5,\"cnName\":\"Drug\",\"count\":2}]}").build());
        OutputStream os = socket.getOutputStream();
        os.write(out.toByteArray());
        os.flush();

        Object[] r = received.poll(5, TimeUnit.SECONDS);
        assertEquals(2, r[0]);
        assertEquals(0, r[1]);
        assertTrue(client.isLogined());
        r = received.poll(5, TimeUnit.SECONDS);
        assertEquals(10, r[0]);
        assertEquals(3, r[1]);
        r = received.poll(5, TimeUnit.SECONDS);
        assertEquals(11, r[0]);
        // For command 11, `stringValue` is the druggist account. The business id and proxy address
        // are also kept on the client for later calls.
        assertEquals("doctor1", r[2]);
        assertEquals(42, client.getBusinessId());
        assertEquals("127.0.0.1", client.getProxyServerIp());
        assertEquals(7000, client.getProxyServerPort());
        assertEquals(7, received.poll(5, TimeUnit.SECONDS)[0]);
        r = received.poll(5, TimeUnit.SECONDS);
        assertEquals(26, r[0]);
        // The JSON of command 26 is delivered as a parsed `RecommendDrug`, e.g. storeId 9 with one
        // drug, "Drug" × 2.
        RecommendDrug drug = (RecommendDrug) r[3];
        assertEquals(9, drug.getStoreId());
        assertEquals("Drug", drug.getDrugInfos().get(0).getCnName());
        assertEquals(2, drug.getDrugInfos().get(0).getCount());

        // The end-business frame reuses business id 42, stored from the match reply, and carries
        // -1 as its int value.
        client.endBusiness(-1);
        Business.business_content end = Business.business_content.parseFrom(readFrame(in, command));
        assertEquals(CommandHead.FT_PROTO_END_BUSINESS, command[0]);
        assertEquals(42, end.getBusinessId());
        assertEquals(-1, end.getIntValue());
        // The client is stopped before the sockets close.
        client.stop();
        socket.close();
        server.close();
    }

    /** A login reply with every field at its default has an empty body; the login still succeeds. */
    @Test
    public void anEmptyLoginReplyStillLogsIn() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        CommandClient client = new CommandClient();
        client.setCallback(new CommandClient.Callback() {
            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onCommand(int command, int returnValue, String stringValue, JsonSerializable jsonValue) {
                received.add(new Object[]{command, returnValue});
            }
        });
        assertTrue(client.start("127.0.0.1", server.getLocalPort()));
        Socket socket = server.accept();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame(out, 2, Business.login_response_content.newBuilder().build());
        // A protobuf message with every field at its default serializes to zero bytes, so the
        // whole frame is `CommandHead.SIZE` long.
        assertEquals(CommandHead.SIZE, out.size());   // header only: body size 0
        socket.getOutputStream().write(out.toByteArray());
        Object[] r = received.poll(5, TimeUnit.SECONDS);
        // `onStatus` adds nothing in this test, so the first entry is the login reply itself:
        // command 2, return value 0.
        assertArrayEquals(new Object[]{2, 0}, r);
        assertTrue(client.isLogined());
        client.stop();
        socket.close();
        server.close();
    }
}
