/*
 * Shows a full-screen incoming consultation call, reading the caller account and consultation type
 * from the launch intent, then ringing, vibrating and waking the screen until the user answers,
 * rejects, or a one-minute timeout fires. Consultation detail loads on a background task, and
 * follow-up pushes arrive through onNewIntent. The answered flag decides whether leaving the
 * screen posts a notification that reopens it. Busy and cancel replies get the login account
 * appended, and at most one reply is sent per instance because actionTask gates it. onDestroy
 * stops the sound, the vibration and the pending callbacks.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class RecieveTelActivity extends BaseActivity implements Runnable {

    /**
     * URL prefix for the busy reply; appendLoginId adds the login account before it is sent.
     */
    private final String busyAction = "action://consult_busy/";

    private final String cancelAction = "action://consult_cancel/";

    private TextView nameView;
    private TextView stateView;
    CircleImageView avatar;

    SoundPool soundPool;
    private ImageLoader imageLoader;

    DoctorDetail pharmacist;
    String account;
    private int callType;

    AsyncTask callTask;
    AsyncTask actionTask;

    private Handler handler;
    private Runnable timeoutTask;

    private NotificationManager notificationManager;
    private Vibrator vibrator;

    private Notification notification;

    /**
     * Set before each finish() call in this class, so the onPause that follows does not post the
     * return notification.
     */
    boolean answered = false;
    /**
     * True between onResume and onPause.
     */
    boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_recieve_tel_activity);
        setTranslucentBar(R.color.blue_19);

        //app在后台时，处理推送通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Lets the call screen appear over the lock screen, turn the display on and keep it lit.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        account = getIntent().getStringExtra("account");//本次呼叫的账号
        callType = getIntent().getIntExtra("type", 0);//咨询类型
        // Defaults to -1 when absent; a value of 0 closes the screen at once, as onNewIntent does
        // for a hang-up.
        int action_type = getIntent().getIntExtra("call_type", -1);
        if (action_type == 0) {
            answered = true;
            finish();
        } else {
            JPushInterface.clearAllNotifications(this);
            getMyApplication();
            // When the application's needRefresh flag is set, the caller gets a busy reply and the
            // screen closes.
            if (MyApplication.needRefresh) {
                sendActionOnce(busyAction, account);
                answered = true;
                finish();
            }
        }

        // Allows one stream at a time on the system audio stream; the sample is only loaded here.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundPool.load(this, R.raw.music_6, 1);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 400 ms, vibrates 600 ms, and repeats that pair; repeat index 0 loops the whole
        // pattern until vibrator.cancel() in onDestroy.
        vibrator.vibrate(new long[]{400, 600, 400, 600}, 0);

        avatar = (CircleImageView) findViewById(R.id.imgHead);
        nameView = (TextView) findViewById(R.id.txtName);
        stateView = (TextView) findViewById(R.id.txtState);

        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        if (callTask == null) {
            callTask = startCallTask();
        }

        handler = new Handler();
        // Schedules run() on this activity after 60,000 ms as the ringing timeout; onDestroy
        // removes it.
        handler.postDelayed(this, 1000 * 60);
    }

    private String appendLoginId(final String action) {
        UserProfile patient = getLoginInfo().getUserInfo();
        return action + (patient != null ? patient.getAccount() : getLoginInfo().getAccount());
    }

    @Override
    public void run() {
        answered = true;
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int action_type = intent.getIntExtra("call_type", -1);
        String account = intent.getStringExtra("account");
        // Branches on call_type (0 or 1) and on whether the pushed account matches the current
        // caller's; other values do nothing.
        if (action_type == 0 && account.equals(RecieveTelActivity.this.account)) {
            stateView.setText("医生已挂断");
            stateView.setTextColor(Color.RED);
            // The one-second delay keeps the red status text visible before the posted task runs.
            timeoutTask = new ReceiveTelFinisher(this);
            handler.postDelayed(timeoutTask, 1000);
        } else if (action_type == 0 && !account.equals(RecieveTelActivity.this.account)) {
            //do nothing。收到其他医生的取消单
        } else if (action_type == 1 && account.equals(RecieveTelActivity.this.account)) {
            //收到同一个医生的呼叫,刷新界面
            JPushInterface.clearAllNotifications(this);
        } else if (action_type == 1 && !account.equals(RecieveTelActivity.this.account)) {
            //收到其它医生的咨询单，回复忙音。
            //悬浮窗消失
            JPushInterface.clearAllNotifications(this);
            // The busy reply goes to the other account, but only if no reply has been sent yet
            // from this screen.
            sendActionOnce(busyAction, account);
        }
    }

    /**
     * 点击挂断
     */
    public void onRejectClick(View v) {
        // Cancels the notification before finishing, because answered alone does not remove one
        // already posted.
        sendActionOnce(cancelAction, account);
        answered = true;
        cancelNotification();
        finish();
    }

    /**
     * 点击接听
     */
    public void onRecieveClick(View v) {
        //启动聊天页面
        int type = 4;
        // Maps callType 0 or 2 to 4, 1 to 3, and any other value to 0; e.g. callType 5 gives 0.
        if (callType == 1) {
            type = 3;
        } else if (callType != 0 && callType != 2) {
            type = 0;
        }
        startConsult(type, account, false, 0, "", null);
        answered = true;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the ring task half a second after each resume.
        new Handler().postDelayed(new ReceiveTelRingPlayer(this), 500);
        resumed = true;
        cancelNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // autoPause pauses every active stream in this pool; the notification is only posted while
        // the call is still unresolved.
        soundPool.autoPause();
        if (!answered) {
            showNotification();
        }
    }

    private void cancelNotification() {
        // Id 111 matches the id used by showNotification.
        if (notification != null) {
            notificationManager.cancel(111);
        }
    }

    final void showNotification() {
        // Built once and reused; the title uses the caller's name only if detail had loaded by the
        // first pause.
        if (notification == null) {
            Notification.Builder builder = new Notification.Builder(this);
            if (pharmacist != null) {
                builder.setContentTitle(pharmacist.getFullName() + "医生发起咨询");
            } else {
                builder.setContentTitle("医生正在发起咨询");
            }
            builder.setContentText("点击回到通话界面");
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setAutoCancel(false);
            Intent intent = new Intent(this, RecieveTelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request
            // code 1.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            notification = builder.getNotification();
        }
        notificationManager.notify(111, notification);
    }

    void showCaller(DoctorDetail doctorDetail) {
        nameView.setText(doctorDetail.getFullName());
        // An empty department name selects the pharmacist text; any other value selects the doctor
        // text.
        if (TextUtils.isEmpty(doctorDetail.getDpmtName())) {
            stateView.setText("药师呼叫中…");
        } else {
            stateView.setText("医生呼叫中…");
        }
        imageLoader.get(doctorDetail.getAvatar() + "?type=1", new ReceiveTelAvatarListener(this));

    }

    private AsyncTask startCallTask() {
        // Each call creates a new cached thread pool for the task.
        return new LoadConsultDetailTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 只发送一次
     */
    private void sendActionOnce(String api, String account) {
        // Once actionTask is set, later busy or cancel requests are dropped.
        if (actionTask == null) {
            actionTask = sendAction(appendLoginId(api), account);
        }
    }

    private AsyncTask sendAction(String api, String account) {
        return new ConsultUpdateTask(this, api, account).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves answering, rejecting or the timeout as the ways to
            // leave.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelNotification();
        // Also removes both delayed callbacks, so neither run() nor the finisher fires after
        // destruction.
        soundPool.release();
        vibrator.cancel();
        handler.removeCallbacks(this);
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }
}
