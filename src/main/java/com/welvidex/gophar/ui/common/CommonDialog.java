/*
 * Dialog in the app's custom style with an optional title, a message and up to two buttons. The
 * nested Builder collects text, gravity and listeners. create inflates the fixed layout and fills
 * its views. A button is shown only when its text was set, and a button without a listener just
 * dismisses the dialog. create returns the dialog without showing it.
 */
package com.welvidex.gophar.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

/**
 * 应用统一样式的提示对话框：标题、内容和两个按钮
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.custom_dialog);
        // The title feature has to be removed before content is set, and create sets content only
        // after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Applies to the message text only and is centered by default.
         */
        private int gravity = Gravity.CENTER;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Same as setGravity: both set the message gravity.
         */
        public Builder setMessageGravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current builder values, so one builder can
         * produce several dialogs.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setContentView(R.layout.common_dialog);
            TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title);
            // A null or empty title hides the title view, while the message is set as is, even
            // when null.
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(title);
            }
            TextView messageText = (TextView) dialog.findViewById(R.id.dialog_message);
            messageText.setText(message);
            messageText.setGravity(gravity);
            // Both buttons go through bindButton, which receives the DialogInterface constant so a
            // shared listener can tell them apart.
            bindButton(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final CommonDialog dialog, int id, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // Only null hides the button; an empty string still shows it, with no label.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default dismiss, so it must close the dialog itself
                    // if the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
