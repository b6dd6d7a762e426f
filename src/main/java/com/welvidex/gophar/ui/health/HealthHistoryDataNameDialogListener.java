/*
 * Positive button handler of a rename dialog. It trims the typed name and warns with a long toast
 * when it is empty; otherwise it starts a rename task unless one is already running.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class HealthHistoryDataNameDialogListener implements DialogInterface.OnClickListener{
    final HealthHistoryDataActivity activity;
    final EditText input;
    final String name;

    HealthHistoryDataNameDialogListener(HealthHistoryDataActivity activity, EditText input, String name) {
        this.activity = activity;
        this.input = input;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = input.getText().toString().trim();
        if (newName.equals("")) {
            Toast.makeText(activity.getApplicationContext(), "名字不能为空！" + newName, Toast.LENGTH_LONG).show();
        }else {
            if (activity.heartTask == null) {
                // The null check keeps at most one task at a time in heartTask.
                activity.heartTask = activity.fetchHeartRecords(name, newName);
            }
        }
    }
}
