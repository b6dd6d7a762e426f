/*
 * Left title action that finishes the MyFocusActivity screen without setting a result.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class MyFocusBackListener implements TitleView.OnLeftClickListener{

    final MyFocusActivity activity;

    MyFocusBackListener(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
