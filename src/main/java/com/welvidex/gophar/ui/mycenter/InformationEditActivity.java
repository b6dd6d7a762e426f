/*
 * Edits one profile field chosen by the int extra "type" and applies it to the UserProfile passed
 * as "USER_INFO". onCreate shows the gender radio group for 1, a birthday text that opens a date
 * picker for 2, and the text input otherwise, numeric for 3 and 4. onRightClick reads currentValue
 * from the widget in use, checks it, writes it into userInfo and starts SaveInfoTask behind a
 * cancellable dialog. saveLocalUserInfo writes a profile to the login info and saves its prefs.
 * The title array is indexed by type, so type must be 0 to 12.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 修改个人资料的一项：1性别 2生日 3身高 4体重 5昵称 8姓名 11身份证 12地址
 */
public class InformationEditActivity extends BaseActivity implements TitleView.OnLeftClickListener,
        TitleView.OnRightClickListener {

    int editType;
    String currentValue;
    UserProfile userInfo;
    AsyncTask saveTask;
    MyProgress progressDialog;
    private EditText valueInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_information_edit_activity);
        editType = getIntent().getIntExtra("type", 0);
        userInfo = (UserProfile) getIntent().getSerializableExtra("USER_INFO");
        // Slots 6, 7, 9 and 10 are blank; e.g. type 11 gives 身份证号.
        String[] titles = {"", "性别", "出生日期", "身高(cm)", "体重(kg)", "昵称", "", "", "姓名", "", "", "身份证号", "地址"};
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithTexts(titles[editType], "保存", this, this);
        valueInput = (EditText) findViewById(R.id.edit_value);
        RadioGroup sexGroup = (RadioGroup) findViewById(R.id.radio_group);
        TextView ageText = (TextView) findViewById(R.id.edit_age);
        valueInput.setVisibility(editType == 1 || editType == 2 ? View.GONE : View.VISIBLE);
        sexGroup.setVisibility(editType == 1 ? View.VISIBLE : View.GONE);
        ageText.setVisibility(editType == 2 ? View.VISIBLE : View.GONE);
        if (editType == 1) {
            // Any sex other than "W" starts as "M", so saving without a change stores "M". Later
            // changes go through GenderCheckListener.
            currentValue = "W".equals(userInfo.getSex()) ? "W" : "M";
            sexGroup.check("W".equals(currentValue) ? R.id.radioFemale : R.id.radioMale);
            sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
        } else if (editType == 2) {
            // Only the date part before the first space is shown.
            ageText.setText(TextUtils.isEmpty(userInfo.getBirthday()) ? "" : userInfo.getBirthday().split(" ")[0]);
            ageText.setOnClickListener(new ShowDatePickerListener(this));
        } else {
            if (editType == 3 || editType == 4) {
                valueInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            }
            // Type 12 and any type not listed fall through to the address.
            valueInput.setText(editType == 3 ? userInfo.getHeight() + "" : editType == 4 ? userInfo.getWeight() + ""
                    : editType == 5 ? userInfo.getNickName() : editType == 8 ? userInfo.getUserName()
                    : editType == 11 ? userInfo.getIdentityCard() : userInfo.getAddr());
        }
    }

    /**
     * Sets the text of a view by id, for use from the listener classes.
     */
    final void setFieldText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Defaults to 1980-01-01 unless the field has exactly three dash-separated parts. The
        // picker's month is zero-based, so "1990-05-01" opens at 1990, month 4, day 1. A
        // non-numeric part makes parseInt throw.
        int[] date = {1980, 1, 1};
        String[] parts = ((TextView) findViewById(R.id.edit_age)).getText().toString().split("-");
        for (int i = 0; parts.length == 3 && i < 3; i++) {
            date[i] = Integer.parseInt(parts[i]);
        }
        return new DatePickerDialog(this, new BirthdaySetListener(this), date[0], date[1] - 1, date[2]);
    }

    final void saveLocalUserInfo(UserProfile profile) {
        getLoginInfo().setUserInfo(profile);
        // The profile is stored on the login info first, then persisted by savePrefs.
        getLoginInfo().savePrefs();
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // For gender, currentValue already holds the radio choice, so it is not reread.
        if (editType == 2) {
            currentValue = ((TextView) findViewById(R.id.edit_age)).getText().toString();
        } else if (editType != 1) {
            currentValue = valueInput.getText().toString().trim();
        }
        // Empty input is rejected for every type; height and weight must be digits only, e.g.
        // "170" passes but "17.5" is rejected.
        if (TextUtils.isEmpty(currentValue) || ((editType == 3 || editType == 4) && !TextUtils.isDigitsOnly(currentValue))) {
            toastShortInfo("请输入正确的内容");
            return;
        }
        // A type with no case, such as 0, leaves userInfo unchanged but still goes on to save.
        switch (editType) {
            case 1: userInfo.setSex(currentValue); break;
            case 2: userInfo.setBirthday(currentValue); break;
            case 3: userInfo.setHeight(Integer.parseInt(currentValue)); break;
            case 4: userInfo.setWeight(Integer.parseInt(currentValue)); break;
            case 5: userInfo.setNickName(currentValue); break;
            case 8: userInfo.setUserName(currentValue); break;
            case 11: userInfo.setIdentityCard(currentValue); break;
            case 12: userInfo.setAddr(currentValue); break;
        }
        // While saveTask is non-null the change is applied to userInfo, but no new save starts.
        if (saveTask == null) {
            progressDialog = new MyProgress(this, new SaveCancelListener(this));
            progressDialog.showDialog("保存中");
            saveTask = new SaveInfoTask(this).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }
}
