/*
 * Gathers a consultation question and submits it through CreateConsultTask as a ConsultInfo. The
 * question holds patient info, an optional disease name, a trimmed description of 10 to 300
 * characters and up to four pictures. Doctor and hospital details arrive as intent extras. Patient
 * info returns from CollectUserInfoActivity (request 123456), picture paths from
 * PhotoAlbumActivity (request 11111), and coordinates from the base activity's locate service
 * through onLocate. Upload progress reported to onResult is moved to the UI thread by
 * ProgressRunnable and shown in the UploadProgressDialog, whose cancel stops the submit task.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.model.UserProfile;
import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.client.upload.ConsultInfo;
import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.album.PhotoAlbumAdapter;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class CommitUserInfoActivity extends BaseActivity implements TextWatcher, ConsultCallback,
        TitleView.OnLeftClickListener, TitleView.OnRightClickListener, UploadProgressDialog.CancelListener {
    private NoScrollGridView pictureGrid;
    private TextView userInfoText;
    private EditText diseaseEdit;
    private EditText descriptionEdit;
    private TextView signCountText;
    private View uploadNotify;
    private PictureGridAdapter adapter;
    private TitleView titleView;
    private String userName;
    private int age;
    /**
     * Stays 0 until CollectUserInfoActivity returns a result, and onRightClick refuses to submit
     * while it is 0.
     */
    private int gender;
    private UserProfile userInfo;
    private String docName;
    private String docHead;
    private String hospitalName;
    private String dmpt;
    private String jobTitle;
    String consultTitle;
    private long consultId;
    /**
     * Both coordinates stay 0 until onLocate runs. They are copied into the request as they stand,
     * whether or not hasValidLocation accepts them.
     */
    private double latitude;
    private double longitude;
    private String address;
    private long hospitalId;
    String account;


    /**
     * Shows upload progress; its cancel callback is notifyCancel.
     */
    UploadProgressDialog locator;
    /**
     * onRightClick starts a task only while this is null, so repeated taps cannot start a second
     * one. notifyCancel clears it again.
     */
    AsyncTask submitTask;
    ConsultInfo submitRequest;
    MyProgress progressDialog;

    /**
     * File paths of chosen pictures in selection order, at most four. The grid adapter reads this
     * list directly.
     */
    List<String> pictures = new ArrayList<>();

    /**
     * The adapter is built here so it already exists when onCreate attaches it to the grid.
     */
    public CommitUserInfoActivity() {
        this.adapter = new PictureGridAdapter();
        this.locateSuccess = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_by_textchat_collect_user_info_activity);
        uploadNotify = findViewById(R.id.upload_notify);
        pictureGrid = (NoScrollGridView) findViewById(R.id.gridView);
        this.pictureGrid.setAdapter(this.adapter);
        userInfoText = (TextView) findViewById(R.id.txt_user_info);
        diseaseEdit = (EditText) findViewById(R.id.edit_disease);
        titleView =(TitleView)findViewById(R.id.title_bar);
        descriptionEdit = (EditText) findViewById(R.id.description);
        signCountText = (TextView) findViewById(R.id.txtNumSign);
        docName = getIntent().getStringExtra("DOC_NAME");
        account = getIntent().getStringExtra("account");
        docHead = getIntent().getStringExtra("DOC_HEAD");
        hospitalName = getIntent().getStringExtra("DOC_HOSPITAL");
        consultTitle = getIntent().getStringExtra("CONSULT_TITLE");
        hospitalId = getIntent().getLongExtra("HOSPITAL_ID", 0);
        dmpt = getIntent().getStringExtra("DMPT");
        jobTitle = getIntent().getStringExtra("JOB_TITLE");
        consultId = getIntent().getLongExtra("CONSULT_ID", 0);

        descriptionEdit.addTextChangedListener(this);
        this.titleView.setTitleWithImages("填写问诊信息", R.drawable.bg_btn_commit, this, this);
        userInfo = getLoginInfo().getUserInfo();
        registerLocateReceiver();
        // The matching receiver is unregistered in onDestroy.
        startLocateService();

        locator = new UploadProgressDialog(this);
        locator.setCancelListener(this);
    }


    /**
     * cancel(true) may interrupt the task's background thread. Setting the field to null lets a
     * later tap on submit start a new task.
     */
    @Override
    public void notifyCancel() {
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    /**
     * Both coordinates must be nonzero and differ from Double.MIN_VALUE, the smallest positive
     * double. For example, latitude 0 with a real longitude still counts as no fix.
     */
    public boolean hasValidLocation() {
        return latitude != 0
                && latitude != Double.MIN_VALUE
                && longitude != 0
                && longitude != Double.MIN_VALUE;

    }
    private boolean locateSuccess = false;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * s is the whole current text. With 120 characters the counter reads "剩余180"; above 300 it
     * keeps its last value.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 300) {
            signCountText.setText("剩余" + (300 - s.length()));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Arguments arrive longitude first. Coordinates are stored even when invalid; only
     * locateSuccess and the failure toast depend on the check.
     */
    @Override
    public void onLocate(double longitude, double latitude, String address) {
        super.onLocate(longitude, latitude, address);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        if (hasValidLocation()) {
            this.locateSuccess = true;
        } else {
            toastShortInfo("定位失败!");
        }

    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        closeSoftKeys();
        // Checks run in order and stop at the first failure. Description length is measured after
        // trimming, so surrounding spaces do not count toward the 10-character minimum.
        if (gender == 0) {
            toastShortInfo("请完善您的个人信息");
        } else if (this.descriptionEdit.getText().toString().trim().length() < 10) {
            this.descriptionEdit.setError("请至少输入10个字的问题描述");
            this.descriptionEdit.requestFocus();
        } else if (this.descriptionEdit.getText().toString().trim().length() > 300) {
            this.descriptionEdit.setError("问题描述限制在300字以内");
            this.descriptionEdit.requestFocus();
        } else {
            closeSoftKeys();
            submitRequest = new ConsultInfo();
            submitRequest.setCloudName("ZunyiCloud");
            submitRequest.setLongitude(longitude);
            submitRequest.setLatitude(latitude);
            submitRequest.setCustAddr(address);
            submitRequest.setQuestion(descriptionEdit.getText().toString().trim());
            submitRequest.setPatientAge(age);
            submitRequest.setPatientSex(gender);
            submitRequest.setPatientName(userName);
            // Avatar and the fleg id are read from the current login info at submit time, not from
            // the userInfo captured in onCreate.
            submitRequest.setIcon(getLoginInfo().getUserInfo().getAvatar());
            submitRequest.setDocName(docName);
            submitRequest.setDocAccount(account);
            submitRequest.setHospitalId(hospitalId);
            submitRequest.setDpmtName(dmpt);
            submitRequest.setTitle(jobTitle);
            submitRequest.setAltTitle(consultTitle);
            submitRequest.setFlegId(getLoginInfo().getUserInfo().getFlegId());
            // A null or empty hospital extra falls back to the app's hospital name string
            // resource.
            submitRequest.setHospitalName(TextUtils.isEmpty(hospitalName) ? getString(R.string.hospital_name) : hospitalName);
            submitRequest.setDocIcon(docHead);
            submitRequest.setDiseaseName(diseaseEdit.getText().toString().trim());
            submitRequest.setConsultId(consultId);

            // Submission runs only when no task is held.
            if (submitTask == null) {
                submitTask = startSubmit();
            }

        }
    }


    public void onSetUserInfoClick(View v) {
        Intent intent = new Intent(this, CollectUserInfoActivity.class);
        // On the first call the fields are null and 0, so CollectUserInfoActivity falls back to
        // the login profile.
        if (userInfo != null) {
            intent.putExtra("user_name", userName);
            intent.putExtra("user_age", age);
            intent.putExtra("user_gender", gender);
        }
        startActivityForResult(intent, 123456);
    }


    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * The message argument is dropped; only the code and counts reach the dialog.
     */
    @Override
    public void onResult(int code, int current, int total, String message) {
        runOnUiThread(new ProgressRunnable(this, code, current, total));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New paths are appended to those already chosen, and the grid is redrawn.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            this.pictures.addAll(Arrays.asList(data
                    .getStringArrayExtra("data")));
            this.adapter.notifyDataSetChanged();
        } else if (requestCode == 123456 && resultCode == RESULT_OK) {
            userName = data.getStringExtra("user_name");
            age = data.getIntExtra("user_age", 0);
            gender = data.getIntExtra("user_gender", 0);
            // The summary changes only for a usable result. For example, an empty name, gender 2
            // and age 30 shows "女、30岁", and the text colour switches to mark it filled in.
            if (age >= 0 && gender > 0) {
                if (TextUtils.isEmpty(userName)) {
                    userInfoText.setText((gender == 2 ? "女、" : "男、") + age + "岁");
                } else {
                    userInfoText.setText(userName + "、" + (gender == 2 ? "女、" : "男、") + age + "岁");
                }
                userInfoText.setTextColor(getResources().getColor(R.color.gray_42));
            }
        } else if (requestCode == BaseActivity.CODE_REQUEST_PERMISSION && resultCode == PermissionActivity.PERMISSIONS_GRANTED){
            PhotoAlbumAdapter.maxSelect = 4 - pictures.size();
            startActivityForResult(new Intent(this, PhotoAlbumActivity.class), 11111);
        }
    }



    final void showProgress() {
        progressDialog = new MyProgress(this, new CommitUserInfoCancelListener(this));
        progressDialog.showDialog("请稍候");
    }

    /**
     * Each submission runs on a newly created cached thread pool.
     */
    private AsyncTask startSubmit() {
        return new CreateConsultTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // maxSelect is static, so the album limit is restored to 9 for other screens.
        PhotoAlbumAdapter.maxSelect = 9;
        unregisterLocateReceiver();
        if (submitTask != null) {
            submitTask.cancel(true);
        }
    }


    class PictureGridAdapter extends BaseAdapter {
        final CommitUserInfoActivity activity = CommitUserInfoActivity.this;
        int itemSize = 0;

        private PictureGridAdapter() {
        }

        @Override
        public int getCount() {
            // Sets the empty-state hint's visibility as a side effect. With 2 pictures there are 3
            // cells and index 2 is the add cell; with 4 pictures there are 4 cells and no add
            // cell.
            if (pictures.size() > 0) {
                uploadNotify.setVisibility(View.GONE);
            } else {
                uploadNotify.setVisibility(View.VISIBLE);
            }
            // an extra "add" cell is shown until four pictures are chosen
            return pictures.size() == 4 ? pictures.size() : pictures.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return pictures.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The cell size is worked out at the first getView with a positive result, and
            // recomputed while it is 0 or less. For example, width 1000, 4 columns and spacing 20
            // give (1000 - 60) / 4 = 235.
            if (itemSize <= 0) {
                int columnCount = pictureGrid.getNumColumns();
                int spacing = 0;
                // read the grid's horizontal spacing through reflection
                try {
                    Field horizontalSpace = GridView.class.getDeclaredField("mHorizontalSpacing");
                    horizontalSpace.setAccessible(true);
                    spacing = horizontalSpace.getInt(pictureGrid);
                } catch (Exception e) {
                    // If the spacing field cannot be read, no spacing is allowed for.
                    spacing = 0;
                }
                itemSize = (pictureGrid.getWidth() - (columnCount - 1) * spacing) / columnCount;
            }
            // The position just past the last picture is the add cell. Every call inflates a fresh
            // view and ignores convertView.
            if (i == pictures.size()) {
                convertView = LayoutInflater.from(CommitUserInfoActivity.this).inflate(R.layout.consult_commit_question_grid_item_add, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                convertView.setOnClickListener(new AddPhotoClickListener(this));
            } else {
                convertView = LayoutInflater.from(CommitUserInfoActivity.this).inflate(R.layout.consult_commit_question_grid_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                ImageView delImage = (ImageView) convertView.findViewById(R.id.img_del);
                delImage.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
                String picFile = pictures.get(i);
                // Each cell decodes its file path and crops it to a centre square.
                image.setImageBitmap(BitmapUtils.cropCenterSquare(pictures.get(i)));
                // The remove listener receives this cell's position to identify the picture.
                delImage.setOnClickListener(new RemovePhotoClickListener(this, i));
            }
            return convertView;
        }

    }

}
