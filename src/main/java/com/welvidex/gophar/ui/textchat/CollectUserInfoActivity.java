/*
 * Edits the patient's name, age and gender for a consultation and returns them to the caller.
 * Starting values come from the "user_name", "user_age" and "user_gender" extras, or from the
 * logged-in profile when all three are empty or zero. Age is chosen in AgeSelectActivity under
 * request code 11111, and gender through the radio group. The title bar's right button checks the
 * input and sends the three values back under the same keys. Gender is coded 0 for unset, and 1 or
 * 2 for the first or second radio button.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class CollectUserInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        TitleView.OnLeftClickListener, TitleView.OnRightClickListener {
    private EditText nameEdit;
    private TextView ageText;
    private RadioGroup genderGroup;
    private TitleView titleView;
    private String userName;
    private int age;
    private int gender;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_by_text_collect_userinfo_activity);
        nameEdit= (EditText)findViewById(R.id.edit_name);
        ageText= (TextView)findViewById(R.id.txt_age);
        genderGroup= (RadioGroup) findViewById(R.id.radio_group);
        titleView=(TitleView)findViewById(R.id.title_bar);

        userName= getIntent().getStringExtra("user_name");
        // Missing age or gender extras read as 0, which together with an empty name triggers the
        // profile fallback below.
        age= getIntent().getIntExtra("user_age", 0);
        gender= getIntent().getIntExtra("user_gender", 0);

        titleView.setTitleWithImages("问诊人", R.drawable.bg_btn_comfirm, this, this);
        genderGroup.setOnCheckedChangeListener(this);

        // nothing passed in: fall back to the logged-in user's profile
        if (TextUtils.isEmpty(userName) && age == 0 && gender == 0){
            UserProfile profile = getLoginInfo().getUserInfo();
            userName = profile.getUserName();
            age = profile.getAge();
            String availGender = profile.getSex();
            // Profile sex "M" maps to 1 and "W" to 2. Anything else maps to 0, which onRightClick
            // later rejects.
            if (availGender.equals("M")){
                gender = 1;
            }else if (availGender.equals("W")){
                gender = 2;
            }else {
                gender = 0;
            }
        }


        nameEdit.setText(userName==null? "":userName);
        // A negative age shows the not-set text. Any other age gets the years suffix, so 35 shows
        // as "35岁" and 0 shows as "0岁".
        ageText.setText(age < 0 ? "未设置" : age + "岁");
        // Radio child 0 stands for gender 1 and child 1 for gender 2. Gender 0 leaves both
        // unchecked.
        if (gender == 2){
            RadioButton radioButton = (RadioButton) genderGroup.getChildAt(1);
            radioButton.setChecked(true);
        }else if (gender == 1){
            RadioButton radioButton = (RadioButton) genderGroup.getChildAt(0);
            radioButton.setChecked(true);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves gender as it was.
        if (checkedId == R.id.radio_1){
            gender = 1;
        }else if (checkedId == R.id.radio_2){
            gender = 2;
        }
    }



    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // Checks run in order and only the first failure is reported. The name is trimmed before
        // its length is compared with 20.
        if (nameEdit.getText().toString().trim().length() > 20) {
            nameEdit.setError("称呼的长度为2~20个字符");
        } else if (gender == 0) {
            toastShortInfo("请设置性别");
        } else if (this.age < 0) {
            toastShortInfo("请设置年龄");
        } else {
            setResult(RESULT_OK, new Intent().putExtra("user_name", nameEdit.getText().toString().trim())
                    .putExtra("user_age", age).putExtra("user_gender", gender));
            finish();
        }
    }

    public void onSelAgeClick(View v) {
        Intent intent = new Intent(this, AgeSelectActivity.class);
        // An age of -1 opens the picker at 0, and every other value is passed unchanged.
        intent.putExtra("number_picker_value", age == -1 ? 0 : age);
        startActivityForResult(intent, 11111);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker keeps the previous age. Any accepted value comes from the 0–100
        // picker, so age is no longer negative afterwards.
        if (requestCode == 11111 && RESULT_OK == resultCode) {
            age = data.getIntExtra("number_picker_value", 0);
            this.ageText.setText(age + "岁");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSoftKeys();
    }
}
