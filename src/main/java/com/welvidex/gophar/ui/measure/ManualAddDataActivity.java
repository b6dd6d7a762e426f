/*
 * Hosts a blood sugar entry fragment and a blood pressure entry fragment in one container and
 * switches between them with two tab-like text views. Each fragment is looked up by its simple
 * class name before a new one is created, so instances restored by the FragmentManager are reused
 * instead of duplicated. switchFragment hides the current fragment and adds or shows the target.
 * The title bar's back and save actions go to BackClickListener and SaveClickListener, each built
 * with this activity.
 */
package com.welvidex.gophar.ui.measure;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class ManualAddDataActivity extends BaseActivity implements View.OnClickListener{
    private TitleView titleBar;
    private TextView bloodSugarText, bloodPressureText;
    private FragmentManager fragmentManager;
    BloodSugarFragment bloodSugarFragment;
    BloodPressureFragment bloodPressureFragment;
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_manual_add_data_activity);
        bindViews();
        setupViews();
    }

    private void bindViews() {
        bloodSugarText = (TextView) findViewById(R.id.tv_left_blood_sugar);
        bloodPressureText = (TextView) findViewById(R.id.tv_right_blood_pressure);
        titleBar = (TitleView) findViewById(R.id.title_bar);
    }

    /**
     * 左边"血糖"
     * 右边"血压"
     */
    private void setupViews() {
        bloodSugarText.setOnClickListener(this);
        bloodPressureText.setOnClickListener(this);
        fragmentManager = getFragmentManager();
        // The tag is the simple class name, the same tag switchFragment uses when adding, so a
        // recreated activity finds its restored fragments.
        bloodSugarFragment = (BloodSugarFragment) fragmentManager.findFragmentByTag(BloodSugarFragment.class.getSimpleName());
        if (bloodSugarFragment == null) {
            bloodSugarFragment = new BloodSugarFragment();
        }
        bloodPressureFragment = (BloodPressureFragment) fragmentManager.findFragmentByTag(BloodPressureFragment.class.getSimpleName());
        if (bloodPressureFragment == null) {
            bloodPressureFragment = new BloodPressureFragment();
        } else {
            // A restored pressure fragment becomes current so that the following switchFragment
            // call hides it. The sugar tab is always shown first.
            currentFragment = bloodPressureFragment;
        }
        // Only the sugar tab is styled as selected here; the pressure tab keeps its layout styling
        // until the first click.
        switchFragment(bloodSugarFragment);
        bloodSugarText.setSelected(true);
        bloodSugarText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
        titleBar.setTitleWithTexts("手动记录测量数据","保存",new BackClickListener(this),new SaveClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left_blood_sugar:
                switchFragment(bloodSugarFragment);
                bloodSugarText.setSelected(true);
                bloodSugarText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                bloodPressureText.setSelected(false);
                bloodPressureText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                break;
            case R.id.tv_right_blood_pressure:
                switchFragment(bloodPressureFragment);
                bloodSugarText.setSelected(false);
                bloodSugarText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                bloodPressureText.setSelected(true);
                bloodPressureText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                break;
        }
    }

    /**
     * Hides whatever fragment is current, even when it is the target; the same transaction then
     * shows the target again, so it stays visible.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (targetFragment != currentFragment) {
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = targetFragment;
        // A fragment is added with its class-name tag on first use and only shown afterwards,
        // which keeps one instance of each in the container.
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.container_manual_add_data, targetFragment, targetFragment.getClass().getSimpleName());
        } else {
            transaction.show(targetFragment);
        }
        //允许状态丢失的提交，状态已保存时也不会抛出异常
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
