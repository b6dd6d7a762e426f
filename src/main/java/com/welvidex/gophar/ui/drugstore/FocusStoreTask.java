/*
 * Sends a follow request (type 1) or an unfollow request (any other type) for a store in the
 * background and applies the outcome to DrugStoreInfoActivity. On success it updates the store's
 * favourite flag, the icon, a toast and the activity result, whose "focus" extra is 1 or 2. On
 * failure it shows the error message. Once finished it clears the activity's favTask, so the next
 * tap can start a new request.
 */
package com.welvidex.gophar.ui.drugstore;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.zunyiyun.R;

class FocusStoreTask extends AsyncTask<Void, Void, Void>
{
    final int type;
    final long storeId;
    final DrugStoreInfoActivity activity;
    Exception error;

    FocusStoreTask(DrugStoreInfoActivity activity, int type, long storeId)	{
        this.activity = activity;
        this.type = type;
        this.storeId = storeId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return requestFocus(params);
    }

    protected Void requestFocus(Void ...params)
    {
        try	{
            activity.getAppClient().saveFavStore(type, storeId);
        }	catch(Exception e) {
            // The exception is held for the UI thread, and the method returns null either way.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param)
    {
        showFocusResult(param);
    }

    protected void showFocusResult(Void param)
    {
        super.onPostExecute(param);
        activity.favTask = null;
        if(error == null)
        {
            if(type == 1)
            {
                activity.store.setFavFlag(1);
                activity.favView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.icon_faved));
                activity.toastShortInfo("已关注");
                // The extra gives the calling screen the new state: 1 for followed, 2 for
                // unfollowed.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("focus", 1));
            }	else {
                // The flag becomes 2 after unfollowing; onFavClick treats this as not followed
                // because it only checks for 1.
                activity.store.setFavFlag(2);
                activity.favView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.icon_unfav));
                activity.toastShortInfo("取消关注");
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("focus", 2));
            }
        }	else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
