/*
 * Non-cancelable dialog that shows upload progress as a bar and a success/total count, with a
 * cancel button. Its views are looked up in onCreate, which runs on the first show, so
 * updateProgress must only be called after show. Tapping cancel notifies the registered
 * CancelListener, if any, and then dismisses the dialog.
 */
package com.welvidex.gophar.ui.textchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvidex.widget.R;

public class UploadProgressDialog extends Dialog implements View.OnClickListener {

    private TextView indicator;
    private ProgressBar progressBar;
    private Button cancelButton;
    private CancelListener cancelListener;
    private Context context;

    public interface CancelListener {
        void notifyCancel();
    }

    public UploadProgressDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(com.welvidex.zunyiyun.R.layout.upload_file_dialog_layout, null);
        indicator = (TextView) v.findViewById(com.welvidex.zunyiyun.R.id.txt_indicator);
        progressBar = (ProgressBar) v.findViewById(com.welvidex.zunyiyun.R.id.progressBar);
        cancelButton = (Button) v.findViewById(com.welvidex.zunyiyun.R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        setContentView(v);

        // Back presses and outside touches do not close the dialog, leaving the cancel button as
        // the user's way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void updateProgress(int progress, int success, int total) {
        String value = success + "/" + total;
        indicator.setText(value);
        progressBar.setProgress(progress);
        // The cancel button is disabled and grayed out only when the last item completes, as with
        // updateProgress(100, 3, 3). A call of (90, 3, 3) keeps it active.
        if(total == success && progress == 100){
            cancelButton.setEnabled(false);
            cancelButton.setTextColor(context.getResources().getColor(com.welvidex.zunyiyun.R.color.gray_35));
        }
    }

    @Override
    public void onClick(View v) {
        if (cancelListener != null) {
            cancelListener.notifyCancel();
        }
        dismiss();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
