/*
 * Full-screen viewer for the picture named by the PicUrl extra. A value starting with "http" is
 * loaded through Volley, and any other value is decoded as a local file. Both paths end in
 * showPicture or onErrorResponse, which hide the progress view. Tapping the image closes the
 * activity, and onDestroy cancels a pending network request.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

/**
 * 全屏查看图片：PicUrl 为网络地址或本地文件路径，点击图片关闭
 */
public class LoadPictureActivity extends Activity implements ImageLoader.ImageListener, View.OnClickListener {
    private ImageView pictureView;
    private View progressView;
    private ImageLoader.ImageContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_load_picture_activity);
        pictureView = (ImageView) findViewById(R.id.picture);
        progressView = findViewById(R.id.picture_progress);
        pictureView.setOnClickListener(this);

        String url = getIntent().getStringExtra("PicUrl");
        // A missing extra is handled like a load failure: the progress view goes away and a toast
        // appears.
        if (url == null) {
            onErrorResponse(null);
        } else if (url.startsWith("http")) {
            ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapMemoryCache());
            // Volley's ImageLoader reports back through this activity's onResponse and
            // onErrorResponse, and the returned container is kept so onDestroy can cancel it.
            container = imageLoader.get(url, this);
        } else {
            showPicture(BitmapFactory.decodeFile(url));
        }
    }

    private void showPicture(Bitmap bitmap) {
        if (bitmap == null) {
            onErrorResponse(null);
            return;
        }
        progressView.setVisibility(View.GONE);
        pictureView.setImageBitmap(bitmap);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call first with a null bitmap while the request is still loading; that call
        // is ignored, and the later one shows the image.
        if (response.getBitmap() != null) {
            showPicture(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressView.setVisibility(View.GONE);
        Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The whole image view is the tap target, so any tap on it exits.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (container != null) {
            container.cancelRequest();
        }
        super.onDestroy();
    }
}
