/*
 * Shows the logged-in user's profile fields (name, sex, birthday, height, weight, BMI, blood type,
 * marital status, identity number and address) and lets each be edited. Text fields open
 * InformationEditActivity for a result, and the history sections open their own screens. Sex,
 * blood type, marital status and birthday are chosen in dialogs whose choices go to separate
 * listener classes. saveField runs at most one UserArchivesSaveTask at a time behind a progress
 * dialog. The profile comes from the login info; when none is cached, refreshUserInfo starts a
 * UserArchivesLoadTask instead.
 */
package com.welvidex.gophar.ui.health;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.BirthdayDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.mycenter.InformationEditActivity;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class UserArchivesActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleBar;
    private View nameLayout, genderLayout, ageLayout,heightLayout,weightLayout,
            pastHistoryLayout,familyHistoryLayout,allergyLayout,habitLayout,bloodLayout,
            marriageLayout,identityLayout,addressLayout;
    private TextView nameText,genderText,ageText,heightText,weightText,bmiText,bloodText,
            marriedText,identityText,addressText;
    LoadView loadView;
    /**
     * Profile currently shown. Both refreshUserInfo and the edit result replace it, and every edit
     * intent carries it.
     */
    UserProfile userInfo;
    AlertDialog genderDialog,bloodDialog,marriedDialog;
    /**
     * A non-null value blocks starting another load or another save.
     */
    AsyncTask loadTask,saveTask;
    MyProgress progress;
    String pendingText;

    private final int typeOne = 1,typeTwo = 2,typeNine = 9,typeTen = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_user_archives_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("个人档案", new UserArchivesBackListener(this));
        loadView = (LoadView)findViewById(R.id.loadView);

        nameLayout = (View) findViewById(R.id.name_layout);
        ageLayout = (View) findViewById(R.id.age_layout);
        genderLayout = (View) findViewById(R.id.gender_layout);
        heightLayout = (View) findViewById(R.id.height_layout);
        weightLayout = (View) findViewById(R.id.weight_layout);
        bloodLayout = (View) findViewById(R.id.blood_layout);
        marriageLayout = (View) findViewById(R.id.marriage_layout);

        pastHistoryLayout = (View) findViewById(R.id.gwbs_layout);
        familyHistoryLayout = (View) findViewById(R.id.jzbs_layout);
        allergyLayout = (View) findViewById(R.id.gmbs_layout);

        habitLayout = (View)findViewById(R.id.shxg_layout);
        identityLayout = (View)findViewById(R.id.identityCard_layout);
        addressLayout = (View)findViewById(R.id.address_layout);


        heightText = (TextView) findViewById(R.id.txt_height);
        weightText = (TextView) findViewById(R.id.txt_weight);
        bmiText = (TextView)findViewById(R.id.txtBmi);

        genderText = (TextView) findViewById(R.id.txt_gender);
        ageText = (TextView) findViewById(R.id.txt_age);
        nameText = (TextView) findViewById(R.id.name_txt);
        bloodText = (TextView)findViewById(R.id.txtBlood);
        marriedText = (TextView)findViewById(R.id.txtMarried);
        identityText = (TextView)findViewById(R.id.txtIdentity);
        addressText = (TextView)findViewById(R.id.txtAddr);


        // The load view starts hidden.
        loadView.setVisibility(View.GONE);
        loadView.addOnBtnClickListener(new UserArchivesRetryListener(this));

        nameLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        bloodLayout.setOnClickListener(this);
        marriageLayout.setOnClickListener(this);

        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        pastHistoryLayout.setOnClickListener(this);
        familyHistoryLayout.setOnClickListener(this);
        allergyLayout.setOnClickListener(this);
        habitLayout.setOnClickListener(this);
        identityLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        refreshUserInfo();
    }

    final void refreshUserInfo(){
        // Reads the profile cached in the login info on every call. When none is cached, the
        // fields keep their current text and a load is started.
        userInfo = getLoginInfo().getUserInfo();
        if(userInfo != null){
            nameText.setText(TextUtils.isEmpty(userInfo.getUserName()) ? "未填写" : userInfo.getUserName());
            // getSex() must not be null here. Values other than W and M show as not set.
            if (userInfo.getSex().equals("W")){
                genderText.setText("女");
            }else if (userInfo.getSex().equals("M")){
                genderText.setText("男");
            }else {
                genderText.setText("未设置");
            }
            // Only the text before the first space is shown; for example, "1990-05-17 00:00:00"
            // shows as 1990-05-17.
            ageText.setText(TextUtils.isEmpty(userInfo.getBirthday()) ? "未设置" : userInfo.getBirthday().split(" ")[0]);
            heightText.setText(userInfo.getHeight()+"cm");
            weightText.setText(userInfo.getWeight()+"kg");
            bloodText.setText(userInfo.getBloodTypeLabel());
            marriedText.setText(userInfo.getMarriedLabel());
            identityText.setText(userInfo.getIdentityCard());
            addressText.setText(userInfo.getAddr());
            // Weight is passed first and height second, in the order describeBmi expects.
            bmiText.setText(describeBmi(userInfo.getWeight(),userInfo.getHeight()));

        } else {
            loadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // One edit intent carrying the current profile is built for every click, but only the
        // text-field branches use it. Each of those sets its own type code and uses request code
        // 1001, which onActivityResult checks.
        Intent intent = new Intent(this, InformationEditActivity.class);
        intent.putExtra("USER_INFO", userInfo);
        switch (v.getId()) {
            case R.id.name_layout:
                intent.putExtra("type", 8);
                startActivityForResult(intent,1001);
                break;
            case R.id.gender_layout:
                showGenderDialog();
                break;
            case R.id.age_layout:
                showBirthdayPicker();
                break;
            case R.id.gwbs_layout:
                Intent i = new Intent(this, MedicalHistoryActivity.class);
                i.putExtra("type",0);
                startActivity(i);
                break;
            case R.id.jzbs_layout:
                startActivity(new Intent(this, FamilyMedicalHistoryActivity.class));
                break;
            case R.id.gmbs_layout:
                startActivity(new Intent(this, AllergyHistoryActivity.class));
                break;
            case R.id.shxg_layout:
                startActivity(new Intent(this, HabitActivity.class));
                break;
            case R.id.blood_layout:
                showBloodDialog();
                break;
            case R.id.marriage_layout:
                showMarriedDialog();
                break;
            case R.id.identityCard_layout:
                intent.putExtra("type", 11);
                startActivityForResult(intent,1001);
                break;
            case R.id.address_layout:
                intent.putExtra("type", 12);
                startActivityForResult(intent,1001);
                break;
            case R.id.weight_layout:
                intent.putExtra("type", 4);
                startActivityForResult(intent,1001);
                break;
            case R.id.height_layout:
                intent.putExtra("type", 3);
                startActivityForResult(intent,1001);
                break;
        }
    }

    /**
     * Shared listener for every birthday dialog, created together with the activity.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new UserArchivesDateSetListener(this);

    private void showBirthdayPicker() {
        BirthdayDialog dialog;
        try {
            // The date picker's months are zero-based, so the stored month is reduced by one. For
            // example, "1990-05-17" opens at year 1990, month 4, day 17.
            dialog = new BirthdayDialog(this, dateSetListener, parseBirthPart(0),
                parseBirthPart(1) - 1, parseBirthPart(2));
        } catch (Exception e) {
            // Any failure, such as a missing birthday or a part that is not a number, opens the
            // picker at 1 January 2000.
            dialog = new BirthdayDialog(this, dateSetListener, 2000, 0, 1);
        }
        dialog.show();
    }

    private int parseBirthPart(int part) {
        // Takes the text before the first space, splits it on '-', and parses part 0, 1 or 2. A
        // null birthday or a missing part throws, and showBirthdayPicker catches that.
        return Integer.parseInt(userInfo.getBirthday().split(" ")[0].split("-")[part]);
    }

    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.information_activity_gender_dialog, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // The second child is preselected for W and the first for M; any other value leaves both
        // unchecked.
        if (userInfo.getSex().equals("W")){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(1);
            radioButton.setChecked(true);
        }else if (userInfo.getSex().equals("M")){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new UserArchivesGenderListener(this));
        builder.setView(view);
        genderDialog = builder.create();
        genderDialog.show();
    }

    private void showMarriedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.information_married_dialog, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Marital value 1 checks the first button and 2 checks the second; any other value leaves
        // none checked.
        if (userInfo.getMarried() == 1){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }else if (userInfo.getMarried() == 2){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(1);
            radioButton.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new UserArchivesMaritalListener(this));
        builder.setView(view);
        marriedDialog = builder.create();
        marriedDialog.show();
    }

    /**
     * Checks the child whose position in ids matches id and unchecks all others. The group must
     * have at least seven RadioButton children, in the same order as ids.
     */
    private void checkRadio(int id, RadioGroup radioGroup){
        int[] ids = new int[]{R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4,
                R.id.radio_5, R.id.radio_6,R.id.radio_99};
        for(int i=0; i< ids.length; i++){
            RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);
            if(id == ids[i]){
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    private void showBloodDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.information_blood_type_dialog, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Blood type codes 1 to 6 and 99 select the matching radio id. Any other code leaves the
        // layout's own checked state.
        switch (userInfo.getBloodType()){
            case 1:
                checkRadio(R.id.radio_1, radioGroup);
                break;
            case 2:
                checkRadio(R.id.radio_2, radioGroup);
                break;
            case 3:
                checkRadio(R.id.radio_3, radioGroup);
                break;
            case 4:
                checkRadio(R.id.radio_4, radioGroup);
                break;
            case 5:
                checkRadio(R.id.radio_5, radioGroup);
                break;
            case 6:
                checkRadio(R.id.radio_6, radioGroup);
                break;
            case 99:
                checkRadio(R.id.radio_99, radioGroup);
                break;
        }
        radioGroup.setOnCheckedChangeListener(new UserArchivesOptionListener(this));
        builder.setView(view);
        bloodDialog = builder.create();
        bloodDialog.show();
    }

    /**
     * Only one save runs at a time; while saveTask is set, further calls are dropped without a
     * message.
     */
    void saveField(int type, String value){
        if(saveTask == null){
            progress = new MyProgress(this, new UserArchivesCancelListener(this));
            progress.showDialog("保存中");
            saveTask = startSave(type,value);
        }
    }

    private AsyncTask<Void, Void, Void> startSave(int type, String value) {
        // A new cached thread pool is created for each save.
        return new UserArchivesSaveTask(this, type, value).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void loadUserInfo(){
        // A load already in flight is not started again.
        if(loadTask == null){
            loadTask = startLoad();
        }
    }

    private AsyncTask startLoad(){
        return new UserArchivesLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returns the profile under the same key it was sent with, and
        // refreshUserInfo then redraws the fields.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            userInfo = (UserProfile)data.getSerializableExtra("USER_INFO");
            refreshUserInfo();
        }

    }


    /**
     * Takes weight in kg and height in cm and computes BMI = kg / (cm * cm / 10000). The double
     * cast keeps the division from truncating: with ints, 30625 / 10000 would give 3. Example: 70
     * kg and 175 cm give 70 / 3.0625 = 22.857, shown as "22.9" with the normal label. A zero in
     * either value returns a prompt to set both.
     */
    private String describeBmi(int tz, int hg) {
        String retStr = null;
        if(tz != 0 && hg != 0) {
            double bmi = tz / ((double) hg * hg / 10000);
            // The bands are below 18.5, 18.5 to 24, 24 to 28, 28 to 30, 30 to 40, and 40 or more;
            // each includes its lower bound.
            if (bmi < 18.5) {
                retStr = String.format("%.1f", bmi) + " 偏瘦";
            } else if (bmi >= 18.5 && bmi < 24) {
                retStr = String.format("%.1f", bmi) + " 正常";
            } else if (bmi >= 24 && bmi < 28) {
                retStr = String.format("%.1f", bmi) + " 偏胖";
            } else if (bmi >= 28 && bmi < 30) {
                retStr = String.format("%.1f", bmi) + " 肥胖";
            } else if (bmi >= 30 && bmi < 40) {
                retStr = String.format("%.1f", bmi) + " 重度肥胖";
            } else if (bmi >= 40) {
                retStr = String.format("%.1f", bmi) + " 极重度肥胖";
            }
        } else {
            retStr = "请设置正确的身高、体重";
        }
        return retStr;
    }

    @Override
    public void onDestroy() {
        // A pending profile load is cancelled and cleared before the activity is torn down.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
