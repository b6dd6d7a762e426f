/*
 * Shows one past consultation. It reads a record id from the launching intent and starts a
 * background load, then fills the screen from the loaded ConsultationDetail through
 * bindConsultDetail, bindDoctor and showDrugs. The play CheckBox drives an AudioPlayer, and the
 * player's callbacks start and stop a PlaybackTimer that counts the duration label down while the
 * circular bar follows progress. Buttons open the doctor's page, either plainly or to consult
 * again with a result, and open the evaluation screen, whose OK result triggers a reload. One
 * static Volley queue serves every instance for the doctor's avatar.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.ConsultationDetail;
import com.welvidex.model.Doctor;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.util.AudioPlayer;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.widget.CircularProgressBar;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class ConsultDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AudioPlayer.PlayerListener {
	private ScrollView scrollView;
	private CheckBox playCheckBox;
	private TextView durationText;
	private LinearLayout priceLayout;
	private TitleView titleView;
	private LinearLayout symptomLayout;
    private LinearLayout suggestionLayout;
    private LinearLayout picLayout;

    private TextView priceText;
    private TextView dateText;
    private TextView jobTitleText;
	private TextView pharNameText;
	private TextView picCountText;
	private TextView deptText;
	private TextView symptomText;
    private TextView symptomFlagText;
	private TextView suggestionText;
    private TextView sourceText;

    private View evaluateLayout;
    private TextView evaluateText;
    private TextView evaluateReplyText;
    private TextView gradeText;
    private TextView goToEvaluateText;
	private CircularProgressBar progressBar;
	private CircleImageView pharPic;
	private Button againButton;
	private LinearLayout contentLayout;


	/**
	 * Record id from the intent extra, 0 when the extra is missing; it is reused for reloads and
	 * for the evaluation screen.
	 */
	long consultRecordId;
	boolean healthConsult = false;
    LoadView loadView;
    /**
     * The loaded detail; onClick and the play handler skip their detail-based actions while it is
     * still null.
     */
    ConsultationDetail consultDetail;
	private ImageLoader.ImageListener imageListener;

	/**
	 * Holds the running load; onCreate and onActivityResult start a load only when this is null,
	 * so a request made while a reference is held is dropped.
	 */
	AsyncTask<Void, Void, ConsultationDetail> loadTask;

    private ImageView moreButton;
    private NoScrollListView drugListView;
	private LinearLayout drugsLayout;
	private NoScrollGridView picGrid;

	private PlaybackTimer countDownTimer;
	/**
	 * Recording length in milliseconds; under 5000 refuses playback, and more than 15 whole
	 * seconds shows the evaluation link.
	 */
	private int durationMs;
	private ConsultPictureGridAdapter picAdapter;
	private String audioUrl;
	private String doctorAccount;
	private int doctorType;
	private AudioPlayer player;
    private ImageLoader imageLoader;
    /**
     * Static so every instance shares one Volley queue; building it from the application context
     * keeps the static from holding an activity.
     */
    private static RequestQueue requestQueue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are set up only when the base class reports it is initialized; otherwise no layout
		// is set and loadView stays null, which onDestroy checks.
		if(isInitialized()){
			setContentView(R.layout.mycenter_consult_detail_activity2);

			consultRecordId = getIntent().getLongExtra("consultRecordId", 0);
			healthConsult = getIntent().getBooleanExtra("health_cosult", false);

			initViews();

			if(loadTask == null){
				loadTask = loadConsultDetail(consultRecordId);
			}

		}
	}

	/**
	 * An empty drug list hides the whole section; otherwise a fresh adapter is built on each call.
	 */
	void showDrugs(ConsultationDetail consultDetail){
		if(consultDetail.getDrugs().size()!=0){
			drugsLayout.setVisibility(View.VISIBLE);
			RecommendDrugAdapter adapter = new RecommendDrugAdapter(this, getAppClient());

			adapter.addDrugs(this.consultDetail.getDrugs());
			drugListView.setAdapter(adapter);
		}
		else{
			drugsLayout.setVisibility(View.GONE);
		}

	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_bar);
		drugsLayout = (LinearLayout)findViewById(R.id.drugs_layout);
		drugsLayout.setVisibility(View.GONE);
		titleView.setTitleWithLeftImage("咨询详情", new TitleView.OnLeftClickListener() {

			@Override
			public void onClick() {
				finish();

			}
		});
		contentLayout =  (LinearLayout)findViewById(R.id.aa);
		symptomLayout = (LinearLayout) findViewById(R.id.syptomLL);
		priceLayout = (LinearLayout) findViewById(R.id.priceLl);
        picLayout = (LinearLayout) findViewById(R.id.myPicLL);
        suggestionLayout = (LinearLayout) findViewById(R.id.doctorSuggestionLL);
        scrollView = (ScrollView) findViewById(R.id.scoll);
		picGrid = (NoScrollGridView)findViewById(R.id.mygridview);
		durationText = (TextView) findViewById(R.id.txtTimeLong);
        dateText = (TextView) findViewById(R.id.txtDate);
        priceText = (TextView) findViewById(R.id.txtPrice);
        pharNameText = (TextView) findViewById(R.id.txtPharName);
        jobTitleText = (TextView) findViewById(R.id.txtJobTitle);
        deptText = (TextView) findViewById(R.id.txtDpmt);
        symptomText = (TextView) findViewById(R.id.txtSymptomLong);
        symptomFlagText = (TextView) findViewById(R.id.txtSymptomFlag);
        suggestionText = (TextView) findViewById(R.id.txtSuggestion);
        picCountText = (TextView) findViewById(R.id.txtPicCount);
        pharPic = (CircleImageView)findViewById(R.id.pharPic);
		againButton = (Button) findViewById(R.id.btnAgain);
        moreButton = (ImageView) findViewById(R.id.btnMore);
		playCheckBox = (CheckBox) findViewById(R.id.btnPlay);
		drugListView = (NoScrollListView)findViewById(R.id.listView);
		progressBar = (CircularProgressBar)findViewById(R.id.circularProgressBar);
		loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);
		// Created once, then reused by later instances, while each instance still builds its own
		// ImageLoader and memory cache.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());


		//设置头像
        pharPic.setBorderWidth(1);
		pharPic.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
		pharPic.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));

		loadView.addOnBtnClickListener(new ConsultDetailRetryListener(this));

		againButton.setOnClickListener(this);

		pharPic.setOnClickListener(this);
		pharNameText.setOnClickListener(this);
		scrollView.requestChildFocus(contentLayout, null);
		playCheckBox.setOnCheckedChangeListener(this);
        sourceText = (TextView)findViewById(R.id.docSource);

        evaluateLayout = findViewById(R.id.evaluate_layout);
		evaluateText = (TextView)findViewById(R.id.txtEvaluate);
        evaluateReplyText = (TextView)findViewById(R.id.txtEvaluateReply);
        gradeText = (TextView)findViewById(R.id.txt_grade);
        goToEvaluateText = (TextView)findViewById(R.id.txtGoToEvaluate);
        goToEvaluateText.setOnClickListener(this);
	}

	/**
	 * Runs a ConsultDetailLoadTask on a new cached thread pool instead of the default serial
	 * executor, and returns the started task so callers can keep its reference.
	 */
	AsyncTask<Void, Void, ConsultationDetail> loadConsultDetail(long consultId) {
		ConsultDetailLoadTask task = new ConsultDetailLoadTask(this, consultId);
		return task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Each optional section is hidden when its data is empty, so no blank headings remain.
	 */
	void bindConsultDetail(ConsultationDetail detail) {
		if(detail.getOrderPrice() == 0){
            priceLayout.setVisibility(View.GONE);
        }else {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(MoneyFormatter.formatPrice(detail.getOrderPrice()));
        }
        dateText.setText(detail.getStartTime());
		durationMs = detail.getDuration();
		// Ticks once per second from durationMs down to zero; only onPlaybackStarted starts it.
		countDownTimer = new PlaybackTimer(durationMs, 1000);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
		durationText.setTypeface(font);
		durationText.setText(formatDuration(durationMs));
		// The check uses integer division: 15999 ms gives 15 and hides the link, while 16000 ms
		// gives 16 and shows it.
		if(durationMs/1000 >15){
			goToEvaluateText.setVisibility(View.VISIBLE);
		}else {
			goToEvaluateText.setVisibility(View.GONE);
		}

		// The symptom block hides only when both the text and the flag are empty; otherwise each
		// part hides on its own when empty.
		if(TextUtils.isEmpty(detail.getSymptom()) && TextUtils.isEmpty(detail.getSymptomFlag())){
			symptomLayout.setVisibility(View.GONE);
		}else {
			symptomLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(detail.getSymptom())){
				symptomText.setVisibility(View.GONE);
			}else {
				symptomText.setText(detail.getSymptom());
			}

			if (TextUtils.isEmpty(detail.getSymptomFlag())){
				symptomFlagText.setVisibility(View.GONE);
			}else {
				symptomFlagText.setText(detail.getSymptomFlag());
			}
		}

        if(TextUtils.isEmpty(detail.getPharmAdvice())){
            suggestionLayout.setVisibility(View.GONE);
        }else {
            suggestionLayout.setVisibility(View.VISIBLE);
            suggestionText.setText(detail.getPharmAdvice());
        }

		bindDoctor(detail.getDoctor());
        audioUrl=detail.getRecord();

		

		//初始化图片列表
		List<String> imageList = detail.getImageList();
		picAdapter = new ConsultPictureGridAdapter(this, picGrid, imageList, getAppClient());
		picGrid.setAdapter(picAdapter);

		if(picAdapter.getCount()==0){
			picLayout.setVisibility(View.GONE);
		}else {
			picLayout.setVisibility(View.VISIBLE);
            picCountText.setText("共" + picAdapter.getCount() + "张");
        }

		// Kept for the consult-again button, which opens nothing while this is null.
		doctorAccount = detail.getDoctor().getAccount();

		// Type is 0 when the department is the empty string and 1 otherwise; openDoctorDetail
		// derives the same value the same way.
		doctorType = detail.getDoctor().getDepartment().equals("")?0:1;

		if(!TextUtils.isEmpty(detail.getHospName())){
            sourceText.setText(detail.getHospName());
        }else {
            sourceText.setText(getString(R.string.hospital_name));
        }
        gradeText.setText("" + detail.getGrade());

        // An existing evaluation hides the evaluate prompt and shows the text, plus the reply only
        // when there is one; with no evaluation the prompt shows and both texts hide.
        if(!TextUtils.isEmpty(detail.getEvaluation())) {
            evaluateLayout.setVisibility(View.GONE);
            evaluateText.setVisibility(View.VISIBLE);
            evaluateText.setText(detail.getEvaluation());
            if (!TextUtils.isEmpty(detail.getPharmReply())) {
                evaluateReplyText.setText(detail.getPharmReply());
                evaluateReplyText.setVisibility(View.VISIBLE);
            }else {
                evaluateReplyText.setVisibility(View.GONE);
            }
        }
        else{
            evaluateLayout.setVisibility(View.VISIBLE);
            evaluateText.setVisibility(View.GONE);
            evaluateReplyText.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from consult-again marks this screen's own result OK for its caller, whatever
		// the doctor page returned.
		if(requestCode==BaseActivity.CODE_CONSULT_AGAIN){
			setResult(RESULT_OK);
		}else if(requestCode==111111&&RESULT_OK==resultCode){
			if(loadTask == null){
				loadTask = loadConsultDetail(consultRecordId);
			}
		}


	}

	/**
	 * Sets the "again" extra and waits under CODE_CONSULT_AGAIN, which onActivityResult handles.
	 */
	private void openDoctorDetailForResult(String account, int doctorType) {
		Intent intent = new Intent(this, DoctorDetailActivity3.class);
		intent.putExtra("account", account);
		intent.putExtra("doctorType", doctorType);
		intent.putExtra("again", true);
		startActivityForResult(intent, BaseActivity.CODE_CONSULT_AGAIN);
		
	}

	private void bindDoctor(Doctor doctor) {
		pharNameText.setText(doctor.getName());
		jobTitleText.setText(doctor.getJobTitle());
        if(doctor.getDepartment().equals("") || TextUtils.isEmpty(doctor.getDepartment())){
            deptText.setVisibility(View.GONE);
        }else {
            deptText.setVisibility(View.VISIBLE);
            deptText.setText(doctor.getDepartment());
        }

		// One default drawable serves as both placeholder and error image, so a failed avatar load
		// keeps the default.
		imageListener = ImageLoader.getImageListener(pharPic, R.drawable.img_doctor_default, R.drawable.img_doctor_default);

		imageLoader.get(getAppClient().getImageUrl(doctor.getHeadImage(), 0), imageListener);

	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * Partial seconds are truncated; for example 3725000 ms is 3725 s, which is 62 minutes and 5
	 * seconds, printed as 01:02:05.
	 */
	public String formatDuration(final int millis) {
		int minutes = millis / 1000 / 60;
		int seconds = millis / 1000 % 60;
		return String.format("%02d:%02d:%02d", minutes/60, minutes % 60, seconds);
	}

	/**
	 * If the box was checked, unchecking it fires onCheckedChanged, which already releases the
	 * player; if it was already unchecked, no event fires and the block below does the release.
	 */
	public void stopPlayback() {
		playCheckBox.setChecked(false);

		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}

		onProgress(0);
	}

	/**
	 * Each id is tested separately rather than in an else chain; the ids differ, so one click
	 * matches at most one branch.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn){
			finish();
		}

		if(v.getId() == R.id.btnAgain){
			stopPlayback();
			if(doctorAccount != null){
                openDoctorDetailForResult(doctorAccount, doctorType);
			}
		}

        if(v.getId()==R.id.pharPic && consultDetail!=null){
            openDoctorDetail();

        }

        if(v.getId()==R.id.txtPharName && consultDetail!=null){
            openDoctorDetail();

        }
        if(v.getId() == R.id.txtGoToEvaluate){
            startActivityForResult(new Intent(this,EvaluateActivity.class).putExtra("consult_id",consultRecordId),111111);
        }
	}

    /**
     * Unlike openDoctorDetailForResult, this sends no "again" flag and waits for no result.
     */
    private void openDoctorDetail(){
        int temp;
        if(consultDetail.getDoctor().getDepartment().equals("")){
            temp = 0;
        }else {
            temp = 1;
        }
        Intent intent = new Intent(this, DoctorDetailActivity3.class);
        intent.putExtra("account", consultDetail.getDoctor().getAccount());
        intent.putExtra("doctorType",temp);
        startActivity(intent);

    }

	/**
	 * Checking the box tries to start playback and unchecking it stops playback. Each refused or
	 * failed start unchecks the box, which re-enters here through the else branch to reset the bar
	 * and the label.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg0.getId() == R.id.btnPlay) {
			if (playCheckBox.isChecked()) {
				if (consultDetail != null && !TextUtils.isEmpty(consultDetail.getRecord())) {
					if (durationMs < 5000) {
						playCheckBox.setChecked(false);
						toastShortInfo("录音时间太短，无法播放");
					} else {
						player = new AudioPlayer();
						player.setListener(this);
						String key = getAppClient().getFullUrl(consultDetail.getRecord());
						boolean result = player.load(key);
						// The player is nulled before unchecking, so the re-entered else branch
						// finds nothing to release.
						if (!result) {
							// 播放失败
							player.stop();
							player.release();
							if (countDownTimer != null) {
								countDownTimer.cancel();
								durationText.setText(formatDuration(durationMs));
							}
							player = null;
							playCheckBox.setChecked(false);
						}
					}
				} else {
					playCheckBox.setChecked(false);
				}
			} else {
				// 播放中点击，停止播放
				if (player != null) {
					player.stop();
					player.release();
					player = null;
				}
				onProgress(0);
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Restores the full length, since a cancelled countdown leaves a partial time on
				// the label.
				durationText.setText(formatDuration(durationMs));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// loadView is non-null only after initViews ran, so cleanup is skipped for a screen that
		// never set up its views.
		if (loadView != null) {
			stopPlayback();
			loadView.completeLoad();
		}
		super.onDestroy();
	}

	@Override
	public void onPlaybackStarted() {
		countDownTimer.start();
	}

	@Override
	public void onPlaybackError(int what, int extra) {
		countDownTimer.cancel();
		toastShortInfo("播放失败");
		if (playCheckBox.isChecked())
			playCheckBox.setChecked(false);
		stopPlayback();
	}

	@Override
	public void onPlaybackCompleted() {
		// Unchecking re-enters onCheckedChanged, which releases the player and restores the
		// duration label.
		toastShortInfo("播放完成");
		playCheckBox.setChecked(false);
		onProgress(0);
	}

	@Override
	public void onProgress(int postion) {

		if (playCheckBox.isChecked()) {
			double progress = postion/100.0;
			Log.e("ConsultDetailActivity",String.valueOf(progress));
			progressBar.setProgress((float) progress);
		}else{
			progressBar.setProgress(0);
		}

	}
	class PlaybackTimer extends CountDownTimer {

		public PlaybackTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时器完成
			durationText.setText(formatDuration(durationMs));
		}

		/**
		 * The remaining time is cast to int and formatted, so 61000 ms left shows 00:01:01.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// 其他每秒进行
			durationText.setText(formatDuration((int) millisUntilFinished));
		}
	}


}
