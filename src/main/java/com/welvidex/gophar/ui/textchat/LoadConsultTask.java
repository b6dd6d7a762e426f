/*
 * Loads the consult's details in the background behind a wait dialog, then sets up the chat screen
 * from them and starts loading message history. The returned info is wrapped as a type 4
 * ChatMessage and stored as the activity's consultation. The send, upload and evaluate tasks read
 * the doctor's account from it. An error skips all setup, including history, and shows a toast.
 */
package com.welvidex.gophar.ui.textchat;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.client.upload.ConsultInfo;
import com.welvidex.client.upload.ChatMessage;
import com.welvidex.zunyiyun.R;

class LoadConsultTask extends AsyncTask<Void, Void, ConsultInfo> {
    final ConsultByTextActivity activity;
    Exception error;

    LoadConsultTask(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showWaitDialog();
    }

    @Override
    protected ConsultInfo doInBackground(Void... params) {
        ConsultInfo result = null;
        try {
            result = activity.getTxtConsultClient().getConsultInfo(activity.businessId);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(ConsultInfo consultInfo) {
        super.onPostExecute(consultInfo);
        activity.loadTask = null;
        activity.progressDialog.dismiss();
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            if (consultInfo != null) {
                activity.consultation = new ChatMessage();
                activity.consultation.setConsult(consultInfo);
                activity.consultation.setMsgType(4);
                activity.title = activity.buildDoctorLabel(consultInfo);
                // A positive status hides the operation area, shows the title with only the left
                // image and adds the footer view. Zero or a negative status keeps the operation
                // area and slides it in.
                if (consultInfo.getStatus() > 0) {
                    activity.operateArea.setVisibility(View.GONE);
                    activity.titleBar.setTitleWithLeftImage(activity.title == null ? "" : activity.title, activity);
                    activity.listView.addFooterView(activity.footerView);
                } else {
                    // Only business type 0 gets the extra close-consult title image, and the
                    // activity handles taps on both title images.
                    if (consultInfo.getBusinessType() != 0) {
                        activity.titleBar.setTitleWithLeftImage(activity.title == null ?
                                "" : activity.title, activity);
                    } else {
                        activity.titleBar.setTitleWithImages(activity.title == null ? "" : activity.title,
                                R.drawable.bg_btn_close_consult, activity, activity);
                    }
                    activity.operateArea.setAnimation(activity.createSlideInAnimation());
                    activity.operateArea.setVisibility(View.VISIBLE);
                }
            }
            // History loading from id 0 starts whenever there was no error, even when the returned
            // info was null.
            activity.loadHistory(0);
        }
    }
}
