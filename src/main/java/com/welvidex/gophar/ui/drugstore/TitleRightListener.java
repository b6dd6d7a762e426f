/*
 * Handles the title bar's right-hand action on the store info screen. If the screen was opened
 * from search, it starts DrugStoreActivity with this store and type 1 and leaves the info screen
 * open. Otherwise it finishes with RESULT_OK and a type extra of 11 for the caller.
 */
package com.welvidex.gophar.ui.drugstore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class TitleRightListener implements TitleView.OnRightClickListener
{
    final DrugStoreInfoActivity activity;
    TitleRightListener(DrugStoreInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        if (activity.fromSearch){
            activity.startActivity(new Intent(activity, DrugStoreActivity.class)
                    .putExtra("store_info", activity.store)
                    .putExtra("type", 1));
        }else{
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("type", 11));
            activity.finish();
        }
    }
}
