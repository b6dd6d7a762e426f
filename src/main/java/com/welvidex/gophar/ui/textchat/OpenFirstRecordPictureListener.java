/*
 * Click handler that shows the first picture of the captured ConsultInfo by starting
 * LoadPictureActivity with its URL in the PicUrl extra.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

import com.welvidex.client.upload.ConsultInfo;
import com.welvidex.gophar.ui.common.LoadPictureActivity;

class OpenFirstRecordPictureListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultInfo message;
    OpenFirstRecordPictureListener(ConsultByTextActivity.MessageAdapter owner, ConsultInfo message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Needs a non-empty getPictures() list whose first entry is a String; an empty list makes
        // get(0) throw.
        owner.activity.startActivity(new Intent(owner.activity, LoadPictureActivity.class).putExtra("PicUrl"
                , (String) message.getPictures().get(0)));
    }
}
