/*
 * Test screen that shows an upload layout. Its click handler builds the path of a fixed photo file
 * in the external storage root and creates a File object for it.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

import java.io.File;

public class TestUploadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.est_for_upload);
    }

    public void onUploadClick(View v) {
        String path = Environment.getExternalStorageDirectory() + File.separator + "temp_photo-1.jpg";
        File file = new File(path);
    }
}
