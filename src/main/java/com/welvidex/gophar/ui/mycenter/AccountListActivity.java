/*
 * Keeps a list of saved accounts, stored as a JSON array under "accountList" in the "test"
 * preferences file, and shows it in a ListView. onCreate loads that list into the adapter. The add
 * button opens AddAccountActivity with request code 1. When any result comes back, the list is
 * reloaded from preferences, because the other screen rewrites the same preference. loadAccounts
 * refills the single accounts list in place, so the adapter and saveAccounts always work on the
 * same instance.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号切换页面
 */
public class AccountListActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleBar;

    private FrameLayout changeAccountButton;
    private ListView accountListView;

    AccountListAdapter accountAdapter;
    List<UserAccount> accounts;

    private LinearLayout emptyView;

    MyProgress progress;
    /**
     * Holds the running logout task. logout creates one only while this is null, so at most one
     * logout task starts per activity instance.
     */
    AsyncTask loadTask;

    String accountName;
    String accountPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycenter_accoung_list_activity);

        changeAccountButton = (FrameLayout) findViewById(R.id.btn_change_account);
        accountListView = (ListView) findViewById(R.id.listView);

        titleBar = (TitleView) findViewById(R.id.title_bar);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        titleBar.setTitleWithLeftImage("帐号切换", new AccountListBackListener(this));

        changeAccountButton.setOnClickListener(this);

        accountAdapter = new AccountListAdapter(this);
        accountListView.setAdapter(accountAdapter);

        accountListView.setOnItemClickListener(new AccountItemClickListener(this));

        accountListView.setOnItemLongClickListener(new AccountItemLongClickListener(this));

        accountAdapter.setItems(loadAccounts());

        updateEmptyView();
    }

    /**
     * Writes a single account and password into the separate "accountInfo" file. commit() writes
     * synchronously on the calling thread.
     */
    final void saveAccount(String account, String password) {
        SharedPreferences preferences = getSharedPreferences("accountInfo", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("account", account);
        edit.putString("password", password);
        edit.commit();
    }

    /**
     * The progress dialog is shown before the task starts. It is created again on every call, even
     * when a task already exists.
     */
    final void logout() {
        progress = new MyProgress(this, new AccountListCancelListener(this));
        progress.showDialog("正在退出");
        if (loadTask == null)
            loadTask = createLogoutTask();

    }

    /**
     * This only ever makes the empty view visible. Hiding it again is left to onActivityResult
     * once accounts exist.
     */
    final boolean updateEmptyView() {
        boolean empty = false;
        if (accounts.isEmpty() || accounts.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            empty = true;
        }
        return empty;
    }

    /**
     * The list is cleared before parsing, so repeated calls replace its contents instead of
     * appending.
     */
    final List<UserAccount> loadAccounts() {
        SharedPreferences sh = getSharedPreferences("test", MODE_PRIVATE);
        if (accounts == null)
            accounts = new ArrayList<>();
        try {
            accounts.clear();
            // Stored text that does not parse as a JSON array throws JSONException. The exception
            // is logged, and the list keeps the entries read before the failure.
            JSONArray holders = new JSONArray(sh.getString("accountList", ""));
            for (int i = 0; i < holders.length(); i++) {
                UserAccount holder = new UserAccount();
                holder.readFromJson(holders.getJSONObject(i));
                accounts.add(holder);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return accounts;
    }

    /**
     * The whole list is rewritten as one JSON array, replacing any earlier value of "accountList".
     */
    final void saveAccounts() {
        SharedPreferences.Editor edit = getSharedPreferences("test", MODE_PRIVATE).edit();
        JSONArray jacounts = new JSONArray();
        for (UserAccount account : accounts) {
            JSONObject jsonObject = new JSONObject();
            account.writeToJson(jsonObject);
            jacounts.put(jsonObject);
        }
        edit.putString("accountList", jacounts.toString());
        edit.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_change_account:
                Intent intent = new Intent();
                intent.setClass(this, AddAccountActivity.class);
                // Request code 1, although onActivityResult reloads the list for every request and
                // result code.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading after any return picks up accounts that AddAccountActivity has written to the
        // shared preference.
        accountAdapter.setItems(loadAccounts());
        if (!accounts.isEmpty() || accounts.size() > 0)
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Each call runs the task on a new cached thread pool instead of the default serial executor.
     */
    final AsyncTask createLogoutTask() {
        return new LogoutTask2(this).executeOnExecutor(
                Executors.newCachedThreadPool());
    }


}
