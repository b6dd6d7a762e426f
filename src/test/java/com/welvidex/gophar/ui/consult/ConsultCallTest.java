/*
 * Runs whole consultation calls against in-process servers. CommandServer handles the call
 * commands and checks each login token, MediaRelay carries the audio, and DoctorClient plays the
 * doctor's side. Each test signs the patient in through the launcher, then starts the call the way
 * the app does: ConsultTempActivity, then ConsultService, then Consult2Activity. It then watches
 * the call screen's title and the service's end state. A generated tone feeds the microphone so
 * audio flows for the whole call, and the servers and service are torn down after each test so
 * that ports and the running service do not leak across tests.
 */
package com.welvidex.gophar.ui.consult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.service.ConsultService;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.order.DrugToBuyActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;
import localserver.consult.CommandServer;
import localserver.consult.DoctorClient;
import localserver.consult.MediaRelay;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ConsultCallTest {

    /**
     * Carries the call's audio; its port is handed to the command server.
     */
    private MediaRelay relay;
    private CommandServer server;
    /**
     * Read by the command server's token check at login time, so changing it after sign-in makes
     * the server refuse the app's session.
     */
    private String token;
    private ServiceController<ConsultService> service;
    /**
     * A running sample index, so the tone continues smoothly across reads instead of restarting
     * with each buffer.
     */
    private long sample;

    @Before
    public void startServers() throws Exception {
        // The patient's microphone: a 440 Hz tone in real time (a silent one ends the call).
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian PCM at 16000 samples a second: size/2 samples per
                // read, at amplitude 8000 out of 32767.
                for (int i = 0; i < size / 2; i++, sample++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                try {
                    // Paces reads in real time: size bytes hold size/2 samples, which last size/32
                    // ms at 16 kHz; a 3200-byte read is 1600 samples and sleeps 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports no data.
                    return 0;
                }
                return size;
            }
        });
        relay = new MediaRelay(0);
        // Port 0 for both lets the system pick free ports; the lambda reads the token field on
        // each login, not at construction.
        server = new CommandServer(0, t -> t.equals(token), relay.getPort());
    }

    /** The server list's command server (id 7) at this port, the launcher, then the patient's sign-in. */
    private void signIn(int commandPort) throws Exception {
        LocalServer.setServerPort(7, commandPort);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(IndexActivity.class).setup(); // the launcher first: the call screen runs only after it
        assertTrue(settleUntil(() -> app.getUserStore().hasToken(), 20)); // the app's device login and server list
        // Logs in with the main client and keeps the token the command server will expect.
        token = app.getMainClient().userLogin("13800000001", "secret1", "2.11.14.0401");
        app.onLoginSuccess(token, null, "13800000001");
        // Granted up front so the permission gate in call passes without asking.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServers() throws Exception {
        if (service != null) service.destroy();
        server.close();
        relay.close();
        LocalServer.stop();
    }

    /** As BaseActivity.startConsult does for a named doctor (strategy 3): the permission gate, then service and call screen. */
    private Consult2Activity call(String account) {
        // start_resourse 0, the doctor's account and strategy 3 match the start for a named
        // doctor.
        ConsultTempActivity temp = Robolectric.buildActivity(ConsultTempActivity.class, new Intent()
                .putExtra("start_resourse", 0)
                .putExtra("start_params_account", account).putExtra("start_params_type", 3)).setup().get();
        Intent started;
        // Earlier started services are skipped until ConsultService appears; a
        // NullPointerException here means it was never started.
        do {
            started = shadowOf(temp).getNextStartedService(); // after the app's LocateService
        } while (!ConsultService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from the exact intent that ConsultTempActivity sent, then started
        // once.
        service = Robolectric.buildService(ConsultService.class, started).create().startCommand(0, 1);
        // The call screen is the next activity started after the service.
        Intent screen = shadowOf(temp).getNextStartedActivity();
        assertEquals(Consult2Activity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(Consult2Activity.class, screen).setup().get();
    }

    private static String text(Consult2Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCallWithTheDoctorCountsTimeShowsTheDrugAndEndsOnTheRatingScreen() throws Exception {
        signIn(server.getPort());
        // DoctorClient connects to the command server as d1003; command 2, the same number the
        // silent server below sends with a login response, must reach it within 5000.
        DoctorClient doctor = new DoctorClient(server.getPort(), true, "d1003", true);
        assertEquals(Integer.valueOf(2), doctor.nextCommand(5000));
        Consult2Activity screen = call("d1003");

        // Once connected, the title turns into a running clock, here between one and nine seconds.
        assertTrue(settleUntil(() -> text(screen, R.id.txtTitle).matches("00:0[1-9]"), 20));
        assertEquals("Dr Liu Yang", text(screen, R.id.txtName));
        // heard grows as the patient's tone is relayed to the doctor.
        assertTrue(settleUntil(() -> doctor.heard().length > 16000, 20)); // the patient's voice reached the doctor

        // The drug's name and count must show on the screen as "name(xcount)", and the
        // recommendation count must become 1.
        doctor.pushDrug("{\"storeId\":1,\"name\":\"Renmin Pharmacy\",\"drugInfos\":[{\"id\":101,"
                + "\"cnName\":\"Ibuprofen sustained-release capsules\",\"count\":2,\"unitPrice\":12.5}]}");
        assertTrue(settleUntil(() -> text(screen, R.id.txtRecommend).contains("Ibuprofen sustained-release capsules(x2)"), 10));
        assertEquals("1", text(screen, R.id.txtRcmCount));

        // Waits for the service's clock to pass the same mark that the rating's timeLong is
        // checked against.
        assertTrue(settleUntil(() -> ConsultService.getInstance().getElapsedTime() > 16000, 60));
        doctor.end(); // the server relays the end, then disconnects the patient: the screen closes by itself
        assertTrue(settleUntil(screen::isFinishing, 10));
        assertEquals(1, service.get().getEndReason()); // "咨询已结束" (a tick of the call's clock may follow it on the title)
        // The drug screen is started before the rating screen; both are recorded on the call
        // screen in that order.
        Intent drugs = shadowOf(screen).getNextStartedActivity(); // the recommended drugs to buy, over the rating
        assertEquals(DrugToBuyActivity.class.getName(), drugs.getComponent().getClassName());
        Intent rating = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), rating.getComponent().getClassName());
        assertTrue(rating.getLongExtra("timeLong", 0) > 16000);
        assertTrue(screen.isFinishing());

        // The rating screen opens from the intent the call screen sent, so it receives timeLong.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, rating).setup().get();
        evaluate.ratingBar.setRating(5);
        evaluate.commentEdit.setText("Very helpful");
        evaluate.submitButton.performClick();
        // The submit is over once its task field has been cleared.
        assertTrue(settleUntil(() -> evaluate.submitTask == null, 20));
        JSONObject consult = null; // the business the doctor answered, kept by the servers as the patient's consult
        // The consult is matched on the business id that the doctor answered; if none matches,
        // consult stays null and the next line fails.
        for (int i = 0; i < LocalServer.data("consult").length(); i++)
            if (LocalServer.data("consult").getJSONObject(i).getLong("busiId") == doctor.getBusinessId()) consult = LocalServer.data("consult").getJSONObject(i);
        assertEquals("Dr Liu Yang", consult.getString("fullName"));
        assertEquals("Very helpful", consult.getString("evaluation"));
        assertEquals(5, consult.getInt("grade"));
        // The consult is stored under the patient's phone number.
        assertEquals("13800000001", consult.getString("_owner"));
        doctor.close();
    }

    @Test
    public void aCallToABusyDoctorShowsItsPlaceInTheQueueAndStartsWhenHeIsFree() throws Exception {
        signIn(server.getPort());
        DoctorClient doctor = new DoctorClient(server.getPort(), true, "d1003", true);
        assertEquals(Integer.valueOf(2), doctor.nextCommand(5000));
        // A second login on the same token asks for the same doctor with strategy 3, so he is busy
        // before the patient's call.
        Socket other = new Socket(InetAddress.getLoopbackAddress(), server.getPort()); // another patient's call to him
        CommandServer.write(other.getOutputStream(), CommandHead.FT_PROTO_MOBILE_LOGIN, Business.mobile_login_content
                .newBuilder().setNeedStratey(3).setSpecifiyId("d1003").setJsonValue("{\"tokenId\":\"" + token + "\"}").build());
        // The doctor must then receive command 11 within 5000.
        assertEquals(Integer.valueOf(11), doctor.nextCommand(5000));
        Consult2Activity screen = call("d1003");
        // The patient waits first in the queue behind the other call.
        assertTrue(settleUntil(() -> "您排在第1位".equals(text(screen, R.id.txtTitle)), 20));
        other.close(); // that call ends, the doctor is free
        // 00:00 is allowed here, since the call has only just started.
        assertTrue(settleUntil(() -> text(screen, R.id.txtTitle).matches("00:0\\d"), 20));
        doctor.close();
    }

    @Test
    public void unansweredHeartbeatsEndTheCallAfterThirtySeconds() throws Exception {
        // A loopback server with a backlog of one; its thread answers the login and then never
        // replies again.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket patient = silent.accept()) {
                // A login response with rt_value 0, which the app takes as success, since it goes
                // on to send heartbeats.
                CommandServer.write(patient.getOutputStream(), 2, CommandServer.message(Business.login_response_content.newBuilder(), "rt_value", 0));
                while (patient.getInputStream().read(new byte[64]) >= 0); // the heartbeats go unanswered, the line stays
            } catch (Exception e) {
                // closed
            }
        }).start();
        signIn(silent.getLocalPort());
        Consult2Activity screen = call("d1003");
        // Wall-clock start, since the thirty seconds pass in real time.
        long start = System.currentTimeMillis();
        assertTrue(settleUntil(() -> "连接已断开...".equals(text(screen, R.id.txtTitle)), 120));
        // The disconnect title must appear only after more than 30000 ms of unanswered heartbeats.
        assertTrue(System.currentTimeMillis() - start > 30000);
        assertTrue(settleUntil(screen::isFinishing, 10));
        silent.close();
    }

    @Test
    public void aRefusedLoginEndsTheCallWithTheAppsMessage() throws Exception {
        signIn(server.getPort());
        // The command server now compares against a different token, so the app's real session
        // token is refused at login.
        token = "not-this-session";
        Consult2Activity screen = call("d1003");
        assertTrue(settleUntil(() -> "连接失败".equals(text(screen, R.id.txtTitle)), 20));
        assertTrue(settleUntil(screen::isFinishing, 10));
        // Status 2 is the service's state after the refused login.
        assertEquals(2, ConsultService.getInstance().getStatus());
    }

    @Test
    public void aLostConnectionEndsTheCallWithTheAppsMessage() throws Exception {
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket patient = dropping.accept()) {
                // Reads at most 9 bytes, then the try-with-resources closes the socket.
                patient.getInputStream().read(new byte[9]); // the login's header arrives, then the line goes
            } catch (Exception e) {
                // closed
            }
        }).start();
        signIn(dropping.getLocalPort());
        Consult2Activity screen = call("d1003");
        assertTrue(settleUntil(() -> "连接已断开...".equals(text(screen, R.id.txtTitle)), 20));
        assertTrue(settleUntil(screen::isFinishing, 10));
        dropping.close();
    }
}
