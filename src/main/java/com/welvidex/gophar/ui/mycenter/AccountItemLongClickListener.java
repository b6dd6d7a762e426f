/*
 * Handles a long press on a saved account row by showing a delete confirmation dialog. Its confirm
 * listener removes the account by list position.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.gophar.ui.common.CommonDialog;

class AccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AccountListActivity activity;

    AccountItemLongClickListener(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final UserAccount account = (UserAccount) parent.getAdapter().getItem(position);
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage("是否删除『" + account.getName() + "』的帐号？");
        builder.setGravity(Gravity.CENTER);
        // Only the row index is passed on. The confirm listener removes that index from a freshly
        // loaded account list.
        builder.setPositiveButton("删除", new DeleteAccountConfirmListener(this, position));
        builder.setNegativeButton("取消", new DeleteAccountCancelListener(this));
        CommonDialog dialog = builder.create();
        dialog.show();
        // Returning true consumes the long press, so the plain item click and its switch-account
        // dialog do not also fire.
        return true;
    }
}
