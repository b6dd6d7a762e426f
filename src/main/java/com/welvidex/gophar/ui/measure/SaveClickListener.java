package com.welvidex.gophar.ui.measure;

import com.welvidex.gophar.ui.common.TitleView;

class SaveClickListener implements TitleView.OnLeftClickListener {
    final ManualAddDataActivity activity;

    SaveClickListener(ManualAddDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
