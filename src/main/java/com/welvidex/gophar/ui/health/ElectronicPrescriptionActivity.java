/*
 * Shows one electronic prescription whose id arrives as the "electronic_prescription" intent
 * extra. loadPrescription starts LoadPrescriptionTask on a new cached thread pool.
 * fillPrescription, fillDoctor, fillPatient and showDrugs copy a Consultation into the header,
 * symptom, suggestion, store, patient and drug sections, and hide each section whose source text
 * or list is empty. The play checkbox drives an AudioPlayer for the recording named by
 * getSymptom(); this activity receives the player's progress, start, error and completion
 * callbacks, and a PlaybackCountdown shows the time left. Tapping the doctor's photo or name opens
 * DoctorDetailActivity3, and the retry button opens it for a result with the "again" flag.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.util.AudioPlayer;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.model.Consultation;
import com.welvidex.model.Doctor;
import com.welvidex.widget.CircularProgressBar;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * Registers itself as the click listener, the checkbox listener and the AudioPlayer listener, so
 * onClick and onCheckedChanged tell their sources apart by view id.
 */
public class ElectronicPrescriptionActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AudioPlayer.PlayerListener {

    private ImageLoader imageLoader;
    private ImageListener imageListener;

    private CheckBox playCheck;
    private TextView docName, docDepartment, jobTitle, docSource, date, storeName;
    private TextView durationText, symptomFlag, symptomText, suggestionText, patientInfoText, allergyText;
    private CircleImageView headImage;
    private NoScrollListView drugList;
    private TitleView titleBar;

    private LinearLayout drugsLayout, symptomLayout, suggestionLayout, storeLayout, patientLayout;

    private AudioPlayer player;
    private String audioUrl;
    private String doctorAccount;
    /**
     * 0 when the doctor's department is an empty string, 1 otherwise; sent as the "doctorType"
     * extra.
     */
    private int doctorType;
    /**
     * Recording length in milliseconds; it sets the countdown length, the time text and the 5000
     * ms minimum for playback.
     */
    private int duration;

    /**
     * Null until assigned; the click handlers and the playback check test it before use.
     */
    Consultation prescription;
    long prescriptionId;

    /**
     * onCreate and onActivityResult start a new load only while this is null, so a second task is
     * not started over a held one.
     */
    AsyncTask loadTask;

    private CircularProgressBar progressBar;
    private PlaybackCountdown timer;
    private Button retryButton;
    LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout is set, which leaves playCheck null; onDestroy relies on that
        // to skip view teardown.
        if (!isInitialized()) {
            return;
        }

        setContentView(R.layout.health_electronic_prescription_activity);

        // A missing extra gives id 0.
        prescriptionId = getIntent().getLongExtra("electronic_prescription", 0);

        initViews();

        if (loadTask == null) {
            loadTask = loadPrescription(prescriptionId);
        }
    }

    void showDrugs(Consultation pres) {
        // An empty drug list hides the whole drug section.
        if (pres.getDrugs().size() != 0) {
            drugsLayout.setVisibility(View.VISIBLE);
            DrugInfoAdapter drugInfoAdapter = new DrugInfoAdapter(ElectronicPrescriptionActivity.this,
                    getAppClient());
            drugInfoAdapter.addItems(prescription.getDrugs());
            drugList.setAdapter(drugInfoAdapter);
        } else {
            drugsLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("电子处方",
                new PrescriptionBackListener(this));

        docName = (TextView) findViewById(R.id.txt_doc_name);
        docDepartment = (TextView) findViewById(R.id.txt_doc_dpmt);
        jobTitle = (TextView) findViewById(R.id.txt_job_title);
        docSource = (TextView) findViewById(R.id.txt_doc_source);
        date = (TextView) findViewById(R.id.txt_date);
        storeName = (TextView) findViewById(R.id.txt_store_name);
        durationText = (TextView) findViewById(R.id.txt_time_long);
        symptomFlag = (TextView) findViewById(R.id.txt_symptom_flag);
        symptomText = (TextView) findViewById(R.id.txt_symptom_long);
        suggestionText = (TextView) findViewById(R.id.txt_suggestion);
        patientInfoText = (TextView) findViewById(R.id.txt_patient_name_sex_age);
        allergyText = (TextView) findViewById(R.id.txt_patient_allergy);

        drugsLayout = (LinearLayout) findViewById(R.id.layout_drugs);
        symptomLayout = (LinearLayout) findViewById(R.id.layout_symptom);
        suggestionLayout = (LinearLayout) findViewById(R.id.layout_suggestion);
        storeLayout = (LinearLayout) findViewById(R.id.layout_drug_store);
        patientLayout = (LinearLayout) findViewById(R.id.layout_patient);

        headImage = (CircleImageView) findViewById(R.id.image_head);
        drugList = (NoScrollListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);
        playCheck = (CheckBox) findViewById(R.id.btn_play);
        progressBar = (CircularProgressBar) findViewById(R.id.progress_bar);
        retryButton = (Button) findViewById(R.id.btnAgain);

        // Each call builds a new Volley request queue, and BitmapMemoryCache is passed in as the
        // loader's bitmap cache.
        final RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());

        headImage.setBorderWidth(1);
        headImage.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        // The default doctor image stays in place until fillDoctor's network image arrives.
        headImage.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));

        // Retry on the load view goes to PrescriptionRetryListener; the head image, name and retry
        // button all come to onClick.
        loadView.addOnBtnClickListener(new PrescriptionRetryListener(this));
        headImage.setOnClickListener(this);
        docName.setOnClickListener(this);
        playCheck.setOnCheckedChangeListener(this);
        retryButton.setOnClickListener(this);
    }

    AsyncTask loadPrescription(long id) {
        // Each call creates its own cached thread pool instead of using AsyncTask's shared
        // executor.
        return new LoadPrescriptionTask(this, id).executeOnExecutor(Executors.newCachedThreadPool());
    }

    void fillPrescription(Consultation prescription) {
        date.setText(prescription.getAvatar());
        duration = prescription.getDurationMillis();

        // A new countdown for each fill, running the full duration in one-second ticks;
        // onPlaybackStarted starts it.
        timer = new PlaybackCountdown(duration, 1000);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Th.otf");
        durationText.setTypeface(face);
        // For example, 125000 ms is shown as "00:02:05".
        durationText.setText(formatDuration(duration));

        // The symptom section hides only when both strings are empty; each of its two lines is
        // then shown or hidden on its own.
        if (TextUtils.isEmpty(prescription.getStartTime())
                && TextUtils.isEmpty(prescription.getEndTime())) {
            symptomLayout.setVisibility(View.GONE);
        } else {
            symptomLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(prescription.getStartTime())) {
            symptomFlag.setVisibility(View.GONE);
        } else {
            symptomFlag.setVisibility(View.VISIBLE);
            symptomFlag.setText(prescription.getStartTime());
        }

        if (TextUtils.isEmpty(prescription.getEndTime())) {
            symptomText.setVisibility(View.GONE);
        } else {
            symptomText.setVisibility(View.VISIBLE);
            symptomText.setText(prescription.getEndTime());
        }

        if (TextUtils.isEmpty(prescription.getSymptomFlag())) {
            suggestionLayout.setVisibility(View.GONE);
        } else {
            suggestionLayout.setVisibility(View.VISIBLE);
            suggestionText.setText(prescription.getSymptomFlag());
        }

        fillDoctor(prescription.getDoctor());
        fillPatient(prescription);

        // Playback does not use this field; onCheckedChanged reads getSymptom() again and turns it
        // into a full URL through the app client.
        audioUrl = prescription.getSymptom();
        doctorAccount = prescription.getDoctor().getAccount();
        // Same 0/1 rule as openDoctorDetail uses, computed now so the retry button can use it
        // later.
        doctorType = prescription.getDoctor().getDepartment().equals("") ? 0 : 1;

        if (!TextUtils.isEmpty(prescription.getRecord())) {
            // An empty record falls back to the hospital_name string resource.
            docSource.setText(prescription.getRecord());
        } else {
            docSource.setText(getString(R.string.hospital_name));
        }

        if (TextUtils.isEmpty(prescription.getCustName())) {
            storeLayout.setVisibility(View.GONE);
        } else {
            storeLayout.setVisibility(View.VISIBLE);
            storeName.setText(prescription.getCustName());
        }

    }

    private void fillDoctor(Doctor doctor) {
        docName.setText(doctor.getName());
        jobTitle.setText(doctor.getJobTitle());
        // An empty department hides the department label.
        if (doctor.getDepartment().equals("") || TextUtils.isEmpty(doctor.getDepartment())) {
            docDepartment.setVisibility(View.GONE);
        } else {
            docDepartment.setVisibility(View.VISIBLE);
            docDepartment.setText(doctor.getDepartment());
        }

        // The same default drawable serves as both the loading and the error image.
        imageListener = ImageLoader.getImageListener(headImage, R.drawable.img_doctor_default, R.drawable.img_doctor_default);
        imageLoader.get(getAppClient().getImageUrl(doctor.getHeadImage(), 0), imageListener);
    }

    void fillPatient(Consultation prescription) {
        // An empty getCustSex() hides the whole patient block; otherwise the line joins
        // getCustSex(), a sex label and getPharmAdvice() with the age suffix.
        if (TextUtils.isEmpty(prescription.getCustSex())) {
            patientLayout.setVisibility(View.GONE);
        } else {
            String age = prescription.getCustAge();
            // getCustAge() picks the sex label: "0" unknown, "1" male, "2" female; any other value
            // leaves the text as it was.
            if (age.equals("0")) {
                patientInfoText.setText(prescription.getCustSex() + ", 性别未知, " + prescription.getPharmAdvice() + "岁");
            }
            if (age.equals("1")) {
                patientInfoText.setText(prescription.getCustSex() + ", 男, " + prescription.getPharmAdvice() + "岁");
            }
            if (age.equals("2")) {
                patientInfoText.setText(prescription.getCustSex() + ", 女, " + prescription.getPharmAdvice() + "岁");
            }

            // An empty remark hides the allergy line.
            if (TextUtils.isEmpty(prescription.getRemark())) {
                allergyText.setVisibility(View.GONE);
            } else {
                allergyText.setVisibility(View.VISIBLE);
                allergyText.setText(prescription.getRemark());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request 111111 comes back with RESULT_OK and no load task is held.
        if (requestCode == 111111 && resultCode == RESULT_OK) {
            if (loadTask == null) {
                loadTask = loadPrescription(prescriptionId);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    public void stopPlayback() {
        // Unchecking a checked box runs onCheckedChanged, which already releases the player; the
        // null check here covers a box that was already unchecked.
        playCheck.setChecked(false);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // With the box now unchecked, this clears the progress ring.
        onProgress(0);
    }

    @Override
    public void onProgress(int position) {
        if (playCheck.isChecked()) {
            // The position is divided by 100, so 50 becomes 0.5; while unchecked the ring is
            // forced to 0.
            progressBar.setProgress((float) (position / 100.0));
        } else {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_head:
                if (prescription != null) {
                    openDoctorDetail();
                }
                break;
            case R.id.txt_doc_name:
                if (prescription != null) {
                    openDoctorDetail();
                }
                break;
            // Stops playback before leaving; doctorAccount is set only by fillPrescription, so
            // nothing opens before that.
            case R.id.btnAgain:
                stopPlayback();
                if (doctorAccount != null) {
                    openDoctorDetailForResult(doctorAccount,doctorType);
                }
                break;
        }

    }

    private void openDoctorDetailForResult(String account,int doctorType) {
        Intent intent = new Intent(this, DoctorDetailActivity3.class)
                .putExtra("account", account)
                .putExtra("doctorType",doctorType)
                .putExtra("again",true);
        // The result comes back under CODE_CONSULT_AGAIN.
        startActivityForResult(intent, BaseActivity.CODE_CONSULT_AGAIN);
    }

    private void openDoctorDetail() {
        Doctor doctor = prescription.getDoctor();
        // An empty department gives type 0, any other gives 1.
        int type = doctor.getDepartment().equals("") ? 0 : 1;
        Intent intent = new Intent(this, DoctorDetailActivity3.class);
        intent.putExtra("account", prescription.getDoctor().getAccount());
        intent.putExtra("doctorType", type);
        startActivity(intent);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking starts playback and unchecking tears it down; each setChecked(false) below runs
        // this method again through the unchecked branch.
        if (buttonView.getId() == R.id.btn_play) {
            if (playCheck.isChecked()) {
                // With no prescription or no recording path, the box is reset and a failure toast
                // is shown.
                if (prescription == null || TextUtils.isEmpty(prescription.getSymptom())) {
                    playCheck.setChecked(false);
                    toastShortInfo("播放失败");
                } else {

                    // Recordings shorter than 5000 ms are refused; for example, a duration of 4000
                    // only shows the toast.
                    if (duration < 5000) {
                        playCheck.setChecked(false);
                        toastShortInfo("录音时间太短，无法播放");
                    } else {
                        player = new AudioPlayer();
                        player.setListener(this);
                        // On a failed load the player is stopped, released and nulled before the
                        // box is unchecked, so the unchecked branch this triggers finds no player
                        // to release again.
                        if (!player.load(getAppClient().getFullUrl(prescription.getSymptom()))) {
                            player.stop();
                            player.release();

                            if (timer != null) {
                                timer.cancel();
                                durationText.setText(formatDuration(duration));
                            }

                            player = null;
                            playCheck.setChecked(false);
                        }
                    }
                }
            } else {
                // Unchecked: release any player, clear the ring, cancel the countdown and show the
                // full length again.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                onProgress(0);
                if (timer != null) {
                    timer.cancel();
                }
                durationText.setText(formatDuration(duration));
            }
        }

    }

    @Override
    protected void onDestroy() {
        // playCheck is null only when onCreate returned early, and then no views exist to reset.
        if (playCheck != null) {
            stopPlayback();
            loadView.completeLoad();
        }
        super.onDestroy();
    }

    @Override
    public void onPlaybackStarted() {
        // The countdown starts when the player reports it has started, not when the box is
        // checked.
        timer.start();
    }

    @Override
    public void onPlaybackError(int what, int extra) {
        timer.cancel();
        toastShortInfo("播放失败");
        // Unchecking runs the cleanup branch of onCheckedChanged; stopPlayback then also covers a
        // box that was already unchecked.
        if (playCheck.isChecked()) {
            playCheck.setChecked(false);
        }
        stopPlayback();
    }

    @Override
    public void onPlaybackCompleted() {
        toastShortInfo("播放完成");
        // Unchecking runs onCheckedChanged's cleanup branch, which releases the player and resets
        // the countdown and time text.
        playCheck.setChecked(false);
        onProgress(0);
    }

    /**
     * "second" holds whole minutes and "mills" whole seconds, and the first field is minutes / 60;
     * for example, 125000 ms gives second 2 and mills 5, shown as "00:02:05".
     */
    private String formatDuration(int duration) {
        int second = duration / 1000/60;
        int mills = duration / 1000%60;
        return String.format("%02d:%02d:%02d", second / 60, second, mills);
    }

    /**
     * Shows the time left on each one-second tick and restores the full length when it finishes.
     */
    class PlaybackCountdown extends CountDownTimer {

        public PlaybackCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            durationText.setText(formatDuration((int) l));
        }

        @Override
        public void onFinish() {
            durationText.setText(formatDuration(duration));
        }
    }

}
