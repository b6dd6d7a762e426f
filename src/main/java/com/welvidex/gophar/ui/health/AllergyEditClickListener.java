/*
 * Opens the disease editor for the activity's allergy type, passed as the "type" extra, and waits
 * for its result under the shared medical-history edit request code.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;

class AllergyEditClickListener implements View.OnClickListener {
    final AllergyDetailActivity activity;

    AllergyEditClickListener(AllergyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity,
                EditDiseaseActivity.class).putExtra("type",
                activity.allergyType), BaseActivity.CODE_EDIT_MEDICAL_HOSTORY);
    }
}
