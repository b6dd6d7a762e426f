/*
 * Picker variant that does not share: it returns the selected channel as the integer "type" extra.
 */
package com.welvidex.share;

import android.content.Intent;

/**
 * 网页的分享渠道选择：把选中的渠道 "type" 交回网页，由网页生成分享图后再分享
 */
public class ShareActivityForCordova extends ShareActivity {
    @Override
    void onChannelSelected(int type) {
        setResult(RESULT_OK, new Intent().putExtra("type", type));
    }
}
