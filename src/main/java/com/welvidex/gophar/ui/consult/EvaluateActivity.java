/*
 * Shows a rating screen for a finished consultation. onCreate fills the header from the
 * "PharmacistCard" extra and the "timeLong" extra, and the submit button runs submitComment, which
 * checks the typed text and starts SubmitEvaluateTask with a star rating clamped to at least 1.
 * shareResult builds a share card by drawing the pharmacist's data onto a background bitmap
 * (buildShareImage, with buildEvaluateText supplying the quote). If that fails it uses a PNG of
 * the app logo instead, then hands the image path and share settings to ShareActivity. submitTask
 * blocks a second submission, and pharmacist must be set before a share image is drawn.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.model.DrugOrder;
import com.welvidex.gophar.ui.common.AvatarCanvasHelper;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.order.OrderCart;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private TextView pharmName;

    private TextView department;
    private TextView jobTitle;

    private TextView timeLong;

    TextView count;

    private TextView operateHint;

    RatingBar ratingBar;

    Button submitButton;

    private CircleImageView avatar;

    private ImageLoader imageLoader;

    MyProgress progress;

    /**
     * Holds the running submission; submitComment starts a new one only while this is null, so
     * repeated taps do not post twice.
     */
    AsyncTask submitTask;

    private DoctorDetail pharmacist;

    EditText commentEdit;

    TitleView titleBar;

    private boolean submitting = false;

    DrugOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_activity);

        pharmName = (TextView) findViewById(R.id.txtPharmName);
        department = (TextView) findViewById(R.id.txtDpmt);
        jobTitle = (TextView) findViewById(R.id.txtJobTitle);
        timeLong = (TextView) findViewById(R.id.txtTimeLong);
        count = (TextView) findViewById(R.id.txtCount);
        operateHint = (TextView) findViewById(R.id.txtOperateHint);

        ratingBar = (RatingBar) findViewById(R.id.ratingBarForCons);
        submitButton = (Button) findViewById(R.id.btnUpdateComment);
        avatar = (CircleImageView) findViewById(R.id.imgPharmPortraitMark);

        commentEdit = (EditText) findViewById(R.id.editComment);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("评价", new EvaluateBackListener(this));

        commentEdit.addTextChangedListener(createTextWatcher());

        avatar.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        avatar.setBorderWidth(1);

        // The Volley queue belongs to this screen's ImageLoader, which checks EvaluateImageCache
        // before making a network request.
        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new EvaluateImageCache(this));

        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new EvaluateRatingListener(this));

        // The card is optional; without it the header keeps its layout defaults, but
        // buildShareImage dereferences pharmacist, so sharing needs it.
        pharmacist = (DoctorDetail) getIntent().getSerializableExtra("PharmacistCard");
        if (pharmacist != null) {
            showPharmacist(pharmacist);
        }

        // The extra is a duration in milliseconds, split into whole minutes and remaining seconds;
        // 125000 ms gives 2 and 5, shown as 02分05秒, and a missing extra shows 00分00秒.
        long timeLong = getIntent().getLongExtra("timeLong", 0);
        long minutes = timeLong / 1000 / 60;
        long seconds = timeLong / 1000 % 60;
        this.timeLong.setText(String.format("服务时长：%02d分%02d秒", minutes, seconds));

        order = OrderCart.getInstance().getInvoice();
    }


    private TextWatcher createTextWatcher() {
        return new CommentTextWatcher(this);
    }


    /**
     * Each submission starts SubmitEvaluateTask on a newly created cached thread pool and returns
     * the task so submitComment can store it in submitTask.
     */
    public AsyncTask postComment(final int rating) {
        return new SubmitEvaluateTask(this, rating).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Produces the fallback share image: uses the external cache directory, or the internal one
     * when external storage is unavailable, creates a uniquely named screen*.png there and writes
     * the icon_share_logo drawable into it. Returns the absolute path, or null when no directory
     * exists or the temp file cannot be created.
     */
    private String createScreenFile() {
        String filePath = null;

        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }

        if (cacheDir == null) {
            Log.e("EvaluateActivity", "获取临时目录失败");
        } else {
            File screen = null;
            try {
                screen = File.createTempFile("screen", ".png", cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (screen == null) {
                Log.e("EvaluateActivity", "创建截屏文件失败");
            } else {
                BitmapUtils.saveDrawableAsPng(this, R.drawable.icon_share_logo, screen.getAbsolutePath());
                filePath = screen.getAbsolutePath();
            }
        }

        return filePath;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * 评价以后，分享评价信息
     */
    void shareResult(String sharePath) {
        // The drawn card is preferred; a null path from buildShareImage switches to the logo PNG,
        // whose path can itself be null.
        String shareImagePath = buildShareImage();
        if (shareImagePath == null) {
            shareImagePath = createScreenFile();
        }
        // ShareConfig is a shared singleton, so each field is set again here before it is passed
        // to ShareActivity as the "shareConfig" extra; the given sharePath is turned into a full
        // link by the app client.
        ShareConfig shareConfig = ShareConfig.getInstance();
        shareConfig.setContent(getString(R.string.share_content));
        shareConfig.setSummary(getString(R.string.share_summary));
        shareConfig.setTargetUrl(getAppClient().getFullUrl(sharePath));
        shareConfig.setTitle(getString(org.achartengine.R.string.app_name));
        shareConfig.setImgShare(1);
        shareConfig.setImgUrl(shareImagePath);
        shareConfig.setWbDefaultText(getString(R.string.share_wbDefaultText));
        shareConfig.setAppName(getString(org.achartengine.R.string.app_name));
        shareConfig.setLogo(R.drawable.ic_launcher);
        shareConfig.setSharePath("action://share/?module=consult");
        shareConfig.setShareAction(getString(R.string.share_action));
        shareConfig.setQqAppId(getString(R.string.qq_app_id));
        shareConfig.setWxAppId(getString(R.string.weixin_app_id));
        shareConfig.setWbAppId(getString(R.string.sina_app_id));
        shareConfig.setWbAppRedirectUrl(getString(R.string.redirect_url));
        shareConfig.setWbAppScope(getString(R.string.scope));
        shareConfig.setWbAppSectret(getString(R.string.sina_app_secret));

        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareConfig", shareConfig);
        startActivity(intent);
    }

    /**
     * Requests the avatar at image size 0 through Volley, showing img_doctor_default while loading
     * and on error, then fills name and title; the department row is hidden when its name is
     * empty.
     */
    public void showPharmacist(DoctorDetail item) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatar,
                R.drawable.img_doctor_default, R.drawable.img_doctor_default);
        imageLoader.get(getAppClient().getImageUrl(item.getAvatar(), 0), listener);

        pharmName.setText(item.getFullName());
        jobTitle.setText(item.getTitle());
        if (item.getDpmtName().equals("") || item.getDpmtName().length() == 0) {
            department.setVisibility(View.GONE);
        } else {
            department.setVisibility(View.VISIBLE);
            department.setText(item.getDpmtName());
        }
    }

    /**
     * Draws the share card over bg_share_consult at fixed pixel positions: avatar top left, name,
     * department plus title, hospital, four counters centred in adjacent boxes, and up to three
     * lines of evaluation text. The avatar view must hold a BitmapDrawable, so the avatar image or
     * its default must already be set. The comment counter adds one when text was typed and the
     * service counter always adds one, so the card counts this evaluation.
     */
    private String buildShareImage() {
        AvatarCanvasHelper avatarCanvasHelper = new AvatarCanvasHelper(this, R.drawable.bg_share_consult);

        /*绘制左上角头像*/
        Bitmap portrait = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        avatarCanvasHelper.drawAvatar(portrait, 23, 125);

        /*绘制姓名*/
        avatarCanvasHelper.drawText(pharmacist.getFullName(), 16, Color.BLACK, 100, 124);

        /*绘制归属医院及科室*/
        avatarCanvasHelper.drawText(pharmacist.getDpmtName() + "  " + pharmacist.getTitle(), 12, Color.GRAY, 100, 143);
        String hospName = pharmacist.getHospName();
        // An empty or null hospital name falls back to the hospital_name string resource.
        if (TextUtils.isEmpty(hospName)) {
            hospName = getString(R.string.hospital_name);
        }
        avatarCanvasHelper.drawText(hospName, 11, Color.parseColor("#2eaedf"), 100, 160);

        /*次数*/
        avatarCanvasHelper.drawTextInRect(pharmacist.getGrade() + "", 13, Color.parseColor("#2eaedf"), false, 22, 199, 100, 214, Paint.Align.CENTER);
        avatarCanvasHelper.drawTextInRect(pharmacist.getCmtCount() + (commentEdit.getText().toString().trim().length() > 0 ? 1 : 0) + "",
                13, Color.parseColor("#2eaedf"), false, 101, 199, 180, 214, Paint.Align.CENTER);
        avatarCanvasHelper.drawTextInRect((pharmacist.getBusiCount() + 1) + "", 13, Color.parseColor("#2eaedf"), false, 181, 198, 260, 214, Paint.Align.CENTER);
        avatarCanvasHelper.drawTextInRect(pharmacist.getFocusNum() + "", 13, Color.parseColor("#2eaedf"), false, 261, 198, 340, 214, Paint.Align.CENTER);

        /*绘制评论*/
        avatarCanvasHelper.drawText("我咨询了这位医生", 16, Color.WHITE, 23, 246);
        avatarCanvasHelper.drawMultilineText(buildEvaluateText(), 14, Color.GRAY, 3, false, 36, 285, 300);

        return avatarCanvasHelper.saveScreenshot();
    }

    /**
     * Returns the trimmed typed comment when there is one, otherwise a fixed sentence built from
     * the star rating truncated to an int and raised to at least 1. Ratings of 4 or 5 get the
     * longer praising sentence: 4.5 stars gives rate 4 and the praise text, while 0 stars gives
     * rate 1 and the short text.
     */
    private String buildEvaluateText() {
        String comment = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            int rate = (int) ratingBar.getRating();
            if (rate < 1) {
                rate = 1;
            }


            if (rate > 3) {
                comment = "这位医生讲解很专业，我给了Ta " + rate + " 分的评价！";
            } else {
                comment = "我给了Ta " + rate + " 分的评价！";
            }
        }

        return comment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnUpdateComment) {
            submitComment();
        }
    }

    public void submitComment() {
        if (submitTask == null) {
            progress = new MyProgress(this, new EvaluateCancelListener(this));
            progress.showDialog("提交评论中");

            // Stars are truncated to an int (3.5 becomes 3) and zero is raised to 1, so
            // postComment never receives a value below 1.
            int rating = (int) ratingBar.getRating();
            if (rating < 1) {
                rating = 1;
            }

            // An empty comment and any comment of two or more trimmed characters are accepted; a
            // single character is rejected, the dialog opened above is closed and submitTask stays
            // null, so the user can try again.
            if (commentEdit.getText().toString().trim().length() > 0 && commentEdit.getText().toString().trim().length() < 2) {
                toastShortInfo("评论不能少于2个字");
                progress.dismiss();
            } else {
                submitTask = postComment(rating);
            }
        }
    }
}
