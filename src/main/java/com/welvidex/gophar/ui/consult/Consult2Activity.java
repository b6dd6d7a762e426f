/*
 * Runs the screen for a live consultation call, driven by the ConsultService singleton. After
 * creation it reads the service's current status, then reacts to the service's broadcast
 * notifications to switch between waiting, talking and finished views. While talking, a one-second
 * PeriodicTask shows the elapsed time, capture and rendering objects are handed to the service for
 * video, and a proximity sensor plus a headset receiver switch the speakerphone and a screen-off
 * wake lock. Finishing cancels uploads and stops the service, then either sends the recommended
 * drugs as JSON to a caller named in the launch bundle or opens the evaluation and drug-purchase
 * screens.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.model.OrderDrug;
import com.welvidex.ftcodec.VideoCapture;
import com.welvidex.ftcodec.VideoRenderer;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.service.ConsultService;
import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.PermissionChecker;
import com.welvidex.gophar.ui.main.HealthFragment;
import com.welvidex.gophar.ui.mycenter.ConsultHistoryActivity;
import com.welvidex.gophar.ui.order.DrugToBuyActivity;
import com.welvidex.gophar.ui.order.OrderCart;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.widget.CircularProgressBar;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, capture error callback and timer callback, so this one
 * instance is handed to the views, to VideoCapture and to PeriodicTask.
 */
public class Consult2Activity extends BaseActivity implements View.OnClickListener, VideoCapture.ErrorCallback, PeriodicTask.TickCallback {

    private HeadsetReceiver headsetReceiver;
    private ProximitySensorListener proximityListener;
    private SurfaceView encoderView;    // 本地摄像头预览
    private GLSurfaceView decoderView;  // 远端视频画面
    private VideoRenderer videoRenderer;
    private VideoCapture videoCapture;
    private CircleImageView doctorAvatar;
    CircularProgressBar progressBar;
    TextView progressText;
    private TextView rcmCountText;
    private TextView nameText;
    private TextView typeText;
    private TextView titleText;
    TextView recommendText;
    private CheckBox videoCheckBox;
    private CheckBox muteCheckBox;
    private FrameLayout videoFrame;
    FrameLayout progressFrame;
    RelativeLayout ctrlLayout;
    LinearLayout buttonLayout;
    ImageButton prescriptionButton;
    private ImageButton recommendButton;

    private NotificationReceiver notificationReceiver;
    /**
     * Starts true so that nothing the service triggers before the first onResume opens video or
     * schedules the automatic finish; onResume clears it and onPause sets it again.
     */
    private boolean isPaused = true;
    /**
     * Guards finishConsult so that stopping the service and opening the follow-up screens happen
     * once, even when the delayed runnable, the finish button and a notification all reach it.
     */
    private boolean isEnded = false;
    /**
     * Only read in this class: while true, a tap on the call area does not toggle the controls,
     * and showRecommendAnimation animates the text instead of the control rows.
     */
    boolean isBusy = false;
    /**
     * Set by openVideo and closeVideo; the proximity listener touches the wake lock only while
     * this is false, so the screen stays lit during video.
     */
    private boolean videoOn = false; //是否开启视频
    private Bundle callExtras;  // 外部调用电话的参数
    /**
     * Holds the video mode preference: 0 makes startTaking and onResume open video, and
     * btnVideoClick stores 0 when video is turned on and 1 when it is turned off.
     */
    private ConsultPreferences networkHelper;
    /**
     * Started by startTaking and stopped by hideControls and onDestroy; each tick rewrites the
     * title with the elapsed call time.
     */
    private PeriodicTask countdownTimer;
    /**
     * While non-null, onActivityResult and btnPrescriptionClick start no new upload; finishConsult
     * and onDestroy cancel it and clear the field.
     */
    AsyncTask uploadTask;

    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;
    /**
     * Screen-off proximity wake lock, acquired and released only by ProximitySensorListener while
     * video is off.
     */
    private PowerManager.WakeLock wakeLock = null;
    private Handler handler = new Handler();
    /**
     * The pending automatic finish, kept so that onPause and the finish button can remove it from
     * the handler before it runs.
     */
    private Runnable delayedRunnable;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener imageListener;

    // 录音权限提示对话框
    CommonDialog micDialog;

    int pendingCount = 0;
    CommonDialog callingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout or field setup when the base activity reports it is not
        // initialized.
        if (!isInitialized()) {
            return;
        }
        getMyApplication();
        // Stays true while this screen exists; onDestroy sets it back to false.
        MyApplication.needRefresh = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.consult2_activity);
        setTranslucentBar(com.welvidex.share.R.color.transparent);

        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        //电源管理
        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // While this lock is held, the screen turns off when something is close to the proximity
        // sensor, as when the phone is held to the ear.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "power");

        // The preference helper is created with the network status current at creation time.
        networkHelper = new ConsultPreferences(this, getNetStatus());

        videoFrame = (FrameLayout)findViewById(R.id.frameVideo);
        progressFrame = (FrameLayout)findViewById(R.id.progressFL);
        buttonLayout = (LinearLayout)findViewById(R.id.layoutBtn);
        ctrlLayout = (RelativeLayout) findViewById(R.id.layoutCtrl);
        encoderView = (SurfaceView)findViewById(R.id.viewEncoder);
        decoderView = (GLSurfaceView)findViewById(R.id.viewDecoder);
        doctorAvatar = (CircleImageView)findViewById(R.id.imgPharmacist);
        progressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);
        progressText = (TextView) findViewById(R.id.txtProgress);
        rcmCountText =(TextView)findViewById(R.id.txtRcmCount);
        nameText = (TextView)findViewById(R.id.txtName);
        nameText.setText("");
        typeText = (TextView)findViewById(R.id.txtType);
        typeText.setText("");
        titleText = (TextView)findViewById(R.id.txtTitle);
        titleText.setText("");
        recommendText = (TextView)findViewById(R.id.txtRecommend);
        recommendText.setText("");
        recommendText.setOnClickListener(this);
        videoCheckBox = (CheckBox)findViewById(R.id.btnVideo);
        muteCheckBox = (CheckBox)findViewById(R.id.btnMute);
        prescriptionButton = (ImageButton)findViewById(R.id.btnPrescription);
        recommendButton = (ImageButton) findViewById(R.id.btnRecommend);
        findViewById(R.id.layoutView).setOnClickListener(this);
        // Start with the progress area, recommendation badge and video frame hidden until the call
        // state asks for them.
        progressFrame.setVisibility(View.GONE);
        rcmCountText.setVisibility(View.GONE);
        prescriptionButton.setVisibility(View.VISIBLE);
        videoFrame.setVisibility(View.GONE);
        doctorAvatar.setBorderWidth(1);
        doctorAvatar.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));

        // Places the local preview surface above the remote GLSurfaceView that shares the video
        // frame, so the preview is not covered.
        encoderView.setZOrderOnTop(true);

        // An OpenGL ES 2 context must be requested before setRenderer is called on the view.
        decoderView.setEGLContextClientVersion(2);
        videoRenderer = new VideoRenderer(decoderView);
        decoderView.setRenderer(videoRenderer);

        // Capture is bound to the preview surface's holder, and its errors come back through
        // OnErrorCallback as a long toast.
        videoCapture = new VideoCapture(encoderView.getHolder());
        videoCapture.setOnErrorCallback(this);

        // Non-null only when the launching intent carried a "bundle" extra; finishConsult uses it
        // to choose the return-to-caller path.
        callExtras = getIntent().getBundleExtra("bundle");
        hideCallViews();
        // Makes the hardware volume keys adjust the voice-call stream while this screen is in
        // front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // A 1000 ms period, with this activity as the callback, so onTick runs once a second after
        // start.
        countdownTimer = new PeriodicTask(1000L, this);

        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new NullConsult2ImageCache(this));
        doctorAvatar.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.e("Consult2Activity", "onPostCreate");

        // Without a running service there is no call to show, so the screen closes before any
        // receivers are registered.
        ConsultService consultService = getConsultService();
        if (consultService == null) {
            finish();
            return;
        }

        // Listens for the service's notification action; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvidex.gophar.CONSULT_NOTIFICATION");
        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, filter);

        registerHeadsetReceiver();
        proximityListener = new ProximitySensorListener();

        // Capture settings come from the service and are set before any startVideo call; the frame
        // rate is fixed at 15.
        videoCapture.setResolution(consultService.getVideoWidth(), consultService.getVideoHeight());
        videoCapture.setOrientation(consultService.getVideoRotate());
        videoCapture.setFrameRate(15);
        videoCapture.setFrontCamera(consultService.isFrontCamera());

        showTitle(consultService.getStatusText());
        showDoctorInfo();
        showRecommendDrugs();
        // Catches up with a call that has already moved on: when talking, the mute box is restored
        // from the service and talking views are opened; when finished, the end handling runs;
        // when waiting, a start notification is awaited.
        if (consultService.getStatus() != ConsultService.STATUS_WAITING) {
            if (consultService.getStatus() == ConsultService.STATUS_TALKING) {
                muteCheckBox.setChecked(consultService.isMute());
                startTaking();
            } else if (consultService.getStatus() == ConsultService.STATUS_FINISH) {
                handleFinish();
            }
        }
        if (!isPaused) {
            consultService.stopForegroundNotification();
        }
    }

    /**
     * 发送可以发起咨询的广播
     */
    private void sendCanGoToConsultBroadcast() {
        // Called from onDestroy to broadcast that a new consultation may be started, with 0 in the
        // "canGoingToConsult" extra.
        Intent canGoToConsultIntent = new Intent("can_go_to_consult");
        canGoToConsultIntent.putExtra("canGoingToConsult", 0);
        sendBroadcast(canGoToConsultIntent);
    }


    @Override
    protected void onDestroy() {
        Log.e("Consult2Activity", "onDestroy");
        // Releases everything this screen owns: the timer, any upload, the notification receiver,
        // the wake lock, open dialogs and the headset receiver.
        if (countdownTimer != null)
            countdownTimer.stop();
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        if (wakeLock != null) {
            // Without reference counting, one release drops the lock however many times the
            // proximity listener acquired it, and releasing an unheld lock does not throw.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
        if (micDialog != null) {
            micDialog.dismiss();
            micDialog = null;
        }
        if (callingDialog != null) {
            callingDialog.dismiss();
            callingDialog = null;
        }
        unregisterHeadsetReceiver();
        BitmapUtils.clearTempFiles();
        super.onDestroy();
        // Set back to false because the screen is going away; it was set to true in onCreate.
        getMyApplication();
        MyApplication.needRefresh = false;

        sendCanGoToConsultBroadcast();
    }

    /**
     * Each call reads the singleton again, so the null checks throughout show whether a service
     * exists at that moment.
     */
    final ConsultService getConsultService() {
        return ConsultService.getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results are used only while the call is talking; results that arrive in any other
        // state are dropped.
        if (BaseActivity.CODE_ALBUM == requestCode && Activity.RESULT_OK == resultCode) {
            if (getConsultService().getStatus() == ConsultService.STATUS_TALKING) {
                String[] imagePathArray = data.getStringArrayExtra("data");
                // Uploading needs the file server entry from the net config; without it only a
                // toast is shown.
                if (getNetConfig().findServerById(6) == null) {
                    toastLongInfo("无法获取文件服务地址");
                } else if (uploadTask == null) {
                    List<String> imageUrls = Arrays.asList(imagePathArray);
                    uploadTask = uploadImages(imageUrls);
                }
            }
        }

        // Once the permission screen reports a grant, the album opens, and its result comes back
        // through the CODE_ALBUM branch above.
        if (BaseActivity.CODE_REQUEST_PERMISSION == requestCode && PermissionActivity.PERMISSIONS_GRANTED == resultCode) {
            startActivityForResult(new Intent(this, PhotoAlbumActivity.class), BaseActivity.CODE_ALBUM);
        }

    }


    @Override
    public void onPause() {
        Log.e("Consult2Activity", "onPause");
        isPaused = true;
        super.onPause();
        sensorManager.unregisterListener(proximityListener);
        if (getConsultService() != null) {
            // While the call is not finished, the service keeps a foreground notification in the
            // background; video is closed because the surfaces go away, and the pending automatic
            // finish is dropped so onResume can post it again.
            if (getConsultService().getStatus() != ConsultService.STATUS_FINISH) {
                getConsultService().startForegroundNotification();
            }
            closeVideo();
            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
                delayedRunnable = null;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Consult2Activity", "onResume");
        isPaused = false;
        if (getConsultService() != null) {
            getConsultService().stopForegroundNotification();
            // The proximity listener is used only without a wired headset; HeadsetReceiver
            // switches it when a headset is plugged in or out.
            if (!audioManager.isWiredHeadsetOn()) {
                sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (getConsultService().getStatus() == ConsultService.STATUS_TALKING) {
                if (networkHelper.getVideoMode() == 0) {
                    openVideo();
                }
            }
            // A call that ended while the screen was away: end reason 1 finishes at once, 0
            // finishes after 3 seconds, and any other reason leaves the screen for the dialogs
            // shown by handleFinish.
            if (getConsultService().getStatus() == ConsultService.STATUS_FINISH) {
                if (getConsultService().getEndReason() == 1) {
                    finishConsult(false);
                } else if (getConsultService().getEndReason() == 0) {
                    delayedRunnable = new FinishConsultRunnable(this);
                    handler.postDelayed(delayedRunnable, 3000);
                }
            }
        }
    }

    /**
     * Fills the name and title from the service's DoctorDetail; with no detail the fields stay
     * hidden and empty.
     */
    private void showDoctorInfo() {
        if (getConsultService() != null) {
            DoctorDetail doctor = getConsultService().getConsultInfo();
            if (doctor != null) {
                findViewById(R.id.txtName).setVisibility(View.VISIBLE);
                findViewById(R.id.txtType).setVisibility(View.VISIBLE);
                nameText.setText(doctor.getFullName());
                typeText.setText(doctor.getTitle());
                // The default doctor image serves as both the loading and the error image, and the
                // listener sets the loaded bitmap on the avatar.
                imageListener = ImageLoader.getImageListener(doctorAvatar, R.drawable.img_doctor_default, R.drawable.img_doctor_default);
                imageLoader.get(getAppClient().getImageUrl(doctor.getAvatar(), 0), imageListener);
            }
        }
    }

    /**
     * Reads the shared OrderCart and, when it has items, shows the count badge and a tab-indented
     * list, e.g. two drugs give "\tA(x2)\n\tB(x1)"; an empty or null cart leaves the views
     * unchanged.
     */
    private void showRecommendDrugs() {
        ArrayList<OrderDrug> recommendDrugs = OrderCart.getInstance().getItems();
        if (recommendDrugs != null && recommendDrugs.size() > 0) {
            rcmCountText.setVisibility(View.VISIBLE);
            rcmCountText.setText("" + recommendDrugs.size());
            String rcmText = "";
            for (OrderDrug drug : recommendDrugs) {
                // The first entry gets only a tab, and each later entry starts on a new line.
                if (rcmText.length() > 0)
                    rcmText += "\n\t";
                else
                    rcmText += "\t";
                rcmText += drug.getDrugName() + "(x" + drug.getDrugNum() + ")";
            }
            recommendText.setText(rcmText);
            showRecommendAnimation();
        }
    }

    /**
     * Entered from onPostCreate or a start notification; video opens only when the screen is in
     * front and the video mode is 0, while the timer starts in either case.
     */
    private void startTaking() {
        showCallViews();
        if (!isPaused) {
            if (networkHelper.getVideoMode() == 0) {
                openVideo();
            }
        }
        countdownTimer.start(true);
    }

    /**
     * Closes the album if it is open, then shows the dialog tied to end reason 2 or 3. In the
     * foreground, reason 0 finishes after 3 seconds, reason 1 or a missing service finishes at
     * once, and reasons 2 and 3 wait for the user.
     */
    private void handleFinish() {
        finishActivity(BaseActivity.CODE_ALBUM);
        hideControls();
        if (getConsultService() != null && getConsultService().getEndReason() == 2) {
            showMicDialog();
        }
        if (getConsultService() != null && getConsultService().getEndReason() == 3) {
            showCallingDialog();
        }
        if (!isPaused) {
            if (getConsultService() != null && getConsultService().getEndReason() != 1) {
                if (getConsultService().getEndReason() == 0) {
                    delayedRunnable = new FinishConsultRunnable(this);
                    handler.postDelayed(delayedRunnable, 3000);
                }
            } else {
                finishConsult(false);
            }
        }
    }

    /**
     * Null or empty status text keeps the title that is already shown.
     */
    private void showTitle(String status) {
        if (!TextUtils.isEmpty(status)) {
            titleText.setText(status);
        }
    }

    /**
     * Stopping the timer leaves the last elapsed time on the title; hidden control rows are
     * animated back in, and the call buttons and video are removed.
     */
    private void hideControls() {
        countdownTimer.stop();
        if (buttonLayout.getVisibility() == View.GONE) {
            showButtonsAnimated();
        }
        videoFrame.setVisibility(View.GONE);
        encoderView.setVisibility(View.GONE);
        findViewById(R.id.btnMute).setVisibility(View.GONE);
        findViewById(R.id.btnVideo).setVisibility(View.GONE);
        findViewById(R.id.btnPrescription).setVisibility(View.GONE);
        findViewById(R.id.btnRecommend).setVisibility(View.GONE);
    }

    /**
     * Built only once, so repeated finish handling does not stack dialogs; a tap outside does not
     * close it, but it can still be cancelled.
     */
    private void showMicDialog() {
        if (micDialog == null) {
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(this);
            dialogBuilder.setMessage("您的麦克风未打开，请尝试开启录音权限，具体操作方法请点击查看详情。");
            dialogBuilder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dialogBuilder.setPositiveButton("查看详情", new AdsDialogClickListener(this));
            dialogBuilder.setNegativeButton("知道了", new DismissDialogClickListener(this));
            micDialog = dialogBuilder.create();
            micDialog.setCancelable(true);
            micDialog.setCanceledOnTouchOutside(false);
            micDialog.show();
        }
    }

    /**
     * Built once, like the microphone dialog, with a single confirm button handled by
     * ConfirmDialogClickListener.
     */
    private void showCallingDialog() {
        if (callingDialog == null) {
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(this);
            dialogBuilder.setMessage("正在系统通话中，结束咨询...");
            dialogBuilder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dialogBuilder.setPositiveButton("知道了", new ConfirmDialogClickListener(this));
            callingDialog = dialogBuilder.create();
            callingDialog.setCancelable(true);
            callingDialog.setCanceledOnTouchOutside(false);
            callingDialog.show();
        }
    }

    /**
     * Runs ImageUploadTask on a new cached thread pool each time and returns the running task,
     * which callers keep in uploadTask.
     */
    AsyncTask uploadImages(List<String> imageUrls) {
        ImageUploadTask task = new ImageUploadTask(this, imageUrls);
        return task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    public void onTick(PeriodicTask timer) {
        if (getConsultService() != null) {
            long elapsedTime = getConsultService().getElapsedTime();
            long min = elapsedTime / 1000 / 60;
            long sec = elapsedTime / 1000 % 60;
            titleText.setText(String.format("%02d:%02d", min, sec));
        }
    }


    /**
     * Does nothing when the list text is empty. When both control rows are hidden and the screen
     * is not busy, the rows slide in; otherwise the recommendation text itself is animated.
     */
    private void showRecommendAnimation() {
        if (!TextUtils.isEmpty(recommendText.getText())) {
            Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_right_in);
            if (buttonLayout.getVisibility() == View.GONE && ctrlLayout.getVisibility() == View.GONE && !isBusy) {
                buttonLayout.startAnimation(hideAnimation);
                ctrlLayout.startAnimation(hideAnimation);
            } else {
                recommendText.startAnimation(showAnimation);
            }
            hideAnimation.setAnimationListener(new ShowViewsAnimationListener(this));
            showAnimation.setAnimationListener(new ShowListAnimationListener(this));
        }
    }

    final void hideRecommendText() {
        recommendText.setVisibility(View.GONE);
    }

    /**
     * Hands the capture and renderer to the service and checks the video box, so the box matches
     * when video opens without a tap.
     */
    private void openVideo() {
        videoFrame.setVisibility(View.VISIBLE);
        getConsultService().startVideo(videoCapture, videoRenderer);
        encoderView.setVisibility(View.VISIBLE);
        videoOn = true;
        videoCheckBox.setChecked(true);
    }

    /**
     * Also unchecks the video box, so the box matches after onPause closes video.
     */
    private void closeVideo() {
        getConsultService().stopVideo();
        videoOn = false;
        videoFrame.setVisibility(View.GONE);
        encoderView.setVisibility(View.GONE);
        videoCheckBox.setChecked(false);
    }

    /**
     * Hides the call buttons and the doctor name and type; showCallViews brings back only the
     * buttons, and showDoctorInfo brings back the name and type.
     */
    private void hideCallViews() {
        findViewById(R.id.btnMute).setVisibility(View.GONE);
        findViewById(R.id.btnVideo).setVisibility(View.GONE);
        findViewById(R.id.btnPrescription).setVisibility(View.GONE);
        findViewById(R.id.btnRecommend).setVisibility(View.GONE);
        findViewById(R.id.txtName).setVisibility(View.GONE);
        findViewById(R.id.txtType).setVisibility(View.GONE);
    }

    private void showCallViews() {
        findViewById(R.id.btnMute).setVisibility(View.VISIBLE);
        findViewById(R.id.btnVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.btnPrescription).setVisibility(View.VISIBLE);
        findViewById(R.id.btnRecommend).setVisibility(View.VISIBLE);
    }

    /**
     * The execute flag asks the service to end the consult, as the finish button does; false is
     * passed when the service has already ended it. The upload is cancelled before the isEnded
     * check, so every call cancels it.
     */
    void finishConsult(boolean execute) {
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if(isEnded) return;
        isEnded = true;
        if (execute && getConsultService() != null) {
            getConsultService().finishConsult(false);
        }
        stopService(new Intent(this, ConsultService.class));
        if (callExtras != null) {
            // The callback intent's action is taken from the bundle's "call_back_class"; each cart
            // item is written to its own JSON object, and the intent's flags bring an existing
            // instance of the target forward instead of stacking a new one.
            Intent callBack = new Intent(callExtras.getString("call_back_class"));
            JSONArray recArray = new JSONArray();
            List<OrderDrug> orderDrugList = OrderCart.getInstance().getItems();
            for (int i = 0; i < orderDrugList.size(); i++) {
                JSONObject obj = new JSONObject();
                OrderDrug orderDrug = orderDrugList.get(i);
                orderDrug.toJson(obj);
                recArray.put(obj);
            }
            callBack.putExtra("recommend", recArray.toString());
            callBack.putExtra("versionCode", 1);
            callBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                startActivity(callBack);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            return;
        }

        // Reports success to a caller that started this screen for a result.
        setResult(Activity.RESULT_OK);

        // 通话超过15秒才进入评价
        if (getConsultService() != null && getConsultService().getSavedElapsed() > 15 * 1000) {
            // Marks the health and history lists for reload, then passes the saved duration in ms
            // and the doctor card; e.g. 20000 ms opens the evaluation screen, while exactly 15000
            // ms does not.
            HealthFragment.allowReload = true;
            ConsultHistoryActivity.needsReload = true;
            startActivity(new Intent(this, EvaluateActivity.class)
                    .putExtra("timeLong", getConsultService().getSavedElapsed())
                    .putExtra("PharmacistCard", getConsultService().getConsultInfo()));
            // When the cart is not empty, the purchase screen is started after the evaluation
            // screen, with type 1.
            if (OrderCart.getInstance().getItems() != null && OrderCart.getInstance().getItems().size() > 0) {
                Intent youGouIntent = new Intent(this, DrugToBuyActivity.class);
                youGouIntent.putExtra("type", 1);
                startActivity(youGouIntent);
            }
        }
        finish();
    }

    /**
     * The back key is ignored, so the call ends only through the finish button or through the
     * service.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * The click has already toggled the box, so its new state decides whether video opens; the
     * stored mode makes later talking and resume cycles follow that choice.
     */
    public void btnVideoClick(View view) {
        if (getConsultService() != null) {
            if (videoCheckBox.isChecked()) {
                toastShortInfo("开启摄像头");
                openVideo();
                networkHelper.setVideoMode(0);
            } else {
                toastShortInfo("关闭摄像头");
                closeVideo();
                networkHelper.setVideoMode(1);
            }
        }
    }

    /**
     * Drops any pending automatic finish first, then ends the consult in the service as well.
     */
    public void btnFinishClick(View view) {
        if (getConsultService() != null) {
            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
                delayedRunnable = null;
            }
            finishConsult(true);
        }
    }

    /**
     * The service keeps the mute state, and onPostCreate reads it back to restore the box.
     */
    public void btnMuteClick(View view) {
        if (getConsultService() != null) {
            if (muteCheckBox.isChecked()) {
                toastShortInfo("启动静音");
            } else {
                toastShortInfo("取消静音");
            }
            getConsultService().setMute(muteCheckBox.isChecked());
        }
    }

    /**
     * Toggles the list: a visible list is hidden, and a hidden one is shown through the animation.
     */
    public void btnRecommendClick(View view) {
        if (getConsultService() != null) {
            if (recommendText.getVisibility() == View.VISIBLE) {
                hideRecommendText();
            } else {
                showRecommendAnimation();
            }
        }
    }

    /**
     * Ignored while an upload is running. A false result from checkPermissions opens the album
     * directly; otherwise PermissionActivity asks for the storage permissions, and
     * onActivityResult opens the album if they are granted.
     */
    public void btnPrescriptionClick(View view) {
        if (getConsultService() != null && uploadTask == null) {
            PermissionChecker permissionChecker = new PermissionChecker(this);
            if (!permissionChecker.checkPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                startActivityForResult(new Intent(this, PhotoAlbumActivity.class), BaseActivity.CODE_ALBUM);
            } else {
                PermissionActivity.startForResult(this, BaseActivity.CODE_REQUEST_PERMISSION, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    private void showButtonsAnimated() {
        // One animation instance drives both rows, so they move together and its single listener
        // sees one run.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        buttonLayout.startAnimation(animation);
        ctrlLayout.startAnimation(animation);
        animation.setAnimationListener(new Consult2AnimationListener(this));
    }

    private void hideButtonsAnimated() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        buttonLayout.startAnimation(animation);
        ctrlLayout.startAnimation(animation);
        animation.setAnimationListener(new Consult2AnimationListener2(this));
    }

    @Override
    public void onClick(View v) {
        // Taps on the call area toggle the control rows only while talking and not busy; a tap on
        // the list text hides it.
        if (v.getId() == R.id.layoutView) {
            if (getConsultService() != null && getConsultService().getStatus() == ConsultService.STATUS_TALKING && !isBusy) {
                if (buttonLayout.getVisibility() == View.GONE) {
                    showButtonsAnimated();
                } else {
                    hideButtonsAnimated();
                }
            }
        } else if (v.getId() == R.id.txtRecommend) {
            hideRecommendText();
        }
    }

    @Override
    public void OnErrorCallback(String data) {
        toastLongInfo(data);
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the int "notification" extra, which reads as 0 when missing; the
            // literal 1 selects the doctor-info refresh.
            int notification = intent.getIntExtra("notification", 0);
            if (notification == ConsultService.NOTIFICATION_STATUS) {
                Log.e("Consult2Activity", "onReceive NOTIFICATION_MESSAGE");
                showTitle(intent.getStringExtra("message"));
            } else if (notification == ConsultService.NOTIFICATION_START) {
                Log.e("Consult2Activity", "onReceive NOTIFICATION_START_TAKING");
                startTaking();
            } else if (notification == ConsultService.NOTIFICATION_EXIT) {
                Log.e("Consult2Activity", "onReceive NOTIFICATION_FINISH");
                handleFinish();
            } else if (notification == 1) {
                Log.e("Consult2Activity", "onReceive NOTIFICATION_SHOW_DOCTOR");
                showDoctorInfo();
            } else if (notification == ConsultService.NOTIFICATION_APPEND_DRUG) {
                Log.e("Consult2Activity", "onReceive NOTIFICATION_SHOW_RECOMMEND");
                showRecommendDrugs();
            }
        }
    }

    /**
     * Headset plug changes are tracked from onPostCreate until onDestroy.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    private void unregisterHeadsetReceiver() {
        // Null-guarded because onPostCreate can return before registering, and onDestroy still
        // calls this.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For this system broadcast, state 0 means unplugged: the speakerphone turns on and
            // the proximity listener is registered; state 1 means plugged in: the speaker turns
            // off and the listener is removed.
            if(intent.hasExtra("state")){
                if(intent.getIntExtra("state",0)==0){
                    if (getConsultService() != null) {
                        getConsultService().openSpeakerPhone();
                    }
                    sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                else if(intent.getIntExtra("state",0)==1){
                    if (getConsultService() != null) {
                        getConsultService().closeSpeakerPhone();
                    }
                    sensorManager.unregisterListener(proximityListener);
                }
            }
        }
    }

    class ProximitySensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading at or above the sensor's maximum range means nothing is near: the speaker
            // turns on and, without video, the wake lock is released. A closer reading acquires
            // the lock so the screen goes dark and routes audio off the speaker.
            if (event.values[0] >= proximitySensor.getMaximumRange()) {
                getConsultService().openSpeakerPhone();
                if (videoOn == false) {
                    // Non-counted, so one release undoes any number of acquire calls made by
                    // repeated near readings.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();
                }

            } else {
                if (videoOn == false) {
                    wakeLock.acquire();
                }
                getConsultService().closeSpeakerPhone();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
