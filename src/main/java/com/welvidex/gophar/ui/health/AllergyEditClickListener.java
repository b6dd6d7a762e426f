package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

class AllergyEditClickListener implements View.OnClickListener {
    final AllergyDetailActivity activity;

    AllergyEditClickListener(AllergyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity,
                EditDiseaseActivity.class).putExtra("type",
                activity.allergyType), 1023);
    }
}
