/*
 * Shows and edits the user's profile. refreshView starts LoadUserInfoTask while userInfo is null,
 * or fills name, gender, birthday, height, weight and avatar from it. Row taps open
 * InformationEditActivity with a type code and the profile; the edited profile returns under
 * request 1001 and is redrawn. An avatar tap opens the photo album, and the first chosen path is
 * uploaded by UploadAvatarTask. Logout asks first, then onDialogConfirmed runs LogoutTask behind a
 * progress dialog. loadTask and uploadTask keep a second load or upload from starting.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 个人信息
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {

    UserProfile userInfo;
    /**
     * pendingTask holds the logout task and is exposed through getPendingTask.
     */
    AsyncTask loadTask, uploadTask, pendingTask;
    LoadView loadView;
    ImageView avatarView;
    MyProgress uploadDialog, pendingDialog;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_information_activity);
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("个人信息", new InformationBackListener(this));
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(new InformationRetryListener(this));
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        // Avatar images go through a Volley queue with an in-memory bitmap cache.
        imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapMemoryCache());
        for (int id : new int[]{R.id.img_avatar, R.id.name_layout, R.id.gender_layout, R.id.age_layout,
                R.id.height_layout, R.id.weight_layout, R.id.btn_logout}) {
            findViewById(id).setOnClickListener(this);
        }
        // userInfo is still null here, so this first call only starts loading.
        refreshView();
    }

    /**
     * With a profile it shows 未填写 for an empty nickname, maps sex "M" to 男 and "W" to 女 (else
     * 未设置), and keeps the birthday up to the first space, e.g. "1990-05-01 00:00:00" becomes
     * "1990-05-01".
     */
    final void refreshView() {
        if (userInfo == null) {
            // Without a profile nothing is drawn; loadTask keeps repeated calls from starting a
            // second load.
            if (loadTask == null) {
                loadTask = new LoadUserInfoTask(this).executeOnExecutor(Executors.newCachedThreadPool());
            }
            return;
        }
        ((TextView) findViewById(R.id.name_txt)).setText(TextUtils.isEmpty(userInfo.getNickName()) ? "未填写" : userInfo.getNickName());
        ((TextView) findViewById(R.id.txt_gender)).setText("M".equals(userInfo.getSex()) ? "男" : "W".equals(userInfo.getSex()) ? "女" : "未设置");
        ((TextView) findViewById(R.id.txt_age)).setText(TextUtils.isEmpty(userInfo.getBirthday()) ? "未设置" : userInfo.getBirthday().split(" ")[0]);
        ((TextView) findViewById(R.id.txt_height)).setText(userInfo.getHeight() + "cm");
        ((TextView) findViewById(R.id.txt_weight)).setText(userInfo.getWeight() + "kg");
        showAvatar(userInfo.getAvatar());
    }

    final void showAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Empty or null urls skip loading; AvatarImageListener receives the bitmap.
            imageLoader.get(getAppClient().getImageUrl(url, 0), new AvatarImageListener(this));
        }
    }

    final void onAvatarUploaded() {
        toastShortInfo("头像上传成功");
    }

    AsyncTask getPendingTask() {
        return pendingTask;
    }

    final void onDialogConfirmed() {
        pendingDialog = new MyProgress(this, new UploadCancelListener(this));
        pendingDialog.showDialog("正在退出");
        pendingTask = new LogoutTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_avatar) {
            startActivityForResult(new Intent(this, PhotoAlbumActivity.class), BaseActivity.CODE_ALBUM);
        } else if (v.getId() == R.id.btn_logout) {
            new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
                    .setPositiveButton("确定", new ConfirmDialogListener(this))
                    .setNegativeButton("取消", new DismissDialogListener(this)).show();
        } else if (userInfo != null) {
            // Codes match the edit screen: name 5, gender 1, birthday 2, height 3, and anything
            // else reaching here, which is weight, 4. Taps before the profile loads do nothing.
            int type = v.getId() == R.id.name_layout ? 5 : v.getId() == R.id.gender_layout ? 1
                    : v.getId() == R.id.age_layout ? 2 : v.getId() == R.id.height_layout ? 3 : 4;
            startActivityForResult(new Intent(this, InformationEditActivity.class)
                    .putExtra("USER_INFO", userInfo).putExtra("type", type), 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1001) {
            // The profile returned by the edit screen replaces the local copy.
            userInfo = (UserProfile) data.getSerializableExtra("USER_INFO");
            refreshView();
        } else if (requestCode == BaseActivity.CODE_ALBUM && uploadTask == null) {
            String[] paths = data.getStringArrayExtra("data");
            // Only the first selected path is uploaded.
            if (paths != null && paths.length > 0) {
                uploadDialog = new MyProgress(this, new RequestCancelListener(this));
                uploadDialog.showDialog("头像上传中");
                uploadTask = new UploadAvatarTask(this, paths[0]).executeOnExecutor(Executors.newCachedThreadPool());
            }
        }
    }
}
