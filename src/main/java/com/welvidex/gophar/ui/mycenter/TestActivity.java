/*
 * Test screen. On creation it pre-fills a text field with a fixed script address. Its click
 * handler opens the recommendation detail screen with a fixed consult record id and a resource
 * value of 1.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

public class TestActivity extends BaseActivity {

    private EditText jsUrlInput;
    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        jsUrlInput = (EditText) findViewById(R.id.editJs);
        jsUrlInput.setText("http://203.0.113.10:12580/dist/index.js");
    }

    public void onLoadClick(View v) {
        Intent intent = new Intent(this, RecommendDetailActivity.class);
        intent.putExtra("consultRecordId", 268L);
        intent.putExtra("resource", 1);
        startActivity(intent);
    }

}
