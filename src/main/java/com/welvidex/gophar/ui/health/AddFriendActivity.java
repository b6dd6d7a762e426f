/*
 * Shows another user's card, identified by the account and fleg_id intent extras, and lets the
 * user send an add-friend request. onCreate wires the title bar, builds an ImageLoader on a fresh
 * Volley queue with an in-memory bitmap cache, and starts the profile load task. onAddClick shows
 * a progress dialog and then starts the add task. Each task field blocks a second start while it
 * is set, and onDestroy cancels both.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class AddFriendActivity extends BaseActivity implements DialogInterface.OnCancelListener {
    AsyncTask addFriendTask;
    String account;
    CircleImageView avatarView;
    String flegId;
    ImageLoader imageLoader;
    AsyncTask loadInfoTask;
    TextView nickText;
    MyProgress progress;
    private TitleView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_add_friend_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        account = getIntent().getStringExtra("account");
        flegId = getIntent().getStringExtra("fleg_id");
        titleBar.setTitleWithLeftImage("她(他)的名片", new AddFriendBackListener(this));
        nickText = (TextView) findViewById(R.id.txt_nick);
        avatarView = (CircleImageView) findViewById(R.id.img);
        // Each activity instance creates its own Volley request queue, so queued image requests
        // are not shared with other screens.
        ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapMemoryCache());
        this.imageLoader = imageLoader;
        startLoadInfo();
    }

    private void startLoadInfo() {
        if (this.loadInfoTask == null) {
            this.loadInfoTask = newLoadInfoTask();
        }
    }

    /**
     * The progress dialog appears before the task starts so it covers the request. A repeat tap
     * while addFriendTask is set still shows a new dialog, but it starts no second task.
     */
    public void onAddClick(View v) {
        showProgress();
        startAddFriend();
    }

    private void showProgress() {
        this.progress = new MyProgress(this, new AddFriendCancelListener(this));
        this.progress.showDialog("处理中");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private void startAddFriend() {
        if (this.addFriendTask == null) {
            this.addFriendTask = newAddFriendTask();
        }
    }

    private AsyncTask newAddFriendTask() {
        // Both tasks run on a new cached thread pool each, not the default serial executor.
        return new AddFriendTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    private AsyncTask newLoadInfoTask() {
        return new AddFriendLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled with interruption and cleared, so neither keeps running for a
        // destroyed activity.
        if (this.addFriendTask != null) {
            this.addFriendTask.cancel(true);
            this.addFriendTask = null;
        }
        if (this.loadInfoTask != null) {
            this.loadInfoTask.cancel(true);
            this.loadInfoTask = null;
        }
    }
}
