/*
 * Lets the user pick one of five share channels. Each button is tied by array index to a channel
 * type. A click stores that type in the ShareConfig, passes it to onChannelSelected, which
 * subclasses may override, and then closes the activity.
 */
package com.welvidex.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvidex.share.sinaWeibo.WBResposeActivity;

/**
 * 分享渠道选择：微信好友、朋友圈、QQ 好友、QQ 空间、新浪微博。
 * 分享的内容由 Intent 的 "shareConfig" 给出，结果以 shareAction 广播。
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * CHANNEL_IDS and CHANNEL_TYPES are parallel arrays: the button at index i selects the type at
     * index i, so both must keep the same order and length.
     */
    private static final int[] CHANNEL_IDS = {R.id.shareToQQFriends, R.id.shareToQQZone, R.id.shareToSina,
            R.id.shareToWeixinFriends, R.id.shareToWeixinMoments};
    private static final int[] CHANNEL_TYPES = {BaseShare.TYPE_QQ, BaseShare.TYPE_QZONE, BaseShare.TYPE_SINA,
            BaseShare.TYPE_WEIXIN, BaseShare.TYPE_WEIXIN_MOMENTS};

    ShareConfig shareConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // Falls back to the process-wide singleton when the intent carries no "shareConfig".
        shareConfig = (ShareConfig) getIntent().getSerializableExtra("shareConfig");
        if (shareConfig == null) {
            shareConfig = ShareConfig.getInstance();
        }
        for (int id : CHANNEL_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < CHANNEL_IDS.length; i++) {
            if (v.getId() == CHANNEL_IDS[i]) {
                // The type is stored as its decimal text, so TYPE_WEIXIN is stored as "4".
                shareConfig.setShareType(String.valueOf(CHANNEL_TYPES[i]));
                onChannelSelected(CHANNEL_TYPES[i]);
                // finish runs after the channel has been started, so the picker does not remain
                // behind the share flow.
                finish();
                return;
            }
        }
    }

    void onChannelSelected(int type) {
        // Weibo is handed to WBResposeActivity with the config as an extra; every other channel
        // shares directly through the factory.
        if (type == BaseShare.TYPE_SINA) {
            Intent intent = new Intent(this, WBResposeActivity.class);
            intent.putExtra("shareConfig", shareConfig);
            startActivity(intent);
        } else {
            BaseShare.create(this, type, shareConfig).share();
        }
    }
}
