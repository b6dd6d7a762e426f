/*
 * Lets the user pick two ID-card images and starts uploading them for the order id given in the
 * intent. Picked paths come back on request 11111 into imagePaths, which the grid adapter shows
 * and selectedPaths copies. Submit starts an UploadImageTask on the first path only when canSubmit
 * is true and exactly two images are present. The back-press dialog cancels that task and resets
 * canSubmit and uploadIndex, so submit can be pressed again.
 */
package com.welvidex.gophar.ui.address;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.healthgo.ImageGridAdapter;
import com.welvidex.gophar.ui.textchat.UploadProgressDialog;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class UploadIdCardActivity extends BaseActivity implements
		View.OnClickListener, ConsultCallback {

	private ImageView backIcon;
	private Button submitButton;
	private NoScrollGridView idCardGridView;
	private ImageGridAdapter idCardAdapter;

	AsyncTask uploadTask;
	AsyncTask pendingTask;
	UploadProgressDialog backPressHelper;

	/**
	 * Read from the "orderId" extra, and 0 when the caller sets none.
	 */
	Long orderId;
	String frontPath;
	String backPath;

	/**
	 * Passed to the grid adapter and only ever appended to here.
	 */
	List<String> imagePaths = new ArrayList<>();
	List<String> selectedPaths = new ArrayList<>();
	private boolean submitting = false;
	boolean canSubmit = true;
	/**
	 * Reset to 0 when the upload is cancelled from the back-press dialog.
	 */
	int uploadIndex = 0;
	Map<Integer, String> picIndexMap = new LinkedHashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_id_card_activity);
		// The order matters: initAdapter needs the grid view found by bindViews, and bindListeners
		// uses the backPressHelper created in initAdapter.
		bindViews();
		initAdapter();
		bindListeners();
	}

	private void bindViews() {
		backIcon = (ImageView) this.findViewById(R.id.im_back_icon);
		submitButton = (Button) this.findViewById(R.id.btn_submit);
		idCardGridView = (NoScrollGridView) this
				.findViewById(R.id.idCard_gridView);
	}

	private void initAdapter() {
		idCardAdapter = new ImageGridAdapter(imagePaths, idCardGridView, this,
				2);
		idCardGridView.setAdapter(idCardAdapter);
		backPressHelper = new UploadProgressDialog(this);
		Intent intent = getIntent();
		orderId = intent.getLongExtra("orderId", 0L);
	}

	private void bindListeners() {
		backIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backPressHelper.setCancelListener(new UploadBackPressCallback());
	}

	final AsyncTask startPrepareTask() {
		return new UploadIdCardTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	AsyncTask startUploadTask(String picPath) {
		return new UploadImageTask(this, picPath)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11111 && resultCode == RESULT_OK) {
			// New picks are appended to those already shown, and selectedPaths is replaced with a
			// copy of the whole list, not just the new picks.
			imagePaths.addAll(Arrays.asList(data.getStringArrayExtra("data")));
			selectedPaths.clear();
			selectedPaths.addAll(imagePaths);
			idCardAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// While canSubmit is false a tap does nothing. With exactly two paths the upload
			// starts on the first one, and with one or three paths the user is asked for two.
			if (canSubmit) {
				if (imagePaths.size() == 2) {
					uploadTask = startUploadTask(imagePaths.get(0));
				} else {
					toastShortInfo("请选择身份证正反面2张图片");
				}
			}
			break;
		case R.id.im_back_icon:
			finish();
			break;
		}
	}

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onResult(int consultId, int imageOrAudioId, int total, String srcPath) {
        // runOnUiThread makes the progress update run on the UI thread.
        runOnUiThread(new UploadProgressRunnable(this, consultId));
    }

	private class UploadBackPressCallback
			implements UploadProgressDialog.CancelListener {
		@Override
		public void notifyCancel() {
			// Only an upload that is still held is cancelled. Submit is then re-enabled and the
			// index reset to 0.
			if (uploadTask != null) {
				uploadTask.cancel(true);
				uploadTask = null;
				canSubmit = true;
				uploadIndex = 0;
			}
		}
	}

}
