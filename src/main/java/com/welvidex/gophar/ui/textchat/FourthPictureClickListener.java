/*
 * Opens LoadPictureActivity from the message adapter's activity and passes the item's fourth
 * picture URL as "PicUrl". The item must hold at least four pictures, or get(3) throws
 * IndexOutOfBoundsException.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

import com.welvidex.client.upload.ConsultInfo;
import com.welvidex.gophar.ui.common.LoadPictureActivity;

class FourthPictureClickListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter adapter;
    final ConsultInfo item;

    FourthPictureClickListener(ConsultByTextActivity.MessageAdapter adapter,
                               ConsultInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, LoadPictureActivity.class)
                .putExtra("PicUrl", (String) this.item.getPictures().get(3));
        this.adapter.activity.startActivity(intent);
    }
}
