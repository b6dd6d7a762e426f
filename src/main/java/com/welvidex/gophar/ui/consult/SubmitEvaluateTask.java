/*
 * Submits one evaluation in the background, then updates the evaluation screen. The comment text
 * is read and trimmed in the constructor, on the creating thread, rather than in doInBackground.
 * The call sends the order cart's remark, the score, the comment, and the order's consult id and
 * doctor account; any exception is stored in error. On the main thread, showResult clears
 * submitTask and dismisses the progress dialog. On success it locks the form and replaces the
 * title bar with one that has a share button; on failure it toasts the error message.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.order.OrderCart;
import com.welvidex.zunyiyun.R;

/**
 * Name: 提交评论任务<br>
 * Function:提交评论，更新UI。<br/>
 */
class SubmitEvaluateTask extends AsyncTask<Void, Void, String> {

    final EvaluateActivity activity;
    final int score;
    String content;
    Exception error;

    SubmitEvaluateTask(EvaluateActivity activity, int score) {
        this.activity = activity;
        this.score = score;
        this.content = activity.commentEdit.getText().toString().trim();
    }

    @Override
    protected String doInBackground(Void... params) {
        return submitEvaluation(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    protected String submitEvaluation(Void... params) {
        String result = null;
        try {
            result = activity.getAppClient().submitEvaluation(OrderCart.getInstance().getRemark(),
                    score, content, activity.order.getConsultId(),
                    activity.order.getDoctorAccount());
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void showResult(final String result) {
        activity.submitTask = null;
        // progress must be non-null here. EvaluateCancelListener nulls it, but it also cancels
        // this task, and a cancelled AsyncTask skips onPostExecute.
        activity.progress.dismiss();
        if (error == null) {
            activity.submitButton.setVisibility(View.GONE);
            // The rating bar becomes an indicator showing the submitted score, so it can no longer
            // be changed.
            activity.ratingBar.setRating(score);
            activity.ratingBar.setIsIndicator(true);
            activity.commentEdit.setEnabled(false);
            activity.commentEdit.setFocusable(false);
            activity.count.setVisibility(View.GONE);
            activity.toastLongInfo("评价提交成功");
            activity.titleBar.setTitleWithImages("评价", R.drawable.share1, new TitleView.OnLeftClickListener() {
                @Override
                public void onClick() {
                    activity.finish();
                }

            }, new TitleView.OnRightClickListener() {
                @Override
                public void onRightClick(View view) {
                    // The share action receives the server's result string captured from this
                    // submission.
                    activity.shareResult(result);
                }
            });
        } else {
            activity.toastLongInfo("提交评价失败," + error.getMessage());
        }
    }
}
