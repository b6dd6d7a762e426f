/*
 * Right title button handler for adding a family number: trims name and phone, writes the trimmed
 * text back into the fields, and only if validateInput accepts them shows progress, stores them
 * with fillKinship and starts the submit task.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class FamilyNumSubmitListener implements TitleView.OnRightClickListener {
    final AddFamilyNumActivtity activity;

    FamilyNumSubmitListener(AddFamilyNumActivtity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View btn) {
        String name = activity.nameEdit.getText().toString().trim();
        String phone = activity.phoneEdit.getText().toString().trim();
        activity.phoneEdit.setText(phone);
        activity.nameEdit.setText(name);

        if (activity.validateInput(name, phone)) {
            activity.showProgress();
            activity.fillKinship(name, phone);
            activity.startSubmitTask();
        }
    }
}
