/*
 * Runs one audio and video consultation session. onStartCommand reads the request, prepares the
 * VideoTalker, opens a CommandClient connection and starts location lookup. Client callbacks are
 * posted to the handler, where a connect success triggers login, a login success starts the
 * heartbeat, a match plays the ring tone, and an AV start command moves the status from waiting to
 * talking and opens the audio stream. Failures, disconnects, missed heartbeats and phone calls all
 * lead to finishConsultWithReason. State reaches screens through the static instance, OrderCart
 * and broadcasts on the consult notification action.
 */
package com.welvidex.gophar.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.welvidex.model.DoctorDetail;
import com.welvidex.model.DrugOrder;
import com.welvidex.model.OrderDrug;
import com.welvidex.model.OrderStatistics;
import com.welvidex.model.ServerAddress;
import com.welvidex.ftchat.CommandClient;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.AVControlParam;
import com.welvidex.ftchat.message.DrugInfo;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftchat.message.LoginParam;
import com.welvidex.ftchat.message.RecommendDrug;
import com.welvidex.ftcodec.AudioEncoder;
import com.welvidex.ftcodec.VideoCapture;
import com.welvidex.ftcodec.VideoRenderer;
import com.welvidex.ftcodec.VideoTalker;
import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.gophar.ui.consult.Consult2Activity;
import com.welvidex.gophar.ui.order.OrderCart;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Executors;

/***************************************************************************************************
 * 在线咨询服务,与医生或药师进行音视频咨询,其中包括等待中、通话中、通话结束几个状态之间的转变，
 * 等待接听时会有铃音的提示,并广播状态变更通知
 **************************************************************************************************/

public class ConsultService extends BaseService implements CommandClient.Callback, PeriodicTask.TickCallback {
	public static final int STATUS_WAITING = 0;// 等待
	public static final int STATUS_TALKING = 1;// 正在通话
	public static final int STATUS_FINISH = 2;// 通话结束

	public static final int NOTIFICATION_STATUS = 0;// 状态变更通知
	public static final int NOTIFICATION_APPEND_DRUG = 2;// 追加药品
	public static final int NOTIFICATION_START = 4;// 开始通话
	public static final int NOTIFICATION_EXIT = 5;// 流程结束通知
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
	 * is not running.
	 */
	private static ConsultService instance;

	public static ConsultService getInstance() {
		return instance;
	}

	/**
	 * Guards onStartCommand and onDestroy: session setup runs on the first start only, and
	 * teardown runs only if setup ran.
	 */
	private boolean started = false;// 服务是否启动
	/**
	 * Moves only forward, from STATUS_WAITING to STATUS_TALKING to STATUS_FINISH; most methods
	 * check it to ignore calls made in the wrong phase.
	 */
	private int status;// 当前状态
	private boolean frontCamera = true;

	DoctorDetail consultInfo;// 医生信息

	private Handler handler = new Handler();

	private VideoTalker talker;
	private int videoWidth;
	private int videoHeight;
	private int videoRotate;

	private CommandClient client;
	private PeriodicTask heartbeat;
	private int strategy;/* 咨询策略 */
	private int originType;/* 业务单据类型 */
	private String doctorAccount;
	private String originId;/* 业务单据id */
	private long keyId;/* 业务单据关联处方的id */
	private long lastHeartbeatTime;

	private Date startTime;/* 开始时间 */
	/**
	 * Call duration frozen by finishConsultWithReason, so getElapsedTime keeps returning it after
	 * the call ends.
	 */
	private long savedElapsed;/* 保存耗时 */

	private boolean locationSent = false;

	private boolean foreground;
	/**
	 * Set to 1 when the server ends the business, 2 when the microphone fails and 3 on a system
	 * phone call; otherwise it stays 0.
	 */
	private int endReason = 0;//3为系统电话
	private String statusText = "连接中.";
	/**
	 * 处理从外面界面传递过来的参数信息
	 */
	private Bundle bundle;

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoRotate() {
		return videoRotate;
	}

	public boolean isFrontCamera() {
		return frontCamera;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public DoctorDetail getConsultInfo() {
		return consultInfo;
	}

	public int getEndReason() {
		return endReason;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateMonitor = new PhoneStateMonitor();
		telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);

		// Focus is requested only when music is already playing; otherwise the flag starts true
		// and requestAudioFocus does nothing.
		audioFocusGranted = !audioManager.isMusicActive();
		requestAudioFocus();

		// Created with 8000 and this service as its tick callback, but started only once login
		// succeeds in handleCommand.
		heartbeat = new PeriodicTask(8000, this);

		// Lifts all thread policy checks for the calling thread, so StrictMode does not flag
		// blocking calls made on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	/**
	 * The bundle is re-read on every start, including repeated ones, while the rest of the request
	 * is read only on the first start. START_NOT_STICKY keeps the system from recreating the
	 * session after the process is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 获取坐标传过来的值
		bundle = intent.getBundleExtra("bundle");

		//会被启动多次，但是只能操作一次
		if (!started) {
			started = true;

			status = STATUS_WAITING;
			Log.e("ConsultService", "status = STATUS_WAITING");
			strategy = intent.getIntExtra("strategy", 0);
			doctorAccount = intent.getStringExtra("doctorAccount");

			originType = intent.getIntExtra("origin_type", 0);
			originId = intent.getStringExtra("origin_id");
			keyId = intent.getLongExtra("key_id", 0);

			OrderCart.reset();

			locationSent = false;

			initVideo();

			startConnect();

			registerLocateReceiver();
			startLocateService();
		}

		return START_NOT_STICKY;
	}

	/**
	 * Finishing runs before reportStatistics so the talker's counters are final; client is
	 * non-null here because talker and client are both created on the first start.
	 */
	@Override
	public void onDestroy() {
		if (started) {
			unregisterLocateReceiver();
			finishConsult(true);
		}
		if (talker != null) {
			reportStatistics(talker);
		}
		if (accountTask != null) {
			accountTask.cancel(true);
			accountTask = null;
		}

		stopForegroundNotification();
		releaseAudioFocus();
		if (telephonyManager != null && phoneStateMonitor != null) {
			telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
			phoneStateMonitor = null;
		}

		instance = null;
		super.onDestroy();
	}

	void sendStatusBroadcast(int notificationType) {
		Intent intent = new Intent("com.welvidex.gophar.CONSULT_NOTIFICATION")
				.putExtra("notification", notificationType);

		sendBroadcast(intent);
	}

	/**
	 * Stores the text for getStatusText and broadcasts it under NOTIFICATION_STATUS, on the same
	 * action that sendStatusBroadcast uses.
	 */
	private void setStatusText(String text) {
		statusText = text;

		Intent intent = new Intent("com.welvidex.gophar.CONSULT_NOTIFICATION")
				.putExtra("notification", NOTIFICATION_STATUS)
				.putExtra("message", text);

		sendBroadcast(intent);
	}

	/**
	 * Asks the capture code for a resolution that fits 352x288; on success, result holds width,
	 * height and rotation in that order. If the lookup throws, the talker keeps its own default
	 * resolution and the three fields stay 0.
	 */
	private void initVideo() {
		int[] result = null;

		int width = 352;
		int height = 288;

		try {
			result = com.welvidex.ftcodec.VideoCapture.getFitResolution(frontCamera, width, height);
		} catch (Exception ex) {
			Log.e("ConsultService", "获取摄像头参数失败", ex);
		}

		talker = new VideoTalker();
		talker.setFrameRate(15);
		talker.setVideoBitRate(128 * 1024);
		talker.setSampleRate(16000);
		talker.setChannels(1);
		talker.setAudioBitRate(20 * 1024);

		if (result != null) {
			videoWidth = result[0];
			videoHeight = result[1];
			videoRotate = result[2];
			talker.setResolution(videoWidth, videoHeight);
			talker.setVideoRotate(videoRotate);
		}
	}

	/**
	 * A missing server address or an empty token only sets the status text, which leaves the
	 * session waiting with no connection. On success, login happens later, when
	 * handleConnectionStatus sees a connect success.
	 */
	private void startConnect() {

		client = new CommandClient();
		client.setCallback(this);

		ServerAddress address = getServerConfig().findServerById(7);

		if (address == null) {
			setStatusText("获取服务地址失败");
		} else if (TextUtils.isEmpty(getUserInfo().getToken())) {
			setStatusText("无法获取用户账户信息");
		} else {
			client.start(address.getIp(), address.getPort());

			if (!TextUtils.isEmpty(doctorAccount)) {
				// The lookup for the requested doctor runs alongside the connection;
				// updateDoctorAccount replaces it if a match names a different doctor.
				accountTask = startDoctorLookup(doctorAccount);
			}
		}
	}

	/**
	 * Called only from handleConnectionStatus after the connection succeeds; the reply comes back
	 * as FT_PROTO_MOBILE_LOGIN in handleCommand.
	 */
	private void login() {
		LoginParam param = new LoginParam();
		param.setTokenId(getUserInfo().getToken());
		param.setDeviceId(getUserInfo().getDeviceId());
		param.setChannel(getChannel());
		param.setVersion("2.11.14.0401");
		param.setAppId("com.welvidex.zunyiyun");
		param.setDeviceType(CommandClient.getDeviceType());
		param.setOsVersion(CommandClient.getOsVersion());
		param.setOriginId(originId + "");
		param.setOriginType(originType);
		param.setId(keyId);
		if (getUserInfo().isLoggedIn()) {
			param.setAccount(getUserInfo().getAccount());
		}

		client.login(param, strategy, doctorAccount);
	}

	/**
	 * Each tick sends a heartbeat and measures the time since the last reply recorded in
	 * handleCommand. A zero timestamp, or one later than now, is reset to now, so the first tick
	 * and clock changes start a fresh window. Example: a last reply at 100000 ms and a tick at
	 * 131000 ms gives 31000 > 30000, so the session ends as disconnected.
	 */
	@Override
	public void onTick(PeriodicTask task) {
		if (status == STATUS_FINISH)
			return;

		/**
		 * 发送心跳，如果超时会做处理
		 */
		client.heart();
		long now = GregorianCalendar.getInstance().getTimeInMillis();

		if (lastHeartbeatTime == 0 || now < lastHeartbeatTime) {
			lastHeartbeatTime = now;
		} else if ((now - lastHeartbeatTime) > 30000) {
			Log.e("ConsultService", "调度服务返回心跳超时");
			setStatusText("连接已断开...");
			finishConsult(true);
			return ;
		}

		// While AudioEncoder.HAS_VOICE is false, a tick ends the session with endReason 2 and
		// reason -1; later ticks return early at the status check.
		if (!AudioEncoder.HAS_VOICE) {
			setStatusText("打开麦克风失败");
			endReason = 2;
			finishConsultWithReason(true, -1);
			Log.e("ConsultService", "Timer 检测麦克风无声音");
		}
	}

	/**
	 * A zero longitude or latitude is treated as no fix and only shows a tip. Otherwise the fix is
	 * written to the cart invoice unless a location was already sent, and sendLocation forwards it
	 * once talking. While waiting, the fix stays in the invoice until startConsult sends it, when
	 * no bundle was passed.
	 */
	@Override
	public void onLocated(double longitude, double latitude, String address) {
		if (longitude == 0d || latitude == 0d) {
			showLongToast(getString(R.string.tips_location));
		} else {
			if (!locationSent) {
				DrugOrder order = OrderCart.getInstance().getInvoice();
				order.setConsultLatitude(latitude);
				order.setConsultLongitude(longitude);
				order.setConsultAddress(address);

			}
			sendLocation();
		}
	}

	public void closeSpeakerPhone() {
		if (talker != null) {
			talker.closeSpeaker();
		}
	}

	public void openSpeakerPhone() {
		if (talker != null) {
			talker.openSpeaker();
		}
	}

	private AudioManager audioManager;
	private TelephonyManager telephonyManager;
	private PhoneStateMonitor phoneStateMonitor;

	/**
	 * Runs only from waiting, so repeated AV start commands are ignored. The call opens as audio
	 * only: an audio AV control goes out, openAudio gets true as its second argument when no wired
	 * headset is plugged in, and the proxy stream starts with the address and business id the
	 * client received.
	 */
	private void startConsult() {
		//确保只能触发一次
		if (status == STATUS_WAITING) {
			stopRingSound();

			try {
				startTime = GregorianCalendar.getInstance().getTime();

				DisplayMetrics metrics = getDisplayMetrics();
				AVControlParam param = new AVControlParam();
				param.setVideo(false);
				param.setVideoOrientation(videoRotate);
				param.setScreenWidth(metrics.widthPixels);
				param.setScreenHeight(metrics.heightPixels);
				//结束之前的视频信息，发送一个音频消息
				client.avControl(param);
				if (!talker.openAudio(audioManager, !audioManager.isWiredHeadsetOn())) {
					setStatusText("打开麦克风失败");
					endReason = 2;
					finishConsultWithReason(true, -1);
					Log.e("ConsultService", "打开麦克风失败");
				} else {
					talker.startProxyStream(client.getProxyServerIp(), client.getProxyServerPort(), client.getBusinessId());
					if (foreground) {
						startForegroundNotification();
					}
					// The status must become talking before sendLocation, which sends nothing
					// outside the talking state.
					status = STATUS_TALKING;
					// With an outside bundle, the chain id is sent with zero coordinates instead
					// of the invoice location, and locationSent stays false.
					if (bundle == null) {
						sendLocation();
					} else {
						client.sendCoordinate(0.0, 0.0, "",bundle.getString("chain_id"));
					}
					sendStatusBroadcast(NOTIFICATION_START);
				}
			} catch (Exception ex) {
				setStatusText("打开麦克风失败");
				endReason = 2;
				finishConsultWithReason(true, -1);
				Log.e("ConsultService", "打开麦克风失败");
			}
		}
	}

	/**
	 * 开启视频功能
	 * @param camera
	 * @param renderer
	 */
	public void startVideo(VideoCapture camera, VideoRenderer renderer) {
		// Ignored unless talking; video mode is announced with orientation 0, while stopVideo goes
		// back to audio with the capture rotation from initVideo.
		if (STATUS_TALKING == status) {
			//显示屏幕信息
			DisplayMetrics metrics = getDisplayMetrics();
			//音频交互对象
			AVControlParam param = new AVControlParam();
			//设置是否为视频模式
			param.setVideo(true);
			param.setVideoOrientation(0);
			param.setScreenWidth(metrics.widthPixels);
			param.setScreenHeight(metrics.heightPixels);
			//发送消息函数
			client.avControl(param);
			talker.openVideo(camera, renderer);
		}
	}

	public void stopVideo() {
		/**
		 * 移除视频数据，只留下音频数据
		 */
		if (STATUS_TALKING == status) {
			//显示屏幕信息
			DisplayMetrics metrics = getDisplayMetrics();
			//视频交互对象
			AVControlParam param = new AVControlParam();
			//是否为视频模式
			param.setVideo(false);
			param.setVideoOrientation(videoRotate);
			param.setScreenWidth(metrics.widthPixels);
			param.setScreenHeight(metrics.heightPixels);
			client.avControl(param);
			talker.closeVideo();
		}
	}

	/**
	 * Passes reason 0 to endBusiness for ordinary ends, while the failure paths in this class pass
	 * -1.
	 */
	public void finishConsult(boolean sendNotification) {
		finishConsultWithReason(sendNotification, 0);
	}

	public void finishConsultWithReason(boolean sendNotification, int reason) {
		// The status guard makes teardown run only once, however many failure paths call it.
		// Elapsed time is saved before the status changes, because getElapsedTime computes live
		// time only while talking.
		if (status != STATUS_FINISH) {
			savedElapsed = getElapsedTime();

			talker.closeVideo();
			talker.closeAudio();
			talker.stopStream();

			// Only a session that received a business id ends it on the server, and only a
			// logged-in client logs out, before the connection stops.
			if (client.getBusinessId() != 0) {
				client.endBusiness(reason);
			}

			if (client.isLogined()) {
				client.logout();
			}

			client.stop();

			heartbeat.stop();

			stopRingSound();

			if (foreground) {
				startForegroundNotification();
			}

			if (sendNotification) {
				sendStatusBroadcast(NOTIFICATION_EXIT);
			}

			// The status becomes finished last, so every step above, including
			// startForegroundNotification, still sees the previous state.
			status = STATUS_FINISH;
			Log.e("ConsultService", "status = STATUS_FINISH");
		}
	}

	/**
	 * Ignores null or empty pushes; otherwise copies the store fields into the cart invoice,
	 * replaces the cart items with the pushed drugs and broadcasts NOTIFICATION_APPEND_DRUG.
	 */
	private void applyRecommendedDrugs(RecommendDrug drugInfo) {
		if (drugInfo != null) {
			if (drugInfo.getDrugInfos() != null && drugInfo.getDrugInfos().size() > 0) {
				DrugOrder order = OrderCart.getInstance().getInvoice();
				order.setStoreId(drugInfo.getStoreId());
				order.setStoreName(drugInfo.getName());
				order.setStoreAddress(drugInfo.getAddress());
				order.setStoreLongitude(drugInfo.getLongitude());
				order.setStoreLatitude(drugInfo.getLatitude());
				order.setStatus(drugInfo.getStatus());
				order.setType(drugInfo.getType());
				order.setStoreType(drugInfo.getStoreType());
				order.setPayType(drugInfo.getPayType());

				ArrayList<OrderDrug> items = new ArrayList<OrderDrug>();

				for (DrugInfo info : drugInfo.getDrugInfos()) {
					OrderDrug orderDrug = new OrderDrug();

					orderDrug.setDrugId(info.getId());
					orderDrug.setDrugName(info.getCnName());
					orderDrug.setSpec(info.getSpecification());
					orderDrug.setCompany(info.getCompanyName());
					orderDrug.setDrugNum(info.getCount());
					orderDrug.setDrugPic(info.getPictureUrl());
					orderDrug.setOtc(info.getIsOtc());
					orderDrug.setPrice(info.getUnitPrice());

					items.add(orderDrug);
				}

				OrderCart.getInstance().setItems(items);

				sendStatusBroadcast(NOTIFICATION_APPEND_DRUG);
			}
		}
	}

	/**
	 * 处理服务端返回的命令
	 * @param commandId
	 * @param result
	 * @param data
	 * @param obj
	 */
    final void handleCommand(int commandId, int result, String data, JsonSerializable obj) {
		// Commands that arrive after finish are dropped. A branch sets msg only when there is text
		// to show; for example, FT_PROTO_MATCH_WAIT with result 3 shows the queue text with
		// position 3.
		if (status != STATUS_FINISH) {

			String msg = null;
			if (commandId == CommandHead.FT_PROTO_MOBILE_LOGIN) {
				if (result != 0) {
					msg = "连接失败";
					finishConsult(true);
				} else {
					// Heartbeats start only after a successful login, so onTick never runs before
					// the client is logged in.
					heartbeat.start();
				}
			} else if (commandId == CommandHead.FT_PROTO_HEARTBEAT) {
				lastHeartbeatTime = GregorianCalendar.getInstance().getTimeInMillis();
			} else if (commandId == CommandHead.FT_PROTO_DISCONNECT) {
				finishConsult(true);
			} else if (commandId == CommandHead.FT_PROTO_MATCH_WAIT) {
				msg = "您排在第" + result + "位";
			} else if (commandId == CommandHead.FT_PROTO_MATCH_SUCCESS) {
				msg = "等待接听";
				playRingSound();
				updateDoctorAccount(data);
			} else if (commandId == CommandHead.FT_PROTO_MATCH_FAILURE) {
				// Strategies 1 and 3 give doctor texts and 2 and 4 give pharmacist texts; any
				// other strategy leaves the status text unchanged.
				if (strategy == 3) {
					msg = "医生不在线";
				} else if (strategy == 4) {
					msg = "药师不在线";
				} else if (strategy == 1) {
					msg = "没有在线医生";
				} else if (strategy == 2) {
					msg = "没有在线药剂师";
				}
			} else if (commandId == CommandHead.FT_PROTO_AV_START) {
				OrderCart.getInstance().setRemark(data);
				startConsult();
			} else if (commandId == CommandHead.FT_PROTO_PUSH_DRUG) {
				applyRecommendedDrugs((RecommendDrug) obj);
			} else if (commandId == CommandHead.FT_PROTO_END_BUSINESS) {
				// Records endReason 1 and shows a message, but this branch does not call
				// finishConsult.
				msg = "咨询已结束";
				endReason = 1;
			} else if (commandId == CommandHead.FT_PROTO_LEAVE) {
				if (strategy == 1 || strategy == 3) {
					msg = "医生不在线";
				} else if (strategy == 2 || strategy == 4) {
					msg = "药师不在线";
				}
			} else if (commandId == CommandHead.FT_PROTO_MATCHER_OFFLINE) {
				if (strategy == 1 || strategy == 3) {
					msg = "医生不在线";
				} else if (strategy == 2 || strategy == 4) {
					msg = "药师不在线";
				}
			}

			if (msg != null) {
				setStatusText(msg);
			}
		}
	}

	/**
	 * 处理发送和断开连接消息
	 * @param result 服务接口请求命令的结果
	 */
	void handleConnectionStatus(int result) {
		//判断服务是否断开
		if (status != STATUS_FINISH) {
			//消息返回值，须要客户端显示的
			String msg = "连接中..";
			//连接成功
			if (result == TcpClient.STATUS_CONNECT_SUCCESS) {
				// A connect success logs in and keeps the default connecting text, which any code
				// not listed here also shows.
				login();
				//连接失败
			} else if (result == TcpClient.STATUS_CONNECT_FAIL) {
				msg = "连接失败";
				finishConsult(true);
				//连接断开
			} else if (result == TcpClient.STATUS_DISCONNECTED) {
				msg = "连接已断开...";
				finishConsult(true);
			}
			if (msg != null) {
				setStatusText(msg);
			}
		}
	}

	AsyncTask accountTask;

	/**
	 * 处理消息事件，转到主线程执行
	 * @param commandId
	 * @param i
	 * @param s
	 * @param obj
	 */
	@Override
	public void onCommand(int commandId, int i, String s, JsonSerializable obj) {
		// Client callbacks are posted to the handler created with the service, so commands are
		// handled on the main thread's looper rather than the client's thread.
		handler.post(new MessageRunnable(this, commandId, i, s, obj));
	}

	/**
	 * 处理发送和断开连接
	 * @param code 服务器返回的状态码
	 */
	@Override
	public void onStatus(int code) {
		handler.post(new ConsultCallRunnable(this, code));
	}

	/**
	 * 是否禁音
	 */
	public void setMute(boolean mute) {
		talker.setMute(mute);
	}

	public boolean isMute() {
		return talker.isMute();
	}

	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		return metrics;

	}

	/*************************************************************
	 ********************* 处理播放消息提示音 ***********************
	 *************************************************************/
	private SoundPool soundPool;
	int soundId;

	/**
	 * Playback waits for the load-complete callback, and a loop count of -1 repeats the tone until
	 * stopRingSound runs.
	 */
	@SuppressWarnings("deprecation")
    private void playRingSound() {
		if (soundPool == null && status != STATUS_FINISH) {
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundId = soundPool.load(this, R.raw.music_6, 1);
			//加载完成后再播放铃声
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int i, int i1) {
					soundPool.play(soundId, 1.0f, 1.0f, 0, -1, 1.0f);
				}
			});
		}
	}

	/**
	 * Releasing and nulling the pool lets a later match create a fresh one; with no pool this does
	 * nothing.
	 */
	private void stopRingSound() {
		if (soundPool != null) {
			soundPool.stop(soundId);
			soundPool.release();
			soundPool = null;
		}
	}

	/*************************************************************
	 ********************* 处理前台服务通知 ***********************
	 *************************************************************/
	public void startForegroundNotification() {
		// The foreground flag tells startConsult and finishConsultWithReason to re-post this
		// notification so its text follows the session. The intent reopens Consult2Activity and
		// reuses an instance already at the top.
		foreground = true;

		Notification.Builder builder = new Notification.Builder(this);
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				new Intent(this, Consult2Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT);

		builder.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(org.achartengine.R.string.app_name) + "正在咨询")
				.setWhen(System.currentTimeMillis())
				.setContentTitle(getString(org.achartengine.R.string.app_name))
				.setContentText(getString(org.achartengine.R.string.app_name) + "咨询正在运行")
				.setContentInfo("")
				.setLargeIcon(new BitmapDrawable().getBitmap())
				.setContentIntent(intent)
				.setOngoing(true);

		if (status == STATUS_WAITING) {
			builder.setContentInfo("等待中...");
		} else if (status == STATUS_TALKING) {
			builder.setContentInfo("咨询中...");
		} else if (status == STATUS_FINISH) {
			builder.setContentInfo("咨询结束.");
		}
		startForeground(1000, builder.getNotification());
	}

	public void stopForegroundNotification() {
		foreground = false;
		stopForeground(true);
	}

	public void sendImage(String image) {
		// 1 equals STATUS_TALKING, so images are sent only during the call.
		if (1 == status) {
			client.sendImage(image);
		}
	}

	public long getSavedElapsed() {
		return savedElapsed;
	}

	/**
	 * While talking, returns the milliseconds since startTime; otherwise returns the saved value,
	 * which is 0 until a talking session finishes.
	 */
	public long getElapsedTime() {
		if (status != STATUS_TALKING) {
			return savedElapsed;
		} else {
			return GregorianCalendar.getInstance().getTime().getTime() - startTime.getTime();
		}
	}

	private void updateDoctorAccount(String doctorAccount) {
		/**
		 * 更新咨询医生，只有医生不为空，并且变换了医生才进行操作
		 */
		if (TextUtils.isEmpty(doctorAccount) || TextUtils.equals(this.doctorAccount, doctorAccount))//字符串相等
			return;

		// Example: a match naming the account already requested returns early, while a new account
		// cancels the running lookup before starting one for it.
		this.doctorAccount = doctorAccount;

		if (accountTask != null) {
			accountTask.cancel(true);
			accountTask = null;
		}
		//新建查询医生信息的任务
		accountTask = startDoctorLookup(this.doctorAccount);
	}

	/**
	 * 将订单中的坐标信息发送给服务端
	 */
	private void sendLocation() {
		// Sends at most once per session: only while talking, with a non-empty address and both
		// coordinates above 1, after which locationSent blocks repeats.
		DrugOrder order = OrderCart.getInstance().getInvoice();
		if (status == STATUS_TALKING && !locationSent &&
				!TextUtils.isEmpty(order.getConsultAddress()) &&
				order.getConsultLatitude() > 1d &&
				order.getConsultLongitude() > 1d) {
			client.sendCoordinate(order.getConsultLongitude(), order.getConsultLatitude(), order.getConsultAddress());
			Log.e("ConsultService","发送坐标信息："+order.getConsultLongitude() + "," + order.getConsultLatitude() + "," + order.getConsultAddress());
			locationSent = true;
		}
	}

	/**
	 * Packs the talker's traffic counters and the business id into an OrderStatistics and starts
	 * one upload; once reportTask exists, later calls build the object but send nothing.
	 */
	private void reportStatistics(VideoTalker talker) {
		OrderStatistics statistics = new OrderStatistics();
		statistics.setLastUpdateTime(client.getBusinessId());// 本次就诊标识
		statistics.setTodayCount(talker.getAudioSendPackCount());// 音频上传包数
		statistics.setWeekCount(talker.getAudioSendDataSize());// 音频上传数
		statistics.setMonthCount(talker.getAudioRecvPackCount());// 音频接收包数
		statistics.setTotalCount(talker.getAudioRecvDataSize());// 音频接收数据量
		statistics.setSuccessCount(talker.getVideoSendPackCount());// 视频上传包数
		statistics.setFailCount(talker.getVideoSendDataSize());// 视频上传数据量
		statistics.setPendingCount(talker.getVideoRecvPackCount());// 视频接收包数
		statistics.setCancelCount(talker.getVideoRecvDataSize());// 视频接收数据量

		if (reportTask == null) {
			reportTask = startReportTask(statistics);
		}
	}


	private AsyncTask reportTask;

	private AsyncTask startReportTask(OrderStatistics statistics) {
		return new SendMessageTask(this, statistics)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	private AsyncTask startDoctorLookup(String doctorAccount) {
		return new FetchConsultTask(this, doctorAccount)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Going off-hook for a system call ends the session with endReason 3; ringing and idle only
	 * log.
	 */
	class PhoneStateMonitor extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					Log.e("MyPhoneStateListener", "空闲");
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.e("MyPhoneStateListener", "通话中");
					setStatusText("系统通话中");
					endReason = 3;
					finishConsultWithReason(true, -1);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Log.e("MyPhoneStateListener", "来电");
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

    private boolean audioFocusGranted = true;
	/**
	 * Requests transient focus on the music and voice call streams, and a grant on either one
	 * counts as holding focus.
	 */
	private void requestAudioFocus() {
		if(!audioFocusGranted){
    		int resultOK = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT); //请求音乐流的音频焦点
    		int resultOK1 = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);//请求通话流的音频焦点
    		//任一申请成功即视为获得焦点
    		if(resultOK == AudioManager.AUDIOFOCUS_REQUEST_GRANTED || resultOK1 == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
    			audioFocusGranted = true;
    			Log.e("ConsultService","AudioManager request Audio Focus resultOKKK = "+resultOK);
    		}else{
    			Log.e("ConsultService","AudioManager request Audio Focus result = "+resultOK);
    		}
    	}
    }

	/**
	 * Abandons focus whenever the flag is true, which includes the case where nothing was
	 * requested because music was not playing.
	 */
	private void releaseAudioFocus(){
		Log.e("ConsultService", "abandonAudioFocus destroy");
		if(audioFocusGranted){
    		if(audioManager != null){
    			audioManager.abandonAudioFocus(focusListener);
    		}
    	}
	}

	/**
	 * The same listener is used by both focus requests and by the abandon call, so
	 * abandonAudioFocus matches what was requested.
	 */
	AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(ConsultService.this);


}
