/*
 * Toggles the recipient list between normal and edit mode, using the add button's visibility as
 * the current mode. Entering edit mode shows delete controls, relabels the text view to done,
 * hides the add button and clears autoReturn; leaving reverses each of these.
 */
package com.welvidex.gophar.ui.order;

import android.view.View;
import android.widget.TextView;

/**
 * 功能：选择收件人界面－－为编辑按钮添加响应
 */
class ReceiptAddressEditListener implements View.OnClickListener {
    final SelectReceiptAddressActivity activity;
    final TextView textView;

    ReceiptAddressEditListener(SelectReceiptAddressActivity activity,TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.addButton.getVisibility()==View.VISIBLE) {
            activity.adapter.setEditMode(true);
            textView.setText("完成");
            activity.addButton.setVisibility(View.GONE);
            activity.autoReturn = false;
        }else {
            activity.adapter.setEditMode(false);
            textView.setText("编辑");
            activity.addButton.setVisibility(View.VISIBLE);
            activity.autoReturn = true;
        }
    }
}
