/*
 * Opens the medical history editor for the activity's current history type. It uses
 * startActivityForResult with CODE_EDIT_MEDICAL_HOSTORY, so the editor's result returns to this
 * activity under that request code.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;

class MedicalHistoryEditListener implements View.OnClickListener {
    final MedicalHistoryActivity activity;

    MedicalHistoryEditListener(MedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, EditMedicalHistoryActivity.class).putExtra("type", activity.historyType), BaseActivity.CODE_EDIT_MEDICAL_HOSTORY);
    }
}
