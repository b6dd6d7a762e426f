/*
 * Shows the result of a promotion as a dialog with an icon and a message naming the user. The
 * success flag given to the constructor picks either a success icon with thank-you text naming the
 * app, or a failure icon with text saying the user was already promoted.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

/**
 * 推广结果dialog
 */

public class PromotionDialog extends AlertDialog {

    private ImageView imageView;
    private TextView messageView;
    private Context context;
    private boolean success;
    private String userName = "";

    public PromotionDialog(Context context, boolean success, String userName) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.success = success;
        this.userName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the content view is set, since onCreate runs when the
        // dialog is first created.
        setContentView(R.layout.mycenter_promotion_dialog);
        imageView = (ImageView) findViewById(R.id.img);
        messageView = (TextView) findViewById(R.id.text);
         if (success) {
             imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_promotion_success));
             String message = this.userName + "推广成功\n感谢您对" + context.getString(R.string.app_name) + "的支持";
             messageView.setText(message);
         } else {
             imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_promotion_failed));
             String message = this.userName + "推广失败" + "\n该用户已被推广";
             messageView.setText(message);
         }
    }
}
