/*
 * Shows a case's pictures in a grid that ends with an add cell, and lets the user pick images from
 * the album up to six pictures in total. The picked paths come back through onActivityResult,
 * which hands them to UploadThread. That thread sends each file to the server in uploadConfig,
 * registers the returned file id with the case, and posts each result to the main thread through
 * the shared handler. The uploadActive flag is shared between the activity and the thread: a
 * failed file or onDestroy clears it, and the loop stops before the next file. uploadImage starts
 * a PicUploadTask only while uploadTask is null.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.NetworkImageView;
import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.album.PhotoAlbumAdapter;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.FastDfsClient;
import com.welvidex.model.CaseDetail;
import com.welvidex.model.Picture;
import com.welvidex.model.ServerAddress;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class PicEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Edge length in pixels of each square cell. The adapter computes it lazily, and 0 means it is
     * not known yet.
     */
    private int itemWidth;
    private TitleView titleBar;
    private GridView gridView;
    private List<String> selectedPaths;
    /**
     * Created on the main thread in onCreate, so UploadThread can post UI work back to that
     * thread.
     */
    private Handler handler;

    ImageGridAdapter imageAdapter;
    CaseDetail caseDetail;
    CommonDialog confirmDialog;
    AsyncTask uploadTask;
    MyProgress progressDialog;
    /**
     * uploadActive gates UploadThread's loop. It is cleared on a failed upload or in onDestroy,
     * and the thread sets it back to true when it ends. The thread sets uploading to true when it
     * starts.
     */
    boolean uploadActive = true, uploading = false;
    /**
     * Looked up on each add-cell click and read later by UploadThread, so it must be set before a
     * thread starts.
     */
    ServerAddress uploadConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_pic_edit_activity);

        caseDetail = (CaseDetail) getIntent().getSerializableExtra("case_detail");//病历及图片
        // Without the case extra there is nothing to show or upload, so the screen closes at once.
        if (caseDetail == null) {
            finish();
            return;
        }
        this.handler = new Handler();
        titleBar = (TitleView) this.findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("图片上传", new PicEditBackListener(this));

        this.gridView = (GridView) this.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        imageAdapter = new ImageGridAdapter();
        this.gridView.setAdapter(imageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the album's shared static selection limit each time the screen returns.
        // onItemClick lowers it again just before opening the album.
        PhotoAlbumAdapter.maxSelect = 9;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the trailing add cell reacts to taps; its position equals the picture count.
        if (i == caseDetail.getPictures().size()) {
            // A null lookup means the upload server is not known yet, so the user gets a wait
            // message and the album does not open.
            if ((uploadConfig = this.getNetConfig().findServerById(6)) == null) {
                this.toastShortInfo("连接中...");
            } else {
                if (caseDetail.getPictures().size() < 6){
                    // The album may fill only the remaining slots; for example, 4 existing
                    // pictures give maxSelect = 6 - 4 = 2. Request code 11 is checked again in
                    // onActivityResult.
                    PhotoAlbumAdapter.maxSelect = 6 - caseDetail.getPictures().size();
                    this.startActivityForResult(new Intent(this, PhotoAlbumActivity.class), 11);
                } else {
                    this.toastShortInfo("最多只能上传6张图片");
                }
            }

        }
    }

    /**
     * Lists the case's pictures plus one extra add cell. Images load through a Volley ImageLoader
     * backed by an in-memory bitmap cache.
     */
    class ImageGridAdapter extends BaseAdapter {
        final PicEditActivity activity = PicEditActivity.this;
        ImageLoader imageLoader;
        public ImageGridAdapter() {
            RequestQueue requestQueue = Volley.newRequestQueue(PicEditActivity.this);
            BitmapMemoryCache cache = new BitmapMemoryCache();
            imageLoader = new ImageLoader(requestQueue, cache);
        }

        @Override
        public int getCount() {
            // The + 1 is the add cell, which always sits at the last position.
            return caseDetail.getPictures().size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return caseDetail.getPictures().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The width is computed once. Because the test is <= 0, a result of 0 (for example,
            // before the grid has been measured) is computed again on the next call.
            if (itemWidth <= 0) {
                int columns = gridView.getNumColumns(), spacing = 0;
                // GridView's private horizontal spacing field is read by reflection. If that
                // fails, spacing stays 0 and the cells come out slightly wider.
                try {
                    Field field = GridView.class
                            .getDeclaredField("mHorizontalSpacing");
                    field.setAccessible(true);
                    spacing = field.getInt(gridView);
                } catch (Exception e) {
                }
                // Example: a width of 1080, 3 columns and spacing 12 give (1080 - 2 * 12) / 3 =
                // 352 pixels per cell.
                itemWidth = (gridView.getWidth() - spacing * (columns - 1)) / columns;
            }
            if (i == caseDetail.getPictures().size()) {//图片上传
                // A new view is inflated on every call; the recycled view passed in is ignored.
                view = LayoutInflater.from(PicEditActivity.this).inflate(R.layout.health_pic_edit_grid_item_add, null);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
                view.setLayoutParams(layoutParams);
            } else {//已上传图片展示
                view = LayoutInflater.from(PicEditActivity.this).inflate(R.layout.health_go_to_doctor_grid_item, null);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
                view.setLayoutParams(layoutParams);

                ImageView deleteBtn = (ImageView) view.findViewById(R.id.img_del);
                deleteBtn.setVisibility(View.VISIBLE);

                NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.imageView);
                String pictureUrl = ((Picture) caseDetail.getPictures().get(i)).getUrl();

                imageView.setDefaultImageResId(R.drawable.default_pic);
                imageView.setErrorImageResId(R.drawable.default_pic);
                // Missing or failed images fall back to the default picture set just above.
                imageView.setImageUrl(getAppClient().getImageUrl(pictureUrl, 1), imageLoader);

                // The delete icon's listener receives the adapter and this cell's position.
                deleteBtn.setOnClickListener(new PicItemClickListener(this, i));


            }
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the album request opened in onItemClick starts an upload.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            selectedPaths = Arrays.asList(data.getStringArrayExtra("data"));
            (new UploadThread(selectedPaths)).start();
            this.showProgress();
        }
    }

    private AsyncTask startUploadTask(String caseHistoryId, String pictureId, long size, int index) {
        // Each call creates a new cached thread pool for the single task.
        return new PicUploadTask(this, caseHistoryId, pictureId, size, index).executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
    }

    final void uploadImage(final String caseHistoryId, final String pictureId, long size, final int index) {
        // A non-null uploadTask blocks a second task from starting; onDestroy cancels it and
        // clears the field.
        if (uploadTask == null) {
            if ((uploadConfig = this.getNetConfig().findServerById(6)) == null) {
                this.toastShortInfo("连接中...");
            } else {
                this.showProgress();
                uploadTask = startUploadTask(caseHistoryId, pictureId, size, index);
            }
        }
    }

    final void showDeleteDialog(String caseHistoryId, String pictureId, long size, int index) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("确认删除这张图片?");
        builder.setGravity(17);
        // The confirm listener receives the picture's identifiers, size and index; the cancel
        // button gets a listener bound to this activity.
        builder.setPositiveButton("确定", new PicEditConfirmListener(this, caseHistoryId, pictureId, size, index));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void showProgress() {
        // Each call creates a new progress dialog and overwrites the field, with a cancel listener
        // bound to this activity.
        progressDialog = new MyProgress(this, new PicEditCancelListener(this));
        progressDialog.showDialog("请稍候");
    }

    final String[] splitImageUrl(String pictureUrl) {
        String groupInfo = pictureUrl.substring(pictureUrl.indexOf("group"));
        String[] result = new String[2];
        groupInfo = groupInfo.split("/")[0];
        result[0] = groupInfo;
        result[1] = pictureUrl.substring(pictureUrl.indexOf(groupInfo + "/")).substring(7);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops a running UploadThread before its next file, and cancel(true)
        // interrupts a pending PicUploadTask.
        this.uploadActive = false;
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    /**
     * Uploads the picked files in order on a background thread. Each success is posted to the main
     * thread, and a done runnable is posted whether the batch finished, was stopped or failed.
     */
    class UploadThread extends Thread {
        final PicEditActivity activity = PicEditActivity.this;
        FastDfsClient imageUploader = new FastDfsClient();
        List<String> imagePaths;
        /**
         * Index of the last file that uploaded and registered without error; it stays -1 if none
         * did.
         */
        int currentIndex = -1;
        /**
         * Latest picture returned when registering a file. It is replaced on each success just
         * before PicAddItemRunnable is posted.
         */
        Picture uploadResult = null;

        public UploadThread(List<String> imagePaths) {
            super();
            this.imagePaths = imagePaths;

        }

        @Override
        public void run() {
            super.run();

            uploading = true;
            for (int i = 0; i < imagePaths.size() && uploadActive; i++) {
                try {
                    // The file goes to the host and port stored in uploadConfig, with the port
                    // passed as a string.
                    String fileId = imageUploader.uploadFile(PicEditActivity.this, imagePaths.get(i),
                            uploadConfig.getIp(), uploadConfig.getPort() + "");

                    uploadResult = getAppClient().addCasePicture(caseDetail.getCaseId(), fileId);

                    handler.post(new PicAddItemRunnable(this));
                } catch (Exception e) {
                    // A failure clears uploadActive, so the loop condition ends the batch without
                    // trying later files, and currentIndex is not advanced.
                    uploadActive = false;
                    continue;
                }
                currentIndex = i;
            }
            // The flag is restored so a later batch can run, and then the done runnable is posted.
            uploadActive = true;
            handler.post(new PicUploadDoneRunnable(this));
        }
    }


}
