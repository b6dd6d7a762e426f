/*
 * Runs shortly after the store info screen resumes. If the store name wraps onto more than one
 * line it is left-aligned; a single-line name keeps the gravity it already has.
 */
package com.welvidex.gophar.ui.drugstore;

import android.view.Gravity;

class TextGravityRunnable implements Runnable
{
    final DrugStoreInfoActivity activity;
    TextGravityRunnable(DrugStoreInfoActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        if(activity.nameView.getLineCount() > 1)
            activity.nameView.setGravity(Gravity.LEFT);
    }
}
