/*
 * Lists the user's past feedback with replies. onCreate wires the back button, the LoadView retry
 * button and the adapter, then starts FeedbackListLoadTask through loadFeedbacks and keeps it in
 * loadTask. The adapter reads the shared feedbacks list directly, so after the list is filled the
 * adapter's notifyDataSetChanged must run for rows to appear. emptyView is held for code that
 * shows the empty state.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.ConsultFeedback;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 我的反馈
 */
public class FeedBackListActivity extends BaseActivity {

    AsyncTask loadTask;
    LoadView loadView;
    View emptyView;
    /**
     * Starts empty; the adapter's count and items come straight from it.
     */
    List<ConsultFeedback> feedbacks = new ArrayList<ConsultFeedback>();
    BaseAdapter adapter = new FeedbackAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_feedback_list_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage("我的反馈", new FeedbackListBackListener(this));
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.addOnBtnClickListener(new FeedbackListRetryListener(this));
        emptyView = findViewById(R.id.empty_view);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        loadTask = loadFeedbacks();
    }

    final AsyncTask loadFeedbacks() {
        // Each call starts a new task on a new cached thread pool and returns it, so callers can
        // keep it.
        return new FeedbackListLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    class FeedbackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return feedbacks.size();
        }

        @Override
        public Object getItem(int position) {
            return feedbacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise inflates the platform two-line
            // layout.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            // The first line is creation time plus advice. The second shows 暂无回复 when the reply is
            // null or empty, otherwise reply time plus reply.
            ConsultFeedback feedback = feedbacks.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(feedback.getFormattedCreateTime() + "  " + feedback.getAdvice());
            ((TextView) view.findViewById(android.R.id.text2)).setText(feedback.getReply() == null || feedback.getReply().isEmpty()
                    ? "暂无回复" : feedback.getFormattedReplyTime() + "  " + feedback.getReply());
            return view;
        }
    }
}
