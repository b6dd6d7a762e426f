/*
 * Reacts to DoctorDetailActivity's tab switches by enlarging the selected tab's label and, for the
 * second tab, starting the first page of comments.
 */
package com.welvidex.gophar.ui.consult;

import android.util.TypedValue;
import android.widget.TabHost;
import android.widget.TextView;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final DoctorDetailActivity activity;
    final TextView tab1View;
    final TextView tab2View;

    TabChangeListener(DoctorDetailActivity activity,
                      TextView tab1View,
                      TextView tab2View) {
        this.activity = activity;
        this.tab1View = tab1View;
        this.tab2View = tab2View;
    }

    @Override
    public void onTabChanged(String tabId) {
        // 切换tabhost时的监听，tab2和tab1对应的sender采用不同字体表示被选中
        if (tabId.equals("tab1")) {
            tab1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tab2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        if (tabId.equals("tab2")) {
            tab1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tab2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

            // Each switch to tab2 requests offset 0 with pageLimit, but only when no comment load
            // is in flight; tab ids other than tab1 and tab2 change nothing.
            if (activity.consultTask == null) {
                activity.consultTask = activity.startEvaluationLoad(
                    activity.doctorAccount, 0, activity.pageLimit);
            }
        }
    }
}
