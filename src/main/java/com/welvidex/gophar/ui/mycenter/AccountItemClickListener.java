/*
 * Handles a tap on a saved account row by asking for confirmation before switching to it. The
 * confirm and cancel listeners receive this listener so they can reach the owning account list
 * activity.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.gophar.ui.common.CommonDialog;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountListActivity activity;

    AccountItemClickListener(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are expected to be UserAccount objects. The tapped account is
        // captured here and handed to the confirm listener.
        UserAccount account = (UserAccount) parent.getAdapter().getItem(position);
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage("是否退出当前帐号，切换至『" + account.getName() + "』的帐号？");
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton("登录", new SwitchAccountConfirmListener(this, account));
        builder.setNegativeButton("否", new SwitchAccountCancelListener(this));
        CommonDialog dialog = builder.create();
        dialog.show();
    }
}
