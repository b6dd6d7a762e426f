/*
 * Shows a doctor's avatar, name, title and hospital, and lets the user send a star rating with an
 * optional comment. LoadDetailTask fetches the doctor when the screen opens, and bindDoctorInfo
 * displays the result. onCommitClick validates the comment and starts SubmitEvaluateTask, and
 * showProgress puts up a cancellable wait dialog. The doctor key and account come from the
 * "key_id" and "account" extras. Both tasks are cancelled in onDestroy. Leaving through the title
 * bar or the back key sets RESULT_OK.
 */
package com.welvidex.gophar.ui.textchat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class EvaluateActivity extends BaseActivity implements TitleView.OnLeftClickListener {
    private TitleView titleView;
    CircleImageView avatarImage;
    private TextView nameText;
    private TextView professionText;
    private TextView sourceText;
    private EditText evaluateEdit;
    private RatingBar ratingBar;

    /**
     * Defaults to 0 when the "key_id" extra is absent.
     */
    long keyId;
    String account;
    AsyncTask commitTask;
    AsyncTask loadTask;

    private ImageLoader imageLoader;
    MyProgress progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_by_text_evaluate_activity);
        keyId = getIntent().getLongExtra("key_id", 0);
        this.account = getIntent().getStringExtra("account");

        this.titleView = (TitleView) findViewById(R.id.title_bar);
        this.avatarImage = (CircleImageView) findViewById(R.id.imgHead);
        this.nameText = (TextView) findViewById(R.id.txtName);
        this.professionText = (TextView) findViewById(R.id.txtProfession);
        this.sourceText = (TextView) findViewById(R.id.txtSource);
        this.evaluateEdit = (EditText) findViewById(R.id.editEvaluate);
        this.ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        this.titleView.setTitleWithLeftImage("评价", this);

        this.avatarImage.setBorderWidth(1);
        this.avatarImage.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        // Each screen creates its own request queue, and the image loader caches bitmaps through
        // BitmapMemoryCache.
        RequestQueue queue = Volley.newRequestQueue(this);
        this.imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        this.loadTask = this.loadDoctorInfo();
        this.ratingBar.setOnRatingBarChangeListener(new RatingBarMinListener(this));
    }

    @Override
    public void onClick() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The back key is consumed after setting RESULT_OK, so the caller sees the same result as from
     * the title bar button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onCommitClick(View v) {
        // The rating is truncated to a whole number, so 3.5 stars is sent as 3.
        int ratingScore = (int) ratingBar.getRating();
        String content = evaluateEdit.getText().toString().trim();
        // An empty comment is allowed. Only a single character after trimming is rejected, so "好"
        // fails and "" passes.
        if (content.length() > 0 && content.length() < 2) {
            toastShortInfo("请至少输入2个字评价");
        } else {
            // A held commit task blocks further submissions.
            if (commitTask == null) {
                commitTask = this.submitEvaluation(content, ratingScore);
            }
        }
    }



    final void showProgress() {
        progressDialog = new MyProgress(this, new EvaluateCancelListener(this));
        progressDialog.showDialog("请稍候");
    }


    /**
     * The avatar is loaded asynchronously by EvaluateAvatarImageListener while the text fields are
     * filled at once.
     */
    final void bindDoctorInfo(DoctorDetail doctor) {
        imageLoader.get(doctor.getAvatar(), new EvaluateAvatarImageListener(this));

        nameText.setText(doctor.getFullName());
        professionText.setText(doctor.getTitle());
        // A non-empty hospital name is shown with the department after two spaces. Otherwise the
        // default hospital name string is used, and the department is added only if it is
        // non-empty.
        if (!doctor.getHospName().equals("")) {
            sourceText.setText(doctor.getHospName() + "  " + doctor.getDpmtName());
        } else {
            if (TextUtils.isEmpty(doctor.getDpmtName())) {
                sourceText.setText(getString(R.string.hospital_name));
            } else {
                sourceText.setText(getString(R.string.hospital_name) + "  " + doctor.getDpmtName());
            }
        }
    }

    /**
     * Each task gets a newly created cached thread pool.
     */
    private AsyncTask submitEvaluation(String content, int ratingScore) {
        return new SubmitEvaluateTask(this, ratingScore, content).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private AsyncTask loadDoctorInfo() {
        return new LoadDetailTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSoftKeys();
        // Either task may still be running when the screen closes, so both are cancelled here.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (commitTask != null) {
            commitTask.cancel(true);
        }
    }
}
