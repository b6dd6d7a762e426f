/*
 * Shows three tabbed lists (doctor, hospital and store tabs) as fragments that share one
 * container, and only one of them is visible at a time. onCreate reuses any fragments the
 * FragmentManager restored, finding them by class-name tag, and creates new ones for the rest. It
 * hides the restored ones and then opens the doctor tab. Row clicks go through onClick to
 * switchTab, which marks the selected label and underline as enabled and calls showFragment.
 * showFragment hides the fragment in currentFragment and then shows or adds the chosen one.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class MyFocusActivity extends BaseActivity implements View.OnClickListener{
    private TitleView titleBar;

    private FocusDrugStoreFragment storeFragment;
    private HospitalAttentionFragment hospitalFragment;
    private FocusDoctorFragment docFragment;

    /**
     * Null until the first showFragment call, so the first switch has nothing to hide.
     */
    private Fragment currentFragment;//当前fragment
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_focus_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("我的关注", new MyFocusBackListener(this));
        fragmentManager = getFragmentManager();
        findViewById(R.id.focusDocLL).setOnClickListener(this);
        findViewById(R.id.focusHospitalLL).setOnClickListener(this);
        findViewById(R.id.focusStoreLL).setOnClickListener(this);
        // The tag must match the one showFragment adds with, the class name. After recreation the
        // manager reattaches the old instances, and reusing them keeps a second copy from being
        // added to the container.
        storeFragment = (FocusDrugStoreFragment) fragmentManager.findFragmentByTag(FocusDrugStoreFragment.class.getName());
        if (storeFragment == null) storeFragment = new FocusDrugStoreFragment();
        hospitalFragment = (HospitalAttentionFragment) fragmentManager.findFragmentByTag(HospitalAttentionFragment.class.getName());
        if (hospitalFragment == null) hospitalFragment = new HospitalAttentionFragment();
        docFragment = (FocusDoctorFragment) fragmentManager.findFragmentByTag(FocusDoctorFragment.class.getName());
        if (docFragment == null) docFragment = new FocusDoctorFragment();
        // Restored fragments come back with their old visibility while currentFragment starts as
        // null. Hiding every added one here means only the fragment picked by switchTab(0) ends up
        // visible.
        if (savedInstanceState != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : new Fragment[]{storeFragment, hospitalFragment, docFragment}) {
                if (f.isAdded()) {
                    ft.hide(f);
                }
            }
            // Unlike commit(), this does not throw if the activity state was already saved; the
            // change may simply be lost in that case.
            ft.commitAllowingStateLoss();
        }
        // The doctor tab is opened on every creation, including after a restore, whatever tab was
        // selected before.
        switchTab(0);
    }

    /**
     * Index 0 is doctor, 1 is hospital and 2 is store; any other index changes nothing. Each case
     * enables exactly one label/underline pair and disables the other two.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                findViewById(R.id.txtDoc).setEnabled(true);
                findViewById(R.id.lineView1).setEnabled(true);
                findViewById(R.id.txtHospital).setEnabled(false);
                findViewById(R.id.lineView2).setEnabled(false);
                findViewById(R.id.txtStore).setEnabled(false);
                findViewById(R.id.lineView3).setEnabled(false);
                showFragment(docFragment);
                break;
            case 1:
                findViewById(R.id.txtDoc).setEnabled(false);
                findViewById(R.id.lineView1).setEnabled(false);
                findViewById(R.id.txtHospital).setEnabled(true);
                findViewById(R.id.lineView2).setEnabled(true);
                findViewById(R.id.txtStore).setEnabled(false);
                findViewById(R.id.lineView3).setEnabled(false);
                showFragment(hospitalFragment);
                break;
            case 2:
                findViewById(R.id.txtDoc).setEnabled(false);
                findViewById(R.id.lineView1).setEnabled(false);
                findViewById(R.id.txtHospital).setEnabled(false);
                findViewById(R.id.lineView2).setEnabled(false);
                findViewById(R.id.txtStore).setEnabled(true);
                findViewById(R.id.lineView3).setEnabled(true);
                showFragment(storeFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focusDocLL:
                switchTab(0);
                break;
            case R.id.focusHospitalLL:
                switchTab(1);
                break;
            case R.id.focusStoreLL:
                switchTab(2);
                break;
            default:
                break;
        }

    }

    /**
     * For example, going from doctor to hospital the first time hides doctor and adds hospital;
     * going back hides hospital and shows doctor again without re-adding it. If the fragment is
     * already current, the begun transaction is never committed and nothing changes.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft= fragmentManager.beginTransaction();
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // The class-name tag lets onCreate find this instance again after the activity is
                // recreated.
                ft.add(R.id.container, fragment, fragment.getClass().getName());
            } else {
                ft.show(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }


}
