/*
 * A cancelable progress dialog that shows an inflated tip layout with one text label, using the
 * cancel listener given at construction; showDialog sets the label and opens the dialog.
 */
package com.welvidex.widget.ProgressDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.welvidex.widget.R;

public class MyProgress extends ProgressDialog {
	private View view;
    private TextView textView;
    public MyProgress(Context context, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        init(cancelListener);
    }

    public MyProgress(Context context, int theme, DialogInterface.OnCancelListener cancelListener) {
        super(context, theme);
        init(cancelListener);
    }

    /**
     * Both constructors share this setup: the label gets default text, the back key can cancel the
     * dialog but a touch outside cannot, and any cancel reaches the given listener.
     */
    private void init(OnCancelListener cancelListener) {
        view = getLayoutInflater().inflate(R.layout.dialogtest_view_tips, null);
        textView = (TextView) view.findViewById(R.id.tips);
        textView.setText("加载中");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.setOnCancelListener(cancelListener);
    }


    public void showDialog(String text) {
        textView.setText(text);
        this.show();
        // Called after show() so the inflated tip layout replaces the content the dialog sets up
        // when it is first shown.
        setContentView(view);
    }

}
