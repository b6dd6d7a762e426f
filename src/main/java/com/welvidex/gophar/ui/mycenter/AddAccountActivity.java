/*
 * Lets the user enter a phone number, password and name, checks them in submit, and appends a new
 * account to the list held in the "test" preferences under "accountList". The list is loaded once
 * in onCreate. On success the full list is written back and the screen finishes, so the calling
 * list screen reloads it. The fields phone, password and name must be set before submit runs,
 * since submit reads them directly.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加帐号
 */
public class AddAccountActivity extends BaseActivity {

    EditText accountEdit, passwordEdit ,nameEdit;
    /**
     * The values that submit validates; they are read here but not assigned in this class.
     */
    String phone, password,name;

    private TextView cancelButton, ensureButton;

    private List<UserAccount> accounts;
    private UserAccount currentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycenter_add_account_activity);

        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        nameEdit=(EditText)findViewById(R.id.et_name);

        nameEdit.setOnEditorActionListener(new AddAccountEditorActionListener(this));

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new AddAccountBackClickListener(this));

        ensureButton = (TextView) findViewById(R.id.tv_ensure);
        ensureButton.setOnClickListener(new AddAccountSaveClickListener(this));

        // The list is loaded here, while accounts is still null, so the non-clearing loader starts
        // from an empty list.
        accounts = loadAccounts();
    }

    /**
     * Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. For example,
     * "13812345678" passes, while "12812345678" and "1381234567" fail.
     */
    private boolean isValidPhone(String phone) {
        return phone != null
                && phone.matches("[1][3456789]\\d{9}");
    }

    /**
     * The checks run in order: all three fields filled, a valid phone number, then a password of 6
     * to 16 characters. Only the first failing check shows a toast.
     */
    final void submit() {
        if (phone.isEmpty() || password.isEmpty()||name.isEmpty()) {
            toastShortInfo("请输入完整的登录数据");
        } else if (!isValidPhone(phone)) {
            toastShortInfo("请输入正确的手机号码");
        } else if (password.length() < 6 || password.length() > 16) {
            toastShortInfo("密码格式错误，请输入正确的密码");
        } else {
            currentAccount = new UserAccount();
            currentAccount.setAccount(phone);
            currentAccount.setPassword(password);
            currentAccount.setName(name);

            // No duplicate check is made, so saving the same phone twice stores two entries.
            accounts.add(currentAccount);
            saveAccounts();
            toastShortInfo("帐号已保存");
            finish();
        }
    }

    /**
     * Unlike the list screen's loader, this one does not clear first. Calling it again on a filled
     * list would append copies of every entry.
     */
    private List<UserAccount> loadAccounts() {
        SharedPreferences sh = getSharedPreferences("test", MODE_PRIVATE);
        if (accounts == null)
            accounts = new ArrayList<>();
        try {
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
}
