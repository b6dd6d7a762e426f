/*
 * Tests the text consult screens against LocalServer, with Doctors opening screens and returning
 * the intents they start. createConsult fills CommitUserInfoActivity by handing results straight
 * to onActivityResult, submits, waits until submitTask is null, then checks the stored record and
 * the chat intent that follows. openChat waits until both loadTask and historyTask are null, so
 * messages are loaded before any assertion. Outcomes are read from the server's collections
 * through count and newest, not from the screens alone. Each test starts with Doctors.start(true),
 * and the server is stopped after each one.
 */
package com.welvidex.gophar.ui.textchat;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.consult.Doctors;
import com.welvidex.gophar.ui.main.MainActivity;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class ConsultByTextActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Compares string forms, so the Integer 3 matches a stored number 3, because optString
     * converts it. An empty collection gives 0. JSON errors are rethrown unchecked, so count can
     * sit inside the settleUntil conditions.
     */
    private static int count(String collection, String field, Object value) {
        try {
            int n = 0;
            JSONArray all = LocalServer.data(collection);
            for (int i = 0; i < all.length(); i++)
                if (String.valueOf(value).equals(all.getJSONObject(i).optString(field))) n++;
            return n;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The newest text consult (the seed's is consult 5). */
    private static JSONObject newest() throws Exception {
        // Takes the last element of the array. On an empty collection getJSONObject(-1) throws
        // JSONException.
        return LocalServer.data("txtconsult").getJSONObject(LocalServer.data("txtconsult").length() - 1);
    }

    /** Case text and a photo create the consult, whose chat then opens. */
    private static Intent createConsult() throws Exception {
        CommitUserInfoActivity form = Doctors.open(CommitUserInfoActivity.class, new Intent()
                .putExtra("DOC_NAME", "Dr Zhang Wei").putExtra("account", "d1001").putExtra("DMPT", "Internal medicine"));
        // These calls deliver the patient and photo results straight to the form, with no picker
        // screen started.
        form.onActivityResult(123456, Activity.RESULT_OK, new Intent().putExtra("user_name", "Li Ming")
                .putExtra("user_age", 45).putExtra("user_gender", 1));
        form.onActivityResult(11111, Activity.RESULT_OK, new Intent().putExtra("data",
                new String[]{new File("stubs/localserver/www/img/doctor.png").getAbsolutePath()}));
        ((EditText) form.findViewById(R.id.description)).setText("Headache every morning for a week");
        form.onRightClick(null);
        // Submission is complete when the form clears submitTask.
        assertTrue(settleUntil(() -> form.submitTask == null, 20));
        JSONObject consult = newest();
        assertEquals("Headache every morning for a week", consult.getString("question"));
        assertTrue(consult.getString("img1").contains("/upload/"));   // the photo, stored by the server
        Intent chat = Doctors.next();
        // Doctors.next() can return other started screens first, so intents are skipped until the
        // chat screen's.
        while (!ConsultByTextActivity.class.getName().equals(chat.getComponent().getClassName()))
            chat = Doctors.next();
        assertEquals(consult.getLong("id"), chat.getLongExtra("BUSSINESS_ID", 0));
        return chat;
    }

    private static ConsultByTextActivity openChat(Intent chat) {
        ConsultByTextActivity screen = Doctors.open(ConsultByTextActivity.class, chat);
        assertTrue(settleUntil(() -> screen.loadTask == null && screen.historyTask == null, 20));
        return screen;
    }

    /** The holder of message i's row, scrolled to the top of the list. */
    private static <T> T row(ConsultByTextActivity screen, int i, Class<T> holder) {
        // Position = i + header count. If the list cannot scroll that far, the first visible
        // position is lower. The child index subtracts it: with one header, i = 2 and first
        // visible 1, the index is child 2. The cast also checks the row's holder type.
        screen.listView.setSelection(i + screen.listView.getHeaderViewsCount());
        settle(1);
        return holder.cast(screen.listView.getChildAt(i + screen.listView.getHeaderViewsCount()
                - screen.listView.getFirstVisiblePosition()).getTag());
    }

    @Test
    public void aConsultCarriesTextPictureAndVoiceAndShowsTheDoctorsReply() throws Exception {
        Doctors.start(true);
        Intent chat = createConsult();
        long id = chat.getLongExtra("BUSSINESS_ID", 0);
        ConsultByTextActivity screen = openChat(chat);

        ((EditText) screen.findViewById(R.id.edit_txt)).setText("Is it my blood pressure?");
        screen.onSendClick(null);
        // Each send is confirmed by the server's chatmsg data. Type 3 below is the picture and
        // type 8 the voice message.
        assertTrue(settleUntil(() -> count("chatmsg", "content", "Is it my blood pressure?") == 1, 20));

        screen.onActivityResult(11111, Activity.RESULT_OK, new Intent().putExtra("data",
                new String[]{new File("stubs/localserver/www/img/drug.png").getAbsolutePath()}));
        assertTrue(settleUntil(() -> count("chatmsg", "msgType", 3) == 1, 20));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.voiceRecorder.startRecording("clip.aac");
        // These bytes give sendVoiceMessage an existing file at the recorder's output path to
        // send.
        Files.write(Paths.get(screen.voiceRecorder.getOutputFile()), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        screen.sendVoiceMessage(3);
        assertTrue(settleUntil(() -> count("chatmsg", "msgType", 8) == 1, 20));

        // A reply is written straight into the server data under this consult's busiId. Being
        // appended last, it is expected as the last message when the chat reopens.
        LocalServer.data("chatmsg").put(new JSONObject().put("msgId", 100).put("busiId", id).put("msgType", 0)
                .put("content", "Please measure it twice a day").put("sendTime", "2026-12-11 10:00:00").put("_owner", "13800000001"));
        List<DataSource> played = new ArrayList<>();
        // The provider records every data source a MediaPlayer is given. add() always returns
        // true, so each one gets a 3000 ms MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        ConsultByTextActivity again = openChat(chat); // reopened: the question card, then oldest first, each with its time
        ChatMessage first = again.messages.get(1), last = again.messages.get(again.messages.size() - 1);
        // Index 0 is the question card, of type 4, dated by the consult's createTime. Index 1 is
        // the first message sent.
        assertEquals(4, again.messages.get(0).getMsgType());
        assertEquals(newest().getString("createTime"), again.messages.get(0).getSendTime());
        assertEquals("Is it my blood pressure?", first.getContent());
        assertFalse(first.getSendTime().isEmpty());
        assertEquals("Please measure it twice a day", last.getContent());
        ConsultByTextActivity.MessageAdapter.QuestionHolder card = row(again, 0, ConsultByTextActivity.MessageAdapter.QuestionHolder.class);
        assertTrue(card.contentText.getText().toString().endsWith("Headache every morning for a week"));
        assertEquals(newest().getString("img1"), card.firstImage.getImageURL()); // the case's photo
        // Row 1 is the text message, row 2 the picture and row 3 the voice message, in send order.
        ConsultByTextActivity.MessageAdapter.ImageRightHolder picture = row(again, 2, ConsultByTextActivity.MessageAdapter.ImageRightHolder.class);
        assertTrue(settleUntil(() -> picture.picImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.picImage.getDrawable()).getBitmap().getHeight() == 16, 20)); // drug.png, from its address
        ConsultByTextActivity.MessageAdapter.VoiceRightHolder voice = row(again, 3, ConsultByTextActivity.MessageAdapter.VoiceRightHolder.class);
        voice.barText.performClick();
        assertTrue(settleUntil(() -> played.size() == 1, 20)); // fetched from its address and played
        // voice mode: the hold-to-talk button keeps its place below the messages
        again.findViewById(R.id.img_pic).performClick();
        settle(1);
        TextView speak = (TextView) again.findViewById(R.id.txtSpeak);
        assertEquals("按住说话", speak.getText().toString());
        assertTrue(speak.getHeight() > 0);
    }

    /** The doctor's group among the messages opens the chat of its consult (5), where a picture is sent. */
    @Test
    public void theDoctorsMessageGroupOpensItsConsultsChat() throws Exception {
        Doctors.start(true);
        MainActivity main = Doctors.open(MainActivity.class, new Intent());
        main.findViewById(R.id.tabMessage).performClick();
        ListView groups = (ListView) main.findViewById(R.id.msg_list);
        // Waits until the message tab's adapter holds two groups. Item 1 is the doctor's group.
        assertTrue(settleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2, 20));
        // Calls the item listener directly with no row view, rather than through a touch.
        groups.performItemClick(null, 1, groups.getAdapter().getItemId(1));
        Intent chat = Doctors.next();
        assertEquals(5, chat.getLongExtra("BUSSINESS_ID", 0));
        ConsultByTextActivity screen = openChat(chat);
        assertEquals("Please measure again tomorrow", screen.messages.get(screen.messages.size() - 1).getContent());
        screen.onActivityResult(11111, Activity.RESULT_OK, new Intent().putExtra("data",
                new String[]{new File("stubs/localserver/www/img/drug.png").getAbsolutePath()}));
        // Two messages: the one already stored for consult 5, whose text is checked above, plus
        // the picture just sent.
        assertTrue(settleUntil(() -> count("chatmsg", "busiId", 5) == 2, 20));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Doctors.start(true);
        ConsultByTextActivity screen = openChat(createConsult());
        int messages = screen.messages.size();
        ((EditText) screen.findViewById(R.id.edit_txt)).setText("   ");
        screen.onSendClick(null);
        assertEquals("请输入您要发送的信息", ShadowToast.getTextOfLatestToast());
        assertEquals(messages, screen.messages.size());
    }

    /** Ending the consult closes it on the server and opens the rating, kept between 1 and 5 stars. */
    @Test
    public void theEndedConsultIsRated() throws Exception {
        Doctors.start(true);
        Intent chat = createConsult();
        long id = chat.getLongExtra("BUSSINESS_ID", 0);
        ConsultByTextActivity screen = openChat(chat);
        screen.startRefresh();
        // Waits for initTask to clear. The server then holds status 2, and a rating screen has
        // been started.
        assertTrue(settleUntil(() -> screen.initTask == null, 20));
        assertEquals(2, newest().getInt("status"));
        Intent rate = Doctors.next();
        // As with the chat, other started intents are skipped until EvaluateActivity's.
        while (!EvaluateActivity.class.getName().equals(rate.getComponent().getClassName()))
            rate = Doctors.next();
        assertEquals(id, rate.getLongExtra("key_id", 0));

        EvaluateActivity evaluate = Doctors.open(EvaluateActivity.class, rate);
        RatingBar stars = (RatingBar) evaluate.findViewById(R.id.ratingBar);
        stars.setRating(2);
        // Setting 0 after 2 reads back 1, so the bar keeps at least one star.
        stars.setRating(0);
        assertEquals(1f, stars.getRating(), 0f);
        stars.setRating(4);
        ((EditText) evaluate.findViewById(R.id.editEvaluate)).setText("Very clear");
        evaluate.onCommitClick(null);
        assertTrue(settleUntil(() -> evaluate.isFinishing(), 20));
        // The submitted stars are stored as grade on the consult.
        assertEquals(4, newest().getInt("grade"));
    }
}
