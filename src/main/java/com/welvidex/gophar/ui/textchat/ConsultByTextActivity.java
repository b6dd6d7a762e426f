/*
 * Runs a text consultation chat: the conversation for the intent's business id is shown in a
 * ListView, the user can send text, voice recordings and up to four album pictures, and pushed
 * messages with the same business id are appended. Outgoing messages go into the shared messages
 * list, and MessageAdapter renders each one by its msgType. Text and voice uploads start on a
 * row's first bind, while picked images start uploading at once. Uploads run as AsyncTasks on
 * three static single-thread executors and are kept in lists that onDestroy cancels. onTouchEvent
 * drives press-and-hold recording, and the headset receiver and proximity sensor route playback
 * between speaker and earpiece.
 */
package com.welvidex.gophar.ui.textchat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.client.upload.ChatMessage;
import com.welvidex.client.upload.ConsultInfo;
import com.welvidex.client.upload.DrugItem;
import com.welvidex.client.upload.StoreDrugs;
import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.album.PhotoAlbumAdapter;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.CommonDialog.Builder;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.PermissionChecker;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.common.VoiceRecorder;
import com.welvidex.gophar.ui.message.PushReceiver;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.share.util.ImageUtil;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Activity hosting the chat list and its input bar; it is also the scroll, item-click, title-bar
 * and push listener for its own views.
 */
public class ConsultByTextActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TitleView.OnLeftClickListener, TitleView.OnRightClickListener, PushReceiver.ConsultListener {

	/**
	 * Each executor is static and single-threaded. Uploads of one kind therefore run one after
	 * another in submission order, shared by every instance of this activity, while the three
	 * kinds can run in parallel with each other.
	 */
	private static final Executor imageExecutor = Executors.newSingleThreadExecutor();
	private static final Executor voiceExecutor = Executors.newSingleThreadExecutor();
	private static final Executor textExecutor = Executors.newSingleThreadExecutor();
	private CommonDialog dialog;
	/**
	 * loadTask, initTask and historyTask act as single-flight guards: their starter methods only
	 * create a task while the field is null.
	 */
	AsyncTask loadTask;
	/**
	 * textSendTask, imageSendTask and voiceSendTask hold only the most recent task of each kind;
	 * the imageTasks, textTasks and voiceTasks lists hold all of them for cancellation.
	 */
	AsyncTask textSendTask;
	AsyncTask imageSendTask;
	AsyncTask voiceSendTask;
	AsyncTask initTask;
	AsyncTask historyTask;
	/**
	 * 咨询数据
	 */
	ChatMessage consultation;
	/**
	 * 文本消息输入框
	 */
	private EditText editText;
	/**
	 * 底部操作区
	 */
	RelativeLayout operateArea;
	/**
	 * 录音控件
	 */
	private LinearLayout playLayout, cancelLayout;
	/**
	 * 底部tips显示区
	 */
	LinearLayout tipLayout;
	/**
	 * 选择图片控件
	 */
	private ImageView picIcon, switchImage, sendImage, volumeImage;
	/**
	 * 发送按钮
	 */
	private Button sendButton;
	/**
	 * 底部评价按钮
	 */
	Button evaluateButton;
	/**
	 * 信息显示面板
	 */
	ListView listView;
	/**
	 * Adapter over the messages list; it also owns the MediaPlayer used for voice playback.
	 */
	MessageAdapter adapter;
	/**
	 * 列表头部加载视图
	 */
	private View headView;
	/**
	 * 顶部bar
	 */
	TitleView titleBar;
	/**
	 * 按下录音按钮
	 */
	private TextView speakText;
	/**
	 * Tips描述
	 */
	TextView tipsText;

	/**
	 * 业务ID
	 */
	long businessId;

	/**
	 * Passed to the title bar in onCreate and again when a recalled message arrives; onConsult
	 * substitutes an empty string when it is null.
	 */
	String title;

	private final int typeLeft = 0;
	private final int typeRight = 1;
	/**
	 * msgId of the oldest loaded message, captured in onScroll when the list reaches its top, and
	 * used as the lower bound for the next history page; it is 0 when the list is empty.
	 */
	private int firstMessageId;
	/**
	 * The same pattern is used for every locally created sendTime, so showMessageTime can parse
	 * these strings with its minute-precision format.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Gate for paging: onScroll only arms loadMore while this is true.
	 */
	boolean autoScrollEnabled = true;
	private boolean loadMore = false;
	private boolean voiceMode = false;
	boolean recordPermitted = true;
	private boolean pendingFlag = false;

	/**
	 * 0 means idle and 1 means recording. onTouchEvent only starts on DOWN in state 0, and only
	 * reacts to MOVE and UP in state 1.
	 */
	private int recordState;
	/**
	 * Single source of rows for the adapter; getView, the pending-upload checks and the history
	 * paging all index into it.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	MyProgress progressDialog;
	VoiceRecorder voiceRecorder;
	long recordStartTime;
	long recordEndTime;
	int recordElapsed;
	int pendingCount;

	/**
	 * Every upload task started from this activity is appended to one of these lists so that
	 * onDestroy can cancel it with interruption.
	 */
	List<AsyncTask> imageTasks = new ArrayList<AsyncTask>();
	List<AsyncTask> textTasks = new ArrayList<AsyncTask>();
	List<AsyncTask> voiceTasks = new ArrayList<AsyncTask>();

	private AudioManager audioManager;
	private SensorManager sensorManager;
	private Sensor proximitySensor;

	private HeadsetReceiver headsetReceiver;
	private ProximityListener proximityListener;

	/**
	 * Wires views and listeners, starts the initial load and registers the headset receiver.
	 * Because ACTION_HEADSET_PLUG is a sticky broadcast, that receiver is called right after
	 * registration with the current plug state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_by_text_activity);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		Intent intent = getIntent();
		// A missing extra yields 0, which then becomes the id that incoming pushes are matched
		// against in onConsult.
		businessId = intent.getLongExtra("BUSSINESS_ID", 0);

		editText = (EditText) findViewById(R.id.edit_txt);
		operateArea = (RelativeLayout) findViewById(R.id.operate_area);
		playLayout = (LinearLayout) findViewById(R.id.playLL);
		cancelLayout = (LinearLayout) findViewById(R.id.cancelLL);
		tipLayout = (LinearLayout) findViewById(R.id.tipLL);
		picIcon = (ImageView) findViewById(R.id.imgPic);
		switchImage = (ImageView) findViewById(R.id.img_pic);
		sendImage = (ImageView) findViewById(R.id.img_send);
		volumeImage = (ImageView) findViewById(R.id.imgVol);
		sendButton = (Button) findViewById(R.id.btn_send);
		listView = (ListView) findViewById(R.id.listView);
		titleBar = (TitleView) findViewById(R.id.title_bar);
		evaluateButton = (Button) findViewById(R.id.btnEvaluate);
		speakText = (TextView) findViewById(R.id.txtSpeak);
		tipsText = (TextView) findViewById(R.id.txtTips);
		headView = getLayoutInflater().inflate(R.layout.consult_by_text_list_head_view, null);
		footerView = getLayoutInflater().inflate(R.layout.consult_by_text_list_footer_view, null);
		// The header is added as non-selectable before setAdapter, because ListView requires
		// header views to be present when the adapter is attached.
		listView.addHeaderView(headView, null, false);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		// With ALWAYS_SCROLL, each notifyDataSetChanged scrolls the list to the newest message.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setOnItemClickListener(this);
		titleBar.setTitleWithLeftImage(title, this);
		evaluateButton.setOnClickListener(new OpenEvaluateClickListener(this));

		showHeader();
		// Starts the first load only when loadTask is still null.
		startInitialLoad();

		listView.setOnScrollListener(this);
		PushReceiver.consultReceived = true;
		switchImage.setSelected(false);

		voiceRecorder = new VoiceRecorder(this);
		speakText.setOnTouchListener(new RecordPermissionTouchListener(this));
		editText.addTextChangedListener(new SendTextWatcher());

		registerHeadsetReceiver();

		// Created here but only registered in onResume, and only when no wired headset is plugged
		// in.
		proximityListener = new ProximityListener();
	}

	/**
	 * Relaunches this screen with the new intent's business id and finishes the current instance,
	 * so a new consultation never reuses the old messages list or tasks.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		long businessId = intent.getLongExtra("BUSSINESS_ID", 0);
		Intent mainIntent = new Intent(this, ConsultByTextActivity.class);
		mainIntent.putExtra("BUSSINESS_ID", businessId);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * Leaving the screen ends any recording in progress, stops playback and stops proximity
	 * updates. The JPush silence window is reset to zero length so notifications are shown again
	 * while the chat is not visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onTouchEvent", "onpauce");
		stopRecording();
		JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);
		if (adapter != null) {
			adapter.stopAllVoice();
		}

		sensorManager.unregisterListener(proximityListener);
	}
	/**
	 * Press-and-hold recording: DOWN inside the speak button starts recording, MOVE toggles the
	 * cancel hint, and UP either discards the file or sends it. The MotionEvent coordinates are
	 * compared with view positions taken from getLocationInWindow, so both sides are in window
	 * coordinates.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(voiceMode){
			int[] voiceLocation = new int[2]; //记录说话按钮的屏幕坐标
			int[] cancelLocation = new int[2]; //记录取消按钮的屏幕坐标
			int[] playLocation = new int[2]; //记录播放按钮的屏幕坐标
			speakText.getLocationInWindow(voiceLocation);
			cancelLayout.getLocationInWindow(cancelLocation);
			playLayout.getLocationInWindow(playLocation);
			int VoiceX = voiceLocation[0];
			int VoiceY = voiceLocation[1];
			int CancelX = cancelLocation[0];
			int CancelY = cancelLocation[1];
			int PlayX = playLocation[0];
			int PlayY = playLocation[1];
			// Recording only starts from the idle state, so a second DOWN during a recording is
			// ignored.
			if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 0) { //开始计时录音
				if (!Environment.getExternalStorageDirectory().exists()) {
					toastShortInfo("没内存卡");
					return false;
				}
				//该处判断点击的地方是否在录音按钮区域
				if (event.getY() > VoiceY && event.getX() > VoiceX &&
						event.getX() < (VoiceX + speakText.getWidth()) && event.getY() < (VoiceY + speakText.getHeight())) {
					if (adapter != null) {
						adapter.stopAllVoice();
					}
					speakText.setSelected(true);
					speakText.setText("松开结束");
					playLayout.setVisibility(View.VISIBLE);
					cancelLayout.setVisibility(View.GONE);
					tipLayout.setVisibility(android.view.View.GONE);
					recordStartTime = System.currentTimeMillis();
					// The file is named after the start time in milliseconds with an .aac
					// extension.
					startRecording(recordStartTime + ".aac");
					recordState = 1;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && recordState == 1) { //话从录音按钮离开
				// Releasing inside the cancel area deletes the output file and sends nothing.
				if (//该处判断是释放在取消区域，还是正常的录音完成
						(event.getY() > CancelY && event.getX() > CancelX && event.getY() < (CancelY + cancelLayout.getHeight()) && event.getX() < (CancelX + cancelLayout.getWidth()))
						) {
					File file = new File(voiceRecorder.getOutputFile());
					if (file.exists()) {
						file.delete();
					}
					stopRecording();
				} else {
					stopRecording();
					recordEndTime = System.currentTimeMillis();
					// Integer division truncates: a 1.9 s press gives 1 and is sent as one second,
					// while 0.8 s gives 0 and is rejected below as too short.
					int time = (int) ((recordEndTime - recordStartTime) / 1000);//录制时间
					if (time < 1) {//当录音时间小于1S的时候将取消
						File file = new File(voiceRecorder.getOutputFile());
						if (file.exists()) {
							file.delete();
						}
						tipLayout.setVisibility(View.VISIBLE);
						tipsText.setText("语音时间太短");
						// The too-short tip is shown and HideViewRunnable2 is posted to run after
						// 500 ms.
						handler.postDelayed(new HideViewRunnable2(this), 500);
						return false;
					}
					Log.e("onTouchEvent", "up--send");
					sendVoiceMessage(time);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && recordState == 1) { //这里算出距离Y
				// The cancel hint appears once the finger is more than half the play layout's
				// height above the speak button's top. For example, with the button top at 1500
				// and a 200 px layout, the threshold is 1400, so a finger at 1390 shows the cancel
				// hint.
				if (event.getY() < (VoiceY - (playLayout.getHeight() / 2))) {
					//当上移的位置超过取消区域的时候 就显示取消提示
					cancelLayout.setVisibility(View.VISIBLE);
					playLayout.setVisibility(View.GONE);
				} else {//显示正常的录音动画
					cancelLayout.setVisibility(View.GONE);
					playLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Kept so stopRecording can cancel the per-second tick; each recording creates a new Timer for
	 * it.
	 */
	private TimerTask recordTimerTask;

	/**
	 * Starts the recorder and two periodic helpers: recordTicker is first posted on the main
	 * handler 300 ms later, and a TickTask is scheduled on a Timer at once and then every 1000 ms.
	 */
	private void startRecording(String name) {
		// Reset before the TickTask starts, so each recording counts from zero.
		recordElapsed = 0;
		voiceRecorder.startRecording(name);
		handler.postDelayed(recordTicker, 300);

		try {
			Timer timer = new Timer();
			recordTimerTask = new TickTask(this);

			timer.schedule(recordTimerTask, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出录音状态
	 */
	final void stopRecording() {
		if (recordTimerTask != null) {
			recordTimerTask.cancel();
		}
		cancelLayout.setVisibility(View.GONE);
		playLayout.setVisibility(View.GONE);
		speakText.setText("按住说话");
		speakText.setSelected(false);
		recordState = 0;
		// Stops the recorder and removes the pending recordTicker posts.
		resetVoiceState();
	}

	/**
	 * 发送语音消息
	 *
	 * @param recordLength 音频时长
	 */
	void sendVoiceMessage(int recordLength) {
		// recordPermitted is read as set elsewhere; without it the recorded file is deleted
		// instead of sent.
		if (recordPermitted) {
			ChatMessage message = new ChatMessage();
			message.setContent(voiceRecorder.getOutputFile());
			message.setSendTime(timeFormat.format(new Date()));
			message.setMsgType(8);
			message.setTimeLong(recordLength);
			messages.add(message);
			// clearItems empties voiceItems and notifies the adapter. Every voice row then
			// registers a fresh VoiceItem bound to its current views, and the new type-8 row is
			// bound, which starts its upload.
			adapter.clearItems();
		} else {
			if (voiceRecorder != null && !TextUtils.isEmpty(voiceRecorder.getOutputFile())) {
				File file = new File(voiceRecorder.getOutputFile());
				if (file.exists()) {
					file.delete();
				}
			}
			tipLayout.setVisibility(View.VISIBLE);
			tipsText.setText("请开启录音权限");
			// The permission tip is shown and HideViewRunnable is posted to run after 1000 ms.
			handler.postDelayed(new HideViewRunnable(this), 1000);
		}
	}

	/**
	 * 复位音量图标和录音机
	 */
	private void resetVoiceState() {
		// Removing the callbacks first stops recordTicker from reposting while the recorder is
		// being stopped.
		handler.removeCallbacks(recordTicker);
		voiceRecorder.stopRecording();
		volumeImage.setImageResource(R.drawable.icon_voice_06);
	}

	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread.
	 */
	Handler handler = new Handler();

	Handler updateHandler = new VoiceTimeHandler(this);

	/**
	 * Posted by startRecording 300 ms after recording starts and removed in resetVoiceState.
	 */
	Runnable recordTicker = new AmplitudeRunnable(this);

	/**
	 * 根据音量等级显示对应的音量图标
	 *
	 * @param amplitude
	 */
	void updateVolumeIcon(double amplitude) {
		switch ((int) amplitude) {
			case 0:
			case 1:
				volumeImage.setImageResource(R.drawable.icon_voice_06);
				break;
			case 2:
			case 3:
				volumeImage.setImageResource(R.drawable.icon_voice_07);
				break;
			case 4:
				volumeImage.setImageResource(R.drawable.icon_voice_08);
				break;
			case 5:
				volumeImage.setImageResource(R.drawable.icon_voice_09);
				break;
			case 6:
				volumeImage.setImageResource(R.drawable.icon_voice_10);
				break;
			case 7:
				volumeImage.setImageResource(R.drawable.icon_voice_11);
				break;
			case 8:
				volumeImage.setImageResource(R.drawable.icon_voice_12);
				break;
			case 9:
				volumeImage.setImageResource(R.drawable.icon_voice_13);
				break;
			case 10:
				volumeImage.setImageResource(R.drawable.icon_voice_14);
				break;
			default:
				volumeImage.setImageResource(R.drawable.icon_voice_06);
				break;
		}
	}

	/**
	 * Slides the loading header down from one header height above its place, over 500 ms.
	 */
	private void showHeader() {
		headView.setAnimation(createSlideInAnimation());
		headView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverse of showHeader: the header slides up by its own height over 500 ms and is hidden.
	 */
	final void hideHeader() {
		headView.setAnimation(createSlideOutAnimation());
		headView.setVisibility(View.GONE);
	}

	final Animation createSlideInAnimation() {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		return animation;
	}

	private Animation createSlideOutAnimation() {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * Title-bar left button. If any image or voice upload is still pending it asks before leaving;
	 * otherwise it finishes.
	 */
	@Override
	public void onClick() {
		if (hasPendingVoice() || hasPendingImage()) {
			showExitConfirm();
		} else {
			finish();
		}
	}

	@Override
	public void onRightClick(View button) {
		showEndConsultDialog();
	}

	/**
	 * A history page is requested only when scrolling comes to rest after onScroll has seen the
	 * top row. Any other state change hides the header.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadMore) {
			showHeader();
			// loadHistory does nothing while a history task is already held, so repeated idle
			// events at the top start at most one request.
			loadHistory(firstMessageId);
		} else {
			headView.setVisibility(View.GONE);
		}
	}

	/**
	 * Arms paging when the first visible item is position 0 (the header) and records the oldest
	 * message id as the paging bound.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && autoScrollEnabled) {
			loadMore = true;
			if (messages.size() > 0) {
				firstMessageId = messages.get(0).getMsgId();
			} else {
				firstMessageId = 0;
			}
		} else {
			loadMore = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		closeSoftKeys();
	}

	/**
	 * Appends a type-1 message; the upload itself starts in bindTextRight when the adapter binds
	 * the new row. Text that is empty after trimming only clears the field and shows a tip.
	 */
	public void onSendClick(View view) {
		String content = editText.getText().toString().trim();
		if (content.length() < 1) {
			editText.setText("");
			toastShortInfo("请输入您要发送的信息");
		} else {
			ChatMessage message = new ChatMessage();
			message.setContent(content);
			message.setSendTime(timeFormat.format(new Date()));
			message.setMsgType(1);
			messages.add(message);
			adapter.notifyDataSetChanged();
			editText.setText("");
		}
	}

	/**
	 * Toggles between text input and hold-to-speak. Leaving voice mode restores the send button
	 * only if the field still holds text; entering voice mode also hides the soft keyboard.
	 */
	public void onBtnChangeClick(View view) {
		String content = editText.getText().toString().trim();
		if (switchImage.isSelected()) {
			switchImage.setSelected(false);
			speakText.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(content)) {
				sendImage.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			} else {
				sendImage.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
			voiceMode = false;
		} else {
			switchImage.setSelected(true);
			speakText.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			sendImage.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			voiceMode = true;
			closeSoftKeys();
		}
	}

	/**
	 * 检查是否授权录音权限
	 */
	final void requestRecordPermission() {
		PermissionChecker mPermissionChecker = new PermissionChecker(this);
		// 缺少权限时, 进入权限配置页面
		if (mPermissionChecker.checkPermissions(Manifest.permission.RECORD_AUDIO)) {
			PermissionActivity.startForResult(this, 23213213, Manifest.permission.RECORD_AUDIO);
		}
	}

	/**
	 * When storage permission is granted, opens the album limited to four pictures. Otherwise the
	 * permission screen's result, handled in onActivityResult, opens the album afterwards.
	 */
	public void onSendPicClick(View view) {//点击发送图片
		PermissionChecker permissionChecker = new PermissionChecker(this);
		// 缺少权限时, 进入权限配置页面
		if (permissionChecker.checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionActivity.startForResult(this, BaseActivity.CODE_REQUEST_PERMISSION,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else {
			// maxSelect is a static field shared with other album users, so it is set back to 9
			// when a pick returns OK and in onDestroy.
			PhotoAlbumAdapter.maxSelect = 4;
			Intent intent = new Intent(this, PhotoAlbumActivity.class);
			startActivityForResult(intent, 11111);
		}
	}

	/**
	 * While the chat is in the foreground, the JPush silence window covers 00:00 to 23:59 and this
	 * activity becomes the consult listener. The proximity sensor is only used when no wired
	 * headset is present.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
		registerPushReceiver();
		if (!audioManager.isWiredHeadsetOn()) {
			sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Cancels every upload task started by this activity, deletes BitmapUtils temp files, stops
	 * the recorder and unregisters the headset receiver. The push listener is cleared here, not in
	 * onPause.
	 */
	@Override
	protected void onDestroy() {
		PhotoAlbumAdapter.maxSelect = 9;
		unregisterPushReceiver();
		for (AsyncTask task : imageTasks) {
			task.cancel(true);
		}
		for (AsyncTask task : textTasks) {
			task.cancel(true);
		}
		for (AsyncTask task : voiceTasks) {
			task.cancel(true);
		}
		BitmapUtils.clearTempFiles();
		resetVoiceState();
		unregisterHeadsetReceiver();
		super.onDestroy();
	}

	private void registerPushReceiver() {
		PushReceiver.setConsultListener(this);
	}

	private void unregisterPushReceiver() {
		PushReceiver.setConsultListener(null);
	}

	/**
	 * Handles a pushed consult message as JSON. It is appended only when its business id matches
	 * this screen. A recalled message also switches the bottom bar to the evaluate button.
	 * Malformed JSON or any other exception is silently dropped.
	 */
	@Override
	public void onConsult(String content) {
		try {
			if (content != null) {
				JSONObject jsonObject = new JSONObject(content);
				ChatMessage message = new ChatMessage();
				message.fromJson(jsonObject);
				if (message.getBusiId() == businessId) {
					messages.add(message);
					if (message.isRecalled()) {
						titleBar.setTitleWithLeftImage(title == null ? "" : title, this);
						operateArea.setVisibility(View.GONE);
						evaluateButton.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * 11111 is the album result, 22222 triggers a full reload from id 0, and 777777 finishes with
	 * RESULT_OK whatever result code it receives. The permission code reopens the album once
	 * storage access is granted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11111 && resultCode == RESULT_OK) {
			PhotoAlbumAdapter.maxSelect = 9;
			// The album returns the selected paths as a string array under the "data" extra.
			List<String> list = Arrays.asList(data.getStringArrayExtra("data"));
			for (String item : list) {
				ChatMessage message = new ChatMessage();
				message.setSendTime(timeFormat.format(new Date()));
				message.setMsgType(3);
				// Each picture is compressed to a temp file and uploaded immediately. The unread
				// flag is set first so that bindImageRight does not start a second upload for the
				// same message.
				message.setUnread(true);
				String tempFile = BitmapUtils.compressToTempFile(this, item);
				message.setContent(tempFile);
				messages.add(message);
				startImageSend(message.getContent(), message);
			}
			// Called once after the loop so the list is refreshed a single time for all pictures.
			adapter.notifyDataSetChanged();
		} else if (requestCode == 22222 && resultCode == RESULT_OK) {
			// The list is emptied before reloading from minId 0, so the history reply rebuilds the
			// conversation from scratch.
			messages.clear();
			evaluateButton.setVisibility(View.GONE);
			loadHistory(0);
		} else if (requestCode == 777777) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == BaseActivity.CODE_REQUEST_PERMISSION && resultCode == PermissionActivity.PERMISSIONS_GRANTED) {
			PhotoAlbumAdapter.maxSelect = 4;
			Intent intent = new Intent(this, PhotoAlbumActivity.class);
			startActivityForResult(intent, 11111);
		}
	}

	/**
	 * Confirmation dialog with a send button wired to ToggleStateClickListener for the given
	 * message; the dialog is not kept in the dialog field.
	 */
	void showResendDialog(String message, ChatMessage chatMessage) {
		Builder builder = new Builder(this);
		builder.setMessage(message);
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("发送",
				new ToggleStateClickListener(this, chatMessage));
		builder.setNegativeButton("取消",
				new DismissClickListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 弹出对话框提示是否发送
	 *
	 * @param message
	 * @param chatMessage
	 */
	final void showSendDialog(String message, ChatMessage chatMessage) {
		Builder builder = new Builder(this);
		builder.setMessage(message);
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("发送",
				new ResendConfirmListener(this, chatMessage));
		builder.setNegativeButton("取消",
				new DismissDialogListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 弹出对话框提示是否结束
	 */
	private void showEndConsultDialog() {
		Builder builder = new Builder(this);
		builder.setMessage("结束咨询?");
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("结束",
				new DismissAndRefreshListener(this));
		builder.setNegativeButton("取消",
				new CloseDialogListener(this));
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 显示等待进度框
	 */
	final void showWaitDialog() {
		progressDialog = new MyProgress(this, new CancelTasksListener(this));
		progressDialog.showDialog("请稍候");
	}

	/**
	 * Starts the initial load at most once, since loadTask stays non-null afterwards.
	 */
	private void startInitialLoad() {
		if (loadTask == null) {
			loadTask = createInitialLoadTask();
		}
	}

	/**
	 * Starts the task and also records it in textTasks for cancellation in onDestroy; the image
	 * and voice variants below follow the same pattern.
	 */
	private void startTextSend(String message, ChatMessage chatMessage) {
		textSendTask = createTextSendTask(message, chatMessage);
		textTasks.add(textSendTask);
	}

	private void startImageSend(String message, ChatMessage chatMessage) {
		imageSendTask = createImageSendTask(message, chatMessage);
		imageTasks.add(imageSendTask);
	}

	private void startVoiceSend(String message, ChatMessage chatMessage) {
		voiceSendTask = createVoiceSendTask(message, chatMessage);
		voiceTasks.add(voiceSendTask);
	}

	/**
	 * Requests count 10 starting from minId; does nothing while historyTask is non-null.
	 */
	void loadHistory(int minId) {
		if (historyTask == null) {
			historyTask = createHistoryTask(minId, 10);
		}
	}

	final void startRefresh() {
		if (initTask == null) {
			initTask = createRefreshTask();
		}
	}

	/**
	 * The load, refresh and history tasks each run on a newly created cached thread pool rather
	 * than on the shared executors.
	 */
	private AsyncTask createInitialLoadTask() {
		return new LoadConsultTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Joins the name, department and title with commas, leaving out the department when it is null
	 * or empty: for example "name,dept,title" or "name,title".
	 */
	String buildDoctorLabel(ConsultInfo consultInfo) {
		String name = consultInfo.getName();
		String deptName = consultInfo.getDeptName();
		String title = consultInfo.getTitle();
		if (!TextUtils.isEmpty(deptName)) {
			return name + "," + deptName + "," + title;
		} else {
			return name + "," + title;
		}
	}

	private AsyncTask createTextSendTask(String message, ChatMessage chatMessage) {
		return new SendMessageTask(this, message, chatMessage)
				.executeOnExecutor(textExecutor);
	}

	private AsyncTask createImageSendTask(String message, ChatMessage chatMessage) {
		return new UploadImageTask(this, message, chatMessage)
				.executeOnExecutor(imageExecutor);
	}

	private AsyncTask createVoiceSendTask(String message, ChatMessage chatMessage) {
		return new RetryUploadTask(this, message, chatMessage)
				.executeOnExecutor(voiceExecutor);
	}

	private AsyncTask createRefreshTask() {
		return new EvaluateConsultTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	private AsyncTask createHistoryTask(long minId, int count) {
		return new LoadHistoryTask(this, minId, count)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Shown by the back key and the title-bar back button when an image or voice upload is still
	 * pending; it is kept in the dialog field.
	 */
	private void showExitConfirm() {
		Builder builder = new Builder(this);
		builder.setMessage("消息上传中，是否终止？");
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("是",
				new FinishOnClickListener(this));
		builder.setNegativeButton("否",
				new DismissNoticeListener(this));
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	View footerView;

	/**
	 * True when some type-3 message is neither finished, at 100 % progress nor in send state -1.
	 * For example, progress 60 with state 0 counts as pending, while a state of -1 does not.
	 */
	private boolean hasPendingImage() {
		boolean result = false;
		for (ChatMessage message : messages) {
			if (message.getMsgType() == 3) {
				if (!message.isFinished() && message.getImageProgress() != 100 && message.getSendState() != -1) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Same rule as hasPendingImage, applied to type-8 messages and their voice progress.
	 */
	private boolean hasPendingVoice() {
		boolean result = false;
		for (ChatMessage message : messages) {
			if (message.getMsgType() == 8) {
				if (!message.isFinished() && message.getVoiceProgress() != 100 && message.getSendState() != -1) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Intercepts back while uploads are pending and returns true, so the system does not finish
	 * the activity; all other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasPendingVoice() || hasPendingImage()) {
				showExitConfirm();
				isHandle = true;
			} else {
				isHandle = super.onKeyDown(keyCode, event);
			}
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, intentFilter);
	}

	private void unregisterHeadsetReceiver() {
		unregisterReceiver(headsetReceiver);
	}

	/**
	 * Reacts to wired-headset plug changes, reading "state" 0 as unplugged and 1 as plugged.
	 * Plugging in forces voice-call volume to its maximum, switches to call mode and stops
	 * proximity updates; unplugging restores normal mode and re-registers the sensor.
	 */
	class HeadsetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {//耳机被拔掉，跳转到扬声器
					audioManager.setMode(AudioManager.MODE_NORMAL);
					sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
				} else if (intent.getIntExtra("state", 0) == 1) { //插上耳机跳转到听筒
					int currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVolume, Integer.MIN_VALUE);
					// Before Lollipop call mode is MODE_IN_CALL; from Lollipop on
					// MODE_IN_COMMUNICATION is used.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						audioManager.setMode(AudioManager.MODE_IN_CALL);
					} else {
						audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
					}
					sensorManager.unregisterListener(proximityListener);
				}
			}
		}
	}

	/**
	 * Chooses the output from the proximity reading. When the device is judged near the ear, audio
	 * goes through the voice-call stream at maximum volume; otherwise it returns to normal mode
	 * with the volume keys bound to music.
	 */
	class ProximityListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			// The far test reduces to distance squared being at least the maximum range. For
			// example, with a range of 5, a reading of 5 gives 5 >= 1 (far), while a reading of 1
			// gives 1 >= 5 false (near), and 0 is always near.
			float distance = event.values[0];
			// 判断是否接近
			if (distance > 0.0 && distance >= (proximitySensor
					.getMaximumRange() / distance)) {
				// 远离耳朵
				audioManager.setMode(AudioManager.MODE_NORMAL);
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			} else {
				// 接近耳朵
				setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
				int currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVolume, Integer.MIN_VALUE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				} else {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
			}
		}
	}

	/**
	 * Renders messages by msgType, using one holder class per type, and manages voice playback
	 * through a single shared MediaPlayer. VoiceItem entries, keyed by message content, track
	 * which voice row is playing.
	 */
	class MessageAdapter extends BaseAdapter {
		final ConsultByTextActivity activity = ConsultByTextActivity.this;

		private String lastTimestamp = "";

		class TextLeftHolder {
			TextView contentText;
			TextView timeText;
			CircleImageView avatar;
		}

		class TextRightHolder {
			TextView contentText;
			TextView timeText;
			TextView sendStateText;
			CircleImageView avatar;
		}

		class ImageLeftHolder {
			NetworkImageView picImage;
			CircleImageView avatar;
			TextView timeText;
		}

		class ImageRightHolder {
			CircleImageView avatar;
			ImageView picImage;
			TextView timeText;
			TextView sendStateText;
		}

		class QuestionHolder {
			TextView contentText;
			CircleImageView avatar;
			TextView timeText;
			NetworkImageView firstImage;
			NetworkImageView secondImage;
			NetworkImageView thirdImage;
			NetworkImageView fourthImage;
		}

		class RecommendHolder {
			ListView optionList;
			CircleImageView avatar;
			TextView timeText;
			TextView optionText;
			View divider;
		}

		class EvaluateHolder {
			TextView contentText;
			CircleImageView avatar;
			RatingBar ratingBar;
		}

		class SystemMsgHolder {
			TextView timeText;
			TextView contentText;
		}

		class VoiceLeftHolder {
			CircleImageView avatar;
			FrameLayout layout;
			TextView timeText;
			TextView barText;
			TextView durationText;
			ImageView voiceIcon;
		}

		class VoiceRightHolder {
			CircleImageView avatar;
			FrameLayout layout;
			TextView timeText;
			TextView barText;
			TextView durationText;
			TextView sendStateText;
			ImageView voiceIcon;
		}

		private ImageLoader imageLoader;
		private RequestQueue requestQueue;
		private MediaPlayer mediaPlayer;

		/**
		 * Per-voice-message playback state. Key is the message content (local path or URL), and
		 * direction 0 marks a right (sent) row while 1 marks a left row.
		 */
		class VoiceItem {
			private TextView textView;
			private ImageView imageView;
			private String key;
			private boolean playing;
			private int direction;

			private AnimationDrawable animation;

			private VoiceItem() {
				this.playing = false;
				this.key = "";
			}

			public TextView getTextView() {
				return textView;
			}

			public void setTextView(TextView textView) {
				this.textView = textView;
			}

			public ImageView getImageView() {
				return imageView;
			}

			public void setImageView(ImageView imageView) {
				this.imageView = imageView;
			}

			public boolean isPlaying() {
				return playing;
			}

			public void setPlaying(boolean playing) {
				this.playing = playing;
			}

			public String getKey() {
				return key;
			}

			public void setKey(String key) {
				this.key = key;
			}

			public AnimationDrawable getAnimation() {
				return animation;
			}

			public void setAnimation(AnimationDrawable animation) {
				this.animation = animation;
			}

			public int getDirection() {
				return direction;
			}

			public void setDirection(int direction) {
				this.direction = direction;
			}
		}

		/**
		 * Looked up by key when binding and when playing; an empty list makes every voice row
		 * register a fresh item on its next bind.
		 */
		private List<VoiceItem> voiceItems;

		/**
		 * One request queue and memory-cached image loader are created per adapter and shared by
		 * all rows for avatars and pictures.
		 */
		public MessageAdapter() {
			mediaPlayer = new MediaPlayer();
			requestQueue = Volley.newRequestQueue(ConsultByTextActivity.this);
			imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
			voiceItems = new ArrayList<VoiceItem>();
			voiceItems.clear();
		}

		/**
		 * 清空播放list
		 */
		public void clearItems() {
			voiceItems.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Must cover every msgType value, since getItemViewType returns the msgType directly;
		 * ListView requires view types to lie in 0 to 10 here.
		 */
		@Override
		public int getViewTypeCount() {
			return 11;
		}

		@Override
		public int getItemViewType(int position) {
			return messages.get(position).getMsgType();
		}

		/**
		 * Inflates a view with its holder when no recycled view exists, otherwise reuses the
		 * recycled holder, and then calls the type's bind method in both cases. Types 8 and 9 are
		 * voice rows; any type outside 0–9 yields a null view when nothing is recycled.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View view;
			// 标记最后一条推荐消息
			for (int i = messages.size() - 1; i > 0; i--) {
				if (messages.get(i).getMsgType() == 5) {
					messages.get(i).setLatestRecommend(true);
					break;
				}
			}
			ChatMessage chatMessage = messages.get(position);
			if (convertView == null) {
				switch (type) {
					//文本左边视图
					case 0:
						TextLeftHolder textLeftHolder = new TextLeftHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_text_left, null);
						textLeftHolder.avatar = (CircleImageView) view.findViewById(R.id.img_left);
						textLeftHolder.contentText = (TextView) view.findViewById(R.id.txt_left);
						textLeftHolder.timeText = (TextView) view.findViewById(R.id.time_left);
						view.setTag(textLeftHolder);
						bindTextLeft(position, textLeftHolder, chatMessage);
						break;
					//文本右边视图
					case 1:
						TextRightHolder textRightHolder = new TextRightHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_text_right, null);
						textRightHolder.avatar = (CircleImageView) view.findViewById(R.id.img_right);
						textRightHolder.contentText = (TextView) view.findViewById(R.id.txt_right);
						textRightHolder.timeText = (TextView) view.findViewById(R.id.time_right);
						textRightHolder.sendStateText = (TextView) view.findViewById(R.id.send_state);
						view.setTag(textRightHolder);
						bindTextRight(position, textRightHolder, chatMessage);
						break;
					//图片左边视图
					case 2:
						ImageLeftHolder imageLeftHolder = new ImageLeftHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_img_left, null);
						imageLeftHolder.picImage = (NetworkImageView) view.findViewById(R.id.img_pic_left);
						imageLeftHolder.avatar = (CircleImageView) view.findViewById(R.id.img_left);
						imageLeftHolder.timeText = (TextView) view.findViewById(R.id.time_left);
						view.setTag(imageLeftHolder);
						bindImageLeft(position, imageLeftHolder, chatMessage);
						break;
					//图片右边视图端
					case 3:
						ImageRightHolder holder = new ImageRightHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_img_right, null);
						holder.picImage = (ImageView) view.findViewById(R.id.img_pic_right);
						holder.avatar = (CircleImageView) view.findViewById(R.id.img_right);
						holder.sendStateText = (TextView) view.findViewById(R.id.send_state);
						holder.timeText = (TextView) view.findViewById(R.id.time_right);
						view.setTag(holder);
						bindImageRight(position, holder, chatMessage);
						break;
					//发布的问题
					case 4:
						QuestionHolder questionHolder = new QuestionHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_commit_question, null);
						questionHolder.avatar = (CircleImageView) view.findViewById(R.id.img_right);
						questionHolder.contentText = (TextView) view.findViewById(com.welvidex.share.R.id.content);
						questionHolder.timeText = (TextView) view.findViewById(R.id.time_right);
						questionHolder.firstImage = (NetworkImageView) view.findViewById(R.id.img1);
						questionHolder.secondImage = (NetworkImageView) view.findViewById(R.id.img2);
						questionHolder.thirdImage = (NetworkImageView) view.findViewById(R.id.img3);
						questionHolder.fourthImage = (NetworkImageView) view.findViewById(R.id.img4);
						view.setTag(questionHolder);
						// Type-4 rows take their content from the consultation's ConsultInfo
						// rather than from the row's own message.
						bindQuestion(position, questionHolder, consultation.getConsultInfo());
						break;
					//医生推荐
					case 5:
						RecommendHolder recommendHolder = new RecommendHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_doctor_recommend, null);
						recommendHolder.optionList = (NoScrollListView) view.findViewById(R.id.listView);
						recommendHolder.avatar = (CircleImageView) view.findViewById(R.id.img_left);
						recommendHolder.timeText = (TextView) view.findViewById(R.id.time_left);
						recommendHolder.optionText = (TextView) view.findViewById(R.id.txtOption);
						recommendHolder.divider = view.findViewById(R.id.view);
						view.setTag(recommendHolder);
						bindRecommend(recommendHolder, chatMessage, position);
						break;
					//请求评价
					case 6:
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_evaluate, null);
						EvaluateHolder evaluateHolder = new EvaluateHolder();
						evaluateHolder.ratingBar = ((RatingBar) view.findViewById(R.id.ratingBar));
						evaluateHolder.contentText = (TextView) view.findViewById(com.welvidex.share.R.id.content);
						evaluateHolder.avatar = (CircleImageView) view.findViewById(R.id.img_right);
						view.setTag(evaluateHolder);
						bindEvaluate(evaluateHolder, chatMessage);
						break;
					//后台发来的一些通知信息
					case 7:
						view = getLayoutInflater().inflate(R.layout.consult_by_text_system_msg, null);
						SystemMsgHolder systemMsgHolder = new SystemMsgHolder();
						systemMsgHolder.contentText = (TextView) view.findViewById(R.id.txt_msg);
						systemMsgHolder.timeText = (TextView) view.findViewById(com.welvidex.cordova.R.id.time);
						view.setTag(systemMsgHolder);
						bindSystemMsg(systemMsgHolder, chatMessage, position);
						break;
					case 8:
						VoiceRightHolder voiceRightHolder = new VoiceRightHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_voice_right, null);
						voiceRightHolder.avatar = (CircleImageView) view.findViewById(R.id.img_right);
						voiceRightHolder.layout = (FrameLayout) view.findViewById(R.id.layout_right);
						voiceRightHolder.barText = (TextView) view.findViewById(R.id.txt_right);
						voiceRightHolder.timeText = (TextView) view.findViewById(R.id.time_right);
						voiceRightHolder.durationText = (TextView) view.findViewById(R.id.txtTime);
						voiceRightHolder.sendStateText = (TextView) view.findViewById(R.id.send_state);
						voiceRightHolder.voiceIcon = (ImageView) view.findViewById(R.id.imageView);
						view.setTag(voiceRightHolder);
						bindVoiceRight(position, voiceRightHolder, chatMessage);
						break;
					case 9:
						VoiceLeftHolder voiceLeftHolder = new VoiceLeftHolder();
						view = getLayoutInflater().inflate(R.layout.consult_by_text_list_item_voice_left, null);
						voiceLeftHolder.avatar = (CircleImageView) view.findViewById(R.id.img_left);
						voiceLeftHolder.layout = (FrameLayout) view.findViewById(R.id.layout_left);
						voiceLeftHolder.barText = (TextView) view.findViewById(R.id.txt_left);
						voiceLeftHolder.timeText = (TextView) view.findViewById(R.id.time_left);
						voiceLeftHolder.durationText = (TextView) view.findViewById(R.id.txtTime);
						voiceLeftHolder.voiceIcon = (ImageView) view.findViewById(R.id.imageView);
						view.setTag(voiceLeftHolder);
						bindVoiceLeft(position, voiceLeftHolder, chatMessage);
						break;
					default:
						view = null;
						break;
				}
			} else {
				switch (type) {
					case 0:
						TextLeftHolder textLeftHolder = (TextLeftHolder) convertView.getTag();
						view = convertView;
						bindTextLeft(position, textLeftHolder, chatMessage);
						break;
					case 1:
						TextRightHolder textRightHolder = (TextRightHolder) convertView.getTag();
						view = convertView;
						bindTextRight(position, textRightHolder, chatMessage);
						break;
					case 2:
						ImageLeftHolder imageLeftHolder = (ImageLeftHolder) convertView.getTag();
						view = convertView;
						bindImageLeft(position, imageLeftHolder, chatMessage);
						break;
					case 3:
						ImageRightHolder imageRightHolder = (ImageRightHolder) convertView.getTag();
						view = convertView;
						bindImageRight(position, imageRightHolder, chatMessage);
						break;
					case 4:
						QuestionHolder questionHolder = (QuestionHolder) convertView.getTag();
						view = convertView;
						bindQuestion(position, questionHolder, consultation.getConsultInfo());
						break;
					case 5:
						RecommendHolder recommendHolder = (RecommendHolder) convertView.getTag();
						view = convertView;
						bindRecommend(recommendHolder, chatMessage, position);
						break;
					case 6:
						EvaluateHolder evaluateHolder = (EvaluateHolder) convertView.getTag();
						view = convertView;
						bindEvaluate(evaluateHolder, chatMessage);
						break;
					case 7:
						SystemMsgHolder systemMsgHolder = (SystemMsgHolder) convertView.getTag();
						view = convertView;
						bindSystemMsg(systemMsgHolder, chatMessage, position);
						break;
					case 8:
						VoiceRightHolder voiceRightHolder = (VoiceRightHolder) convertView.getTag();
						view = convertView;
						bindVoiceRight(position, voiceRightHolder, chatMessage);
						break;
					case 9:
						VoiceLeftHolder voiceLeftHolder = (VoiceLeftHolder) convertView.getTag();
						view = convertView;
						bindVoiceLeft(position, voiceLeftHolder, chatMessage);
						break;
					default:
						view = convertView;
						break;
				}
			}
			return view;
		}

		/**
		 * 绑定发布的问题UI
		 *
		 * @param holder
		 * @param consultInfo
		 */
		private void bindQuestionImages(QuestionHolder holder, ConsultInfo consultInfo) {
			if (consultInfo.getPictures().size() == 1) {
				holder.firstImage.setImageUrl(consultInfo.getPictures().get(0), imageLoader);
				holder.secondImage.setVisibility(View.GONE);
				holder.thirdImage.setVisibility(View.GONE);
				holder.fourthImage.setVisibility(View.GONE);
				holder.firstImage.setOnClickListener(new FirstPictureClickListener(this, consultInfo));
			} else if (consultInfo.getPictures().size() == 2) {
				holder.firstImage.setImageUrl(consultInfo.getPictures().get(0), imageLoader);
				holder.secondImage.setImageUrl(consultInfo.getPictures().get(1), imageLoader);
				holder.thirdImage.setVisibility(View.GONE);
				holder.fourthImage.setVisibility(View.GONE);
				holder.firstImage.setOnClickListener(new OpenRecordPictureListener(this, consultInfo));
				holder.secondImage.setOnClickListener(new OpenSecondRecordPictureListener(this, consultInfo));
			} else if (consultInfo.getPictures().size() == 3) {
				holder.firstImage.setImageUrl(consultInfo.getPictures().get(0), imageLoader);
				holder.secondImage.setImageUrl(consultInfo.getPictures().get(1), imageLoader);
				holder.thirdImage.setImageUrl(consultInfo.getPictures().get(2), imageLoader);
				holder.fourthImage.setVisibility(View.GONE);
				holder.firstImage.setOnClickListener(new OpenFirstRecordPictureListener(this, consultInfo));
				holder.secondImage.setOnClickListener(new OpenSecondPictureListener(this, consultInfo));
				holder.thirdImage.setOnClickListener(new OpenThirdPictureListener(this, consultInfo));
			} else if (consultInfo.getPictures().size() == 4) {
				holder.firstImage.setImageUrl(consultInfo.getPictures().get(0), imageLoader);
				holder.secondImage.setImageUrl(consultInfo.getPictures().get(1), imageLoader);
				holder.thirdImage.setImageUrl(consultInfo.getPictures().get(2), imageLoader);
				holder.fourthImage.setImageUrl(consultInfo.getPictures().get(3), imageLoader);
				holder.firstImage.setOnClickListener(new OpenFirstCallPictureListener(this, consultInfo));
				holder.secondImage.setOnClickListener(new OpenSecondCallPictureListener(this, consultInfo));
				holder.thirdImage.setOnClickListener(new OpenThirdCallPictureListener(this, consultInfo));
				holder.fourthImage.setOnClickListener(new FourthPictureClickListener(this, consultInfo));
			} else {
				holder.firstImage.setVisibility(View.GONE);
				holder.secondImage.setVisibility(View.GONE);
				holder.thirdImage.setVisibility(View.GONE);
				holder.fourthImage.setVisibility(View.GONE);
			}
		}

		/**
		 * 生成描述文本
		 *
		 * @param consultInfo
		 * @return
		 */
		private String describeDoctor(ConsultInfo consultInfo) {
			StringBuffer builder = new StringBuffer();
			if (!consultInfo.getPatientName().equals("")) {
				builder.append(consultInfo.getPatientName());
				builder.append(",");
			}
			builder.append(consultInfo.getGender() == 1 ? "男" : "女").append(",")
					.append(consultInfo.getAge()).append("岁\n");
			if (!consultInfo.getRemark().equals("")) {
				builder.append(consultInfo.getRemark()).append("\n");
			}
			builder.append(consultInfo.getDescription());
			return builder.toString();
		}

		private void bindQuestion(int position, QuestionHolder holder, ConsultInfo consultInfo) {
			holder.contentText.setText(describeDoctor(consultInfo));
			showMessageTime(position, holder.timeText);
			bindQuestionImages(holder, consultInfo);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_head_5));
			imageLoader.get(consultation.getConsultInfo().getUserAvatarUrl(), new ImageLoadListener(this, holder));
		}


		/**
		 * Right-side image row. A remote (http) picture is fetched with "?type=1" appended, while
		 * a local file is shown as a compressed bitmap at quality 80. The status text is then
		 * chosen from sendState: positive for sent, negative for failed, or 0 with progress while
		 * unfinished.
		 */
		private void bindImageRight(int position, ImageRightHolder holder, final ChatMessage message) {
			holder.sendStateText.setTag(message.getContent());
			// The message keeps a reference to this row's status view, which is replaced on every
			// bind because rows are recycled.
			message.setTextView(holder.sendStateText);
			if (message.getContent().startsWith("http")) {
				holder.picImage.setTag(message.getContent());
				holder.picImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_314));
				final String uri = message.getContent() + "?type=1";
				imageLoader.get(uri, new TaggedImageListener(this, holder, message));
			} else {
				holder.picImage.setImageBitmap(ImageUtil.getCompressBitmap(message.getContent(), 80));
				// A local image that is not yet flagged as started is flagged here. It is only
				// re-queued when its send state equals STATE_MAX; that state's badge count is
				// first set to STATE_IDLE.
				if (!message.isUnread() && !message.isFinished()) {
					holder.sendStateText.setVisibility(View.VISIBLE);
					holder.sendStateText.setText("发送中...");
					holder.sendStateText.setTextColor(getResources().getColor(R.color.gray_24));
					holder.sendStateText.setCompoundDrawables(null, null, null, null);
					message.setUnread(true);
					if (message.getSendState() == ChatMessage.STATE_MAX) {
						message.setBadgeCount(ChatMessage.STATE_IDLE);
						startImageSend(message.getContent(), message);
					}
				}
			}
			if (message.getSendState() > 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_ok);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
				holder.sendStateText.setTextColor(getResources().getColor(R.color.gray_24));
				holder.sendStateText.setText("");
			} else if (message.getSendState() < 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_fail);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.sendStateText.setCompoundDrawables(drawable, null, null, null);
				holder.sendStateText.setTextColor(getResources().getColor(R.color.red_04));
				holder.sendStateText.setText("发送失败");
			} else if (message.getSendState() == 0 && !message.isFinished()) {
				// For example, sendState 0 with image progress 60 shows "发送中...60%".
				holder.sendStateText.setText("发送中..." + message.getImageProgress() + "%");
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
			} else {
				holder.sendStateText.setText("");
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
			}
			showMessageTime(position, holder.timeText);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_head_5));
			imageLoader.get(consultation.getConsultInfo().getUserAvatarUrl(), new AvatarImageListener(this, holder));
			holder.picImage.setOnClickListener(new PictureSendClickListener(this, message));
		}

		/**
		 * Left-side image row for a received picture. It loads the content URL with "?type=1"
		 * appended and uses the default picture until that image arrives, and it records the
		 * message time in lastTimestamp.
		 */
		private void bindImageLeft(int position, ImageLeftHolder holder, final ChatMessage message) {
			holder.picImage.setDefaultImageResId(R.drawable.icon_314);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));
			showMessageTime(position, holder.timeText);
			holder.picImage.setTag(message.getContent());
			lastTimestamp = message.getSendTime();
			String url = message.getContent() + "?type=1";
			holder.picImage.setImageUrl(url, imageLoader);
			imageLoader.get(consultation.getConsultInfo().getDoctorAvatarUrl(), new BubbleImageListener(this, holder));
			holder.picImage.setOnClickListener(new OpenMessagePictureListener(this, message));
		}

		/**
		 * Parses the message content as StoreDrugs JSON and lists its drug items. Only the latest
		 * recommendation shows the option text and gets the recommend click handlers, while older
		 * ones open the medicine item handler. A parse failure leaves the recycled row's contents
		 * unchanged.
		 */
		private void bindRecommend(RecommendHolder holder, ChatMessage message, int position) {
			StoreDrugs storeDrugs = new StoreDrugs();
			try {
				JSONObject json = new JSONObject(message.getContent());
				storeDrugs.fromJson(json);
				List<DrugItem> drugItemList = storeDrugs.getDrugItems();
				holder.optionList.setAdapter(new ConsultRecommendAdapter(drugItemList, ConsultByTextActivity.this));
				if (message.isLatestRecommend()) {
					holder.optionText.setVisibility(View.VISIBLE);
					holder.optionList.setSelector(com.welvidex.share.R.color.transparent);
					holder.divider.setOnClickListener(new RecommendClickListener(this));
					holder.optionList.setOnItemClickListener(new RecommendItemClickListener(this));
				} else {
					holder.optionText.setVisibility(View.GONE);
					holder.optionList.setSelector(R.drawable.btn_index_item);
					holder.optionList.setOnItemClickListener(new MedicineItemClickListener(this));
				}
				imageLoader.get(consultation.getConsultInfo().getDoctorAvatarUrl(), new VoiceImageListener(this, holder));
				showMessageTime(position, holder.timeText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Content is read as a one-digit rating, one separator character, then the comment. For
		 * example, "4,很好" gives 4 stars and "很好", and "5," gives 5 stars and "无". A first
		 * character that is not a digit, or content shorter than two characters, throws and is
		 * ignored, leaving the rating unset.
		 */
		private void bindEvaluate(EvaluateHolder holder, final ChatMessage message) {
			imageLoader.get(getLoginInfo().getUserInfo().getAvatar(), new CardImageListener(this, holder));
			try {
				int rating = Integer.parseInt(message.getContent().substring(0, 1));
				String content = message.getContent().substring(2);
				if (!content.equals("")) {
					holder.contentText.setText(content);
				} else {
					holder.contentText.setText("无");
				}
				holder.ratingBar.setRating(rating);
			} catch (Exception ignored) {
			}
		}

		private void bindSystemMsg(SystemMsgHolder holder, ChatMessage message, int position) {
			showMessageTime(position, holder.timeText);
			holder.contentText.setText(message.getContent());
		}

		/**
		 * Right-side voice row. The bar width grows with duration: 30 s gives 30/60 × 180 dp = 90
		 * dp plus 62 dp. A row not yet flagged as started begins its upload on this bind.
		 */
		private void bindVoiceRight(int position, final VoiceRightHolder holder, final ChatMessage message) {
			message.setTextView(holder.sendStateText);
			int timeLong = message.getTimeLong();
			int width = (int) ((timeLong / 60.0) * dp2px(ConsultByTextActivity.this, 180));
			holder.barText.setMinWidth(width + dp2px(ConsultByTextActivity.this, 62));
			holder.barText.setText("");
			holder.barText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_voice_01, 0);
			holder.durationText.setText(timeLong + "′′");
			holder.voiceIcon.setVisibility(View.GONE);
			showMessageTime(position, holder.timeText);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_head_5));
			imageLoader.get(consultation.getConsultInfo().getUserAvatarUrl(), new VoiceAvatarListener(this, holder));
			if (message.getSendState() > 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_ok);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
				holder.sendStateText.setTextColor(getResources().getColor(R.color.gray_24));
				holder.sendStateText.setText("");
			} else if (message.getSendState() < 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_fail);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.sendStateText.setCompoundDrawables(drawable, null, null, null);
				holder.sendStateText.setTextColor(getResources().getColor(R.color.red_04));
				holder.sendStateText.setText("发送失败");
			} else if (!message.isFinished()) {
				holder.sendStateText.setText("发送中");
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
			} else {
				holder.sendStateText.setText("");
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
			}
			if (!message.isUnread() && !message.isFinished()) {
				holder.sendStateText.setVisibility(View.VISIBLE);
				holder.sendStateText.setText("发送中...");
				holder.sendStateText.setTextColor(getResources().getColor(R.color.gray_24));
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
				// The flag is set before starting the upload, so a later rebind of the same
				// message does not start a second upload.
				message.setUnread(true);
				startVoiceSend(message.getContent(), message);
			}
			VoiceItem voiceItem = new VoiceItem();
			// canBeCreate ends up true only when an item with this message's key already exists.
			// In that case the existing item is reused with the views it was first bound to.
			boolean canBeCreate = false;
			for (VoiceItem item : voiceItems) {
				if (item.getKey().equals(message.getContent())) {
					voiceItem = item;
					canBeCreate = true;
					break;
				}
				canBeCreate = false;
			}
			if (!canBeCreate) {
				holder.voiceIcon.setTag(message.getContent());
				voiceItem.setImageView(holder.voiceIcon);
				voiceItem.setTextView(holder.barText);
				voiceItem.setKey(message.getContent());
				voiceItem.setDirection(0);
				voiceItems.add(voiceItem);
			}
			holder.barText.setOnClickListener(new VoicePlayClickListener(this, holder, voiceItem, message));
			holder.sendStateText.setOnClickListener(new ResendVoiceListener(this, message));
		}

		/**
		 * Left-side voice row: the bar grows 150 dp per 60 s on top of a 50 dp base, the row uses
		 * the doctor avatar, and it registers a direction-1 VoiceItem.
		 */
		private void bindVoiceLeft(int position, final VoiceLeftHolder holder, final ChatMessage message) {
			int timeLong = message.getTimeLong();
			int width = (int) ((timeLong / 60.0) * dp2px(ConsultByTextActivity.this, 150));
			holder.barText.setMinWidth(width + dp2px(ConsultByTextActivity.this, 50));
			holder.barText.setText("");
			holder.barText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_01, 0, 0, 0);
			holder.durationText.setText(timeLong + "′′");
			holder.voiceIcon.setVisibility(View.GONE);
			showMessageTime(position, holder.timeText);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));
			imageLoader.get(consultation.getConsultInfo().getDoctorAvatarUrl(), new VideoThumbListener(this, holder));
			VoiceItem voiceItem = new VoiceItem();
			boolean canBeCreate = false;
			for (VoiceItem item : voiceItems) {
				if (item.getKey().equals(message.getContent())) {
					voiceItem = item;
					canBeCreate = true;
					break;
				}
				canBeCreate = false;
			}
			if (!canBeCreate) {
				holder.voiceIcon.setTag(message.getContent());
				voiceItem.setImageView(holder.voiceIcon);
				voiceItem.setTextView(holder.barText);
				voiceItem.setKey(message.getContent());
				voiceItem.setDirection(1);
				voiceItems.add(voiceItem);
			}
			holder.barText.setOnClickListener(new VoiceReplayClickListener(this, holder, voiceItem, message));
		}


		/**
		 * Right-side text row. It shows the send status from sendState and starts the upload on
		 * the first bind of a message that has not been flagged as started.
		 */
		private void bindTextRight(int position, TextRightHolder holder, final ChatMessage message) {
			message.setTextView(holder.sendStateText);
			holder.contentText.setText(message.getContent());
			showMessageTime(position, holder.timeText);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_head_5));
			imageLoader.get(consultation.getConsultInfo().getUserAvatarUrl(), new ThumbImageListener(this, holder));
			if (message.getSendState() > 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_ok);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
				holder.sendStateText.setTextColor(getResources().getColor(R.color.gray_24));
				holder.sendStateText.setText("");
			} else if (message.getSendState() < 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_fail);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.sendStateText.setCompoundDrawables(drawable, null, null, null);
				holder.sendStateText.setTextColor(getResources().getColor(R.color.red_04));
				holder.sendStateText.setText("发送失败");
			} else if (!message.isFinished()) {
				holder.sendStateText.setText("发送中");
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
			} else {
				holder.sendStateText.setText("");
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
			}
			if (!message.isUnread() && !message.isFinished()) {
				holder.sendStateText.setVisibility(View.VISIBLE);
				holder.sendStateText.setText("发送中...");
				holder.sendStateText.setTextColor(getResources().getColor(R.color.gray_24));
				holder.sendStateText.setCompoundDrawables(null, null, null, null);
				message.setUnread(true);
				startTextSend(message.getContent(), message);
			}
			holder.contentText.setOnClickListener(new ResendTextListener(this, message));
		}

		/**
		 * Left-side text row showing the doctor avatar, replaced by the loaded image when it
		 * arrives.
		 */
		private void bindTextLeft(int position, TextLeftHolder holder, final ChatMessage message) {
			holder.contentText.setText(message.getContent());
			showMessageTime(position, holder.timeText);
			holder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));
			imageLoader.get(consultation.getConsultInfo().getDoctorAvatarUrl(), new ImageLoadListener2(this, holder));
		}

		/**
		 * 显示消息时间
		 *
		 * @param position
		 * @param textView
		 */
		private void showMessageTime(int position, TextView textView) {
			long interval = 5;//消息发送间隔 在此设定
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdf1 = new SimpleDateFormat("今天 HH:mm");
			SimpleDateFormat sdf2 = new SimpleDateFormat("昨天 HH:mm");
			try {
				String date = "2000-01-01 00:00:00";
				if ((position - 1) >= 0) {
					date = messages.get(position - 1).getSendTime();
				}
				String date2;
				if (messages.get(position).getMsgType() == 4) {
					// Question rows use the consultation's creation time instead of a message
					// sendTime.
					date2 = consultation.getConsultInfo().getCreateTime();
				} else {
					date2 = messages.get(position).getSendTime();
				}
				// The minute-precision pattern parses only the leading part of each "yyyy-MM-dd
				// HH:mm:ss" string, so seconds are ignored in the difference.
				Date messageDate = sdf.parse(date);
				Date nextDate = sdf.parse(date2);
				long diff = nextDate.getTime() - messageDate.getTime();
				//如果第一条消息和第二条消息的发送间隔超过了interval/分钟 则显示出时间 否则不显示
				if ((diff / (60 * 1000.0)) > interval) {
					Date nowDate = new Date();
					textView.setVisibility(View.VISIBLE);
					// A day difference below 1 gives 今天, below 2 gives 昨天, and otherwise the full
					// date. Dates later than now give a negative difference and show as 今天.
					if (daysBetween(nowDate, nextDate) < 1) {
						textView.setText(sdf1.format(nextDate));
					} else if (daysBetween(nowDate, nextDate) < 2) {
						textView.setText(sdf2.format(nextDate));
					} else if (daysBetween(nowDate, nextDate) >= 2) {
						textView.setText(sdf.format(nextDate));
					}
				} else {
					textView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				textView.setVisibility(View.GONE);
			}
		}

		// 播放语音
		void playVoice(final String path) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				int direction = 0;
				for (VoiceItem item : voiceItems) {
					if (item.getKey().equals(path) && !TextUtils.isEmpty(item.getKey())) {
						direction = item.getDirection();
						item.setPlaying(true);
						if (item.getAnimation() != null) {
							if (item.getAnimation().isRunning()) {
								item.getAnimation().stop();
							}
							item.getAnimation().start();
						}
					} else {
						stopVoiceItem(item.getKey(), item.getDirection());
					}
				}
				if (path.startsWith("http")) {
					// Remote audio is fetched as bytes through the Volley queue, and
					// VoiceDownloadListener handles the response.
					requestQueue.add(new ByteArrayRequest(path, new VoiceDownloadListener(this), new VoiceDownloadErrorListener(this)));
				} else {
					playAudioFile(path);
				}
				// The completion listener is replaced on every play, so only the latest path and
				// direction receive the completion callback.
				mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this, path, direction));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Plays a local file on the music stream. The "error" value that saveTempAudio returns on
		 * failure is rejected with a toast, as is an empty path.
		 */
		final void playAudioFile(String path) {
			// 播放录音
			if (!TextUtils.isEmpty(path) && !path.equals("error")) {
				try {
					// reset returns the player to the idle state, which setDataSource requires
					// after any earlier playback.
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				toastShortInfo("该语音不存在");
			}
		}

		/**
		 * 保存临时语音
		 *
		 * @param bs
		 * @return
		 */
		String saveTempAudio(byte[] bs) {
			String audioPath = "error";
			File audioFile = null;
			FileOutputStream fos = null;
			ByteArrayInputStream bais = new ByteArrayInputStream(bs);
			try {
				audioFile = File.createTempFile("mediaplayertmp", "temp");
				audioPath = audioFile.getAbsolutePath();
				fos = new FileOutputStream(audioFile);
				byte[] buffer = new byte[4096 * 1000];
				int len;
				// ByteArrayInputStream returns -1 once drained, which ends the copy loop.
				while ((len = bais.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
			} catch (Exception e) {
				audioPath = "error";
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					if (fos != null) {
						fos.close();
					}
					Log.e("onResponse", "成功");
				} catch (Exception ignored) {
				}
			}
			return audioPath;
		}

		/**
		 * Stops playback and resets every voice item, hiding its icon and giving every bar the
		 * right-side icon. The notify that follows rebinds rows, and binding sets the correct icon
		 * side for left rows.
		 */
		public void stopAllVoice() {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			for (VoiceItem item : voiceItems) {
				if (item.getAnimation() != null && item.getAnimation().isRunning()) {
					item.getAnimation().stop();
				}
				item.setPlaying(false);
				item.getImageView().setVisibility(View.GONE);
				item.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_voice_01, 0);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Stops the shared player and resets the item with this key. Its icon is hidden only if
		 * that view's tag still equals the key, because recycled views may have moved to another
		 * message.
		 */
		void stopVoiceItem(String key, int direction) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			for (VoiceItem item : voiceItems) {
				if (item.getKey().equals(key)) {
					if (item.getAnimation() != null && item.getAnimation().isRunning()) {
						item.getAnimation().stop();
					}
					item.setPlaying(false);
					if (item.getImageView().getTag() != null && item.getImageView().getTag().equals(key)) {
						item.getImageView().setVisibility(View.GONE);
					}
					if (direction == 0) {
						item.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_voice_01, 0);
					} else {
						item.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_01, 0, 0, 0);
					}

				}
			}
		}


		/**
		 * 日期差
		 *
		 * @param one
		 * @param two
		 * @return
		 */
		private int daysBetween(Date one, Date two) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(one);
			cal1.set(Calendar.HOUR_OF_DAY, 0);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(two);
			cal2.set(Calendar.HOUR_OF_DAY, 0);
			cal2.set(Calendar.MINUTE, 0);
			cal2.set(Calendar.SECOND, 0);
			long between_days = (cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (1000 * 3600 * 24);
			return (int) between_days;
		}
	}

	/**
	 * Shows the send button while the input holds non-blank text and the picture button otherwise,
	 * so a field holding only spaces still shows the picture button.
	 */
	private class SendTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (TextUtils.isEmpty(s)) {
				sendImage.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().trim().length() > 0) {
				sendImage.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			} else {
				sendImage.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
