/*
 * Lets the user pick photos from a grid, or take a new one with the camera, and returns the chosen
 * file paths to the caller. The adapter supplies the grid, tracks the selection and is driven by
 * the loader manager. Grid cell 0 starts the camera, and other cells open a preview over all
 * photos. Request codes 555 (gallery preview), 666 (camera capture) and 777 (preview of the new
 * shot) link the flows. Id 0 stands for the captured photo, whose path comes from cameraUri. That
 * URI is kept in the saved instance state so it survives recreation while the camera app runs.
 */
package com.welvidex.gophar.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.welvidex.zunyiyun.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;

public class PhotoAlbumActivity extends Activity implements AdapterView.OnItemClickListener, PhotoAlbumAdapter.SelectionChangeListener {
	private GridView gridView;
	private Button sendButton;
	private PhotoAlbumAdapter adapter;
	private int position;
	private Uri cameraUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restoring the URI lets a capture that finishes after recreation still find its
			// output file.
			cameraUri = (Uri) savedInstanceState.getParcelable("cameraOutUri");
		}
		this.setContentView(R.layout.album_photo_album_activity);
		gridView = (GridView) findViewById(R.id.gridView);
		sendButton = (Button) findViewById(R.id.btnSend);
		adapter = new PhotoAlbumAdapter(this, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		adapter.setSelectionListener(this);
		// The adapter serves as the loader callbacks for loader 0 and fills the grid when data
		// arrives.
		getLoaderManager().initLoader(0, null, adapter);
		sendButton.setText(String.format("完成(%d/%d)", 0, PhotoAlbumAdapter.maxSelect));
		// Not used here, only echoed back in the result so the caller can match the reply to its
		// request.
		position = getIntent().getIntExtra("position", 0);
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending loads before dropping cached images.
		adapter.cancelLoadingTasks();
		adapter.clearCache();
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onSelectionChanged(int count) {
		sendButton.setText(String.format("完成(%d/%d)", count, PhotoAlbumAdapter.maxSelect));
	}
	
	private long[] toLongArray(Collection<Long> values) {
		long[] items = new long[values.size()];
		int i = 0;
		for (Long value : values) {
			items[i++] = value;
		}
		return items;
	}
	
	private Uri createCameraUri() {
		Calendar calendar = Calendar.getInstance();
		// Names have one-second resolution, so two captures within the same second map to the same
		// file.
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
		File dirFile = new File(Environment.getExternalStorageDirectory(), "gophar/camera");
		dirFile.mkdirs();
        File file = new File(dirFile, String.format("gophar-%s.jpg", timestamp));
		return Uri.fromFile(file);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first grid cell is the camera entry; the rest are photos
		if (position == 0) {
			try {
				String state = android.os.Environment.getExternalStorageState();
				if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
					cameraUri = createCameraUri();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					this.startActivityForResult(intent, 666);
				} else {
					Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			// Shifts past the camera cell, since the list sent to preview excludes it: grid cell 3
			// becomes index 2.
			openPreview(true, position - 1);
		}
	}
	
	/**
	 * With fullItems the preview browses every photo from the given index; otherwise it shows only
	 * the selection. Either way it also gets the current selected ids.
	 */
	private void openPreview(boolean fullItems, int position) {
		Intent intent = new Intent();
		intent.setClass(this, PhotoPreviewActivity.class);
		if (fullItems) {
			intent.putExtra("items", toLongArray(adapter.getItemsWithoutCamera()));
		} else {
			intent.putExtra("items", toLongArray(adapter.getSelectedItems()));
		}
		intent.putExtra("selectedItems", toLongArray(adapter.getSelectedIds()));
		intent.putExtra("position", position);
		this.startActivityForResult(intent, 555);
	}
	
	private void openCameraPreview() {
		Intent intent = new Intent();
		intent.setClass(this, PhotoPreviewActivity.class);
		// A single placeholder id 0, already selected, stands for the captured file passed via
		// itemPath.
		intent.putExtra("items", new long[]{0});
		intent.putExtra("selectedItems", new long[]{0});
		intent.putExtra("position", 0);
		intent.putExtra("itemPath", cameraUri.getPath());
		this.startActivityForResult(intent, 777);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		long[] selectedItems = null;
		if (555 == requestCode) {
			if (data != null) {
				selectedItems = data.getLongArrayExtra("selectedItems");
			}
			if (selectedItems != null) {
				// OK ends the picker with that selection; any other result copies the edited
				// selection back into the grid.
				if (resultCode == RESULT_OK) {
					returnSelection(selectedItems);
				} else {
					adapter.setSelectedItems(selectedItems);
				}
			}
		} else if (666 == requestCode) {
			// Any result other than cancel counts as a capture. The media scan registers the new
			// file with the media store.
			if (resultCode != Activity.RESULT_CANCELED) {
				openCameraPreview();
				MediaScannerConnection.scanFile(this, new String[]{cameraUri.getPath()}, new String[]{"image/*"}, new MediaScanListener(this));
			}
		} else if (777 == requestCode) {
			if (data != null) {
				selectedItems = data.getLongArrayExtra("selectedItems");
			}
			// Only an OK result returns; otherwise the picker stays open with its grid selection
			// unchanged.
			if (selectedItems != null && resultCode == RESULT_OK) {
				returnSelection(selectedItems);
			}
		}
	}
	
	/**
	 * Maps each id to a path, with 0 becoming the camera file. For example, [0, 42] gives the
	 * camera path and the path of media 42. It then finishes with RESULT_OK.
	 */
	private void returnSelection(long[] items) {
		String[] result = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			if (items[i] == 0) {
				result[i] = cameraUri.getPath();
			} else {
				result[i] = MediaPathUtils.getFilePath(this, items[i]);
			}
		}
		Intent data = new Intent();
		data.putExtra("data", result);
		data.putExtra("position", this.position);
		this.setResult(RESULT_OK, data);
		finish();
	}

	public void btnPreviewClick(View sender) {
		// Preview needs at least one selected photo; otherwise a toast asks the user to choose
		// one.
		if (adapter.getSelectedIds().size() > 0) {
			openPreview(false, 0);
		} else {
			Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void btnSendClick(View sender) {
		// Sending also needs a non-empty selection.
		if (adapter.getSelectedIds().size() > 0) {
			returnSelection(toLongArray(adapter.getSelectedIds()));
		} else {
			Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void btnReturnClick(View sender) {
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so a camera result arriving after recreation can still be resolved.
		outState.putParcelable("cameraOutUri", cameraUri);
		super.onSaveInstanceState(outState);
	}
}
