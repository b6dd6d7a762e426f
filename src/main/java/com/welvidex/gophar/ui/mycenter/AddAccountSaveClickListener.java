/*
 * On the save button, copies the current phone, password and name text into the activity's fields
 * and then calls submit.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

class AddAccountSaveClickListener implements View.OnClickListener {
    final AddAccountActivity activity;

    AddAccountSaveClickListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phone = activity.accountEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();
        activity.name = activity.nameEdit.getText().toString();
        // The fields are set before submit is called, so they hold the text present at the moment
        // of the click.
        activity.submit();
    }
}
