/*
 * Shows four tabbed order lists (video, appointment, text and drug consult) as fragments that
 * share one container, and only one is visible at a time. onCreate reuses fragments the
 * FragmentManager restored, finding them by class-name tag, and creates the rest. After a restore
 * it hides them all through hideRestored, then opens the video tab. Row clicks map to tab indices
 * in onClick. switchTab enables the selected label and underline, disables the others and calls
 * showFragment. showFragment hides the fragment in currentFragment and then shows or adds the
 * chosen one, so currentFragment always names the visible fragment.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.payconsult.ApptConsultFragment;
import com.welvidex.gophar.ui.payconsult.DrugConsultFragment;
import com.welvidex.gophar.ui.payconsult.TextConsultFragment;
import com.welvidex.gophar.ui.payconsult.VideoConsultFragment;
import com.welvidex.zunyiyun.R;

public class OrderActivity2 extends BaseActivity implements View.OnClickListener{
    private TitleView titleBar;

    private DrugConsultFragment drugFragment;
    private TextConsultFragment textFragment;
    private VideoConsultFragment videoFragment;
    private ApptConsultFragment apptFragment;

    /**
     * Null until the first showFragment call, so the first tab shown has nothing to hide.
     */
    private Fragment currentFragment;//当前fragment
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_2_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage("我的订单", new OrderActivity2TitleListener(this));
        fragmentManager = getFragmentManager();
        findViewById(R.id.videoLL).setOnClickListener(this);
        findViewById(R.id.apptLL).setOnClickListener(this);
        findViewById(R.id.textLL).setOnClickListener(this);
        findViewById(R.id.drugLL).setOnClickListener(this);
        // Looked up by the same class-name tag that showFragment uses when adding, so a restored
        // instance is reused instead of a duplicate being added to the container.
        drugFragment = (DrugConsultFragment) fragmentManager.findFragmentByTag(DrugConsultFragment.class.getName());
        if (drugFragment == null) drugFragment = new DrugConsultFragment();
        textFragment = (TextConsultFragment) fragmentManager.findFragmentByTag(TextConsultFragment.class.getName());
        if (textFragment == null) textFragment = new TextConsultFragment();
        videoFragment = (VideoConsultFragment) fragmentManager.findFragmentByTag(VideoConsultFragment.class.getName());
        if (videoFragment == null) videoFragment = new VideoConsultFragment();
        apptFragment = (ApptConsultFragment) fragmentManager.findFragmentByTag(ApptConsultFragment.class.getName());
        if (apptFragment == null) apptFragment = new ApptConsultFragment();
        // Restored fragments keep their old visibility while currentFragment starts as null, so
        // they are hidden before a tab is chosen.
        if (savedInstanceState != null) {
            hideRestored(drugFragment, textFragment, videoFragment, apptFragment);
        }

        // The video tab is opened on every creation, including after a restore, whatever tab was
        // open before.
        switchTab(0);
    }

    /**
     * Index 0 is video, 1 is appointment, 2 is text and 3 is drug; other values do nothing. Each
     * case enables exactly one label/underline pair out of four and disables the other three.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                findViewById(R.id.txtVideo).setEnabled(true);
                findViewById(R.id.lineView1).setEnabled(true);
                findViewById(R.id.txtAppt).setEnabled(false);
                findViewById(R.id.lineView2).setEnabled(false);
                findViewById(R.id.txtText).setEnabled(false);
                findViewById(R.id.lineView3).setEnabled(false);
                findViewById(R.id.txtDrug).setEnabled(false);
                findViewById(R.id.lineView4).setEnabled(false);
                showFragment(videoFragment);
                break;
            case 1:
                findViewById(R.id.txtVideo).setEnabled(false);
                findViewById(R.id.lineView1).setEnabled(false);
                findViewById(R.id.txtAppt).setEnabled(true);
                findViewById(R.id.lineView2).setEnabled(true);
                findViewById(R.id.txtText).setEnabled(false);
                findViewById(R.id.lineView3).setEnabled(false);
                findViewById(R.id.txtDrug).setEnabled(false);
                findViewById(R.id.lineView4).setEnabled(false);
                showFragment(apptFragment);
                break;
            case 2:
                findViewById(R.id.txtVideo).setEnabled(false);
                findViewById(R.id.lineView1).setEnabled(false);
                findViewById(R.id.txtAppt).setEnabled(false);
                findViewById(R.id.lineView2).setEnabled(false);
                findViewById(R.id.txtText).setEnabled(true);
                findViewById(R.id.lineView3).setEnabled(true);
                findViewById(R.id.txtDrug).setEnabled(false);
                findViewById(R.id.lineView4).setEnabled(false);
                showFragment(textFragment);
                break;
            case 3:
                findViewById(R.id.txtVideo).setEnabled(false);
                findViewById(R.id.lineView1).setEnabled(false);
                findViewById(R.id.txtAppt).setEnabled(false);
                findViewById(R.id.lineView2).setEnabled(false);
                findViewById(R.id.txtText).setEnabled(false);
                findViewById(R.id.lineView3).setEnabled(false);
                findViewById(R.id.txtDrug).setEnabled(true);
                findViewById(R.id.lineView4).setEnabled(true);
                showFragment(drugFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The row order differs from the index order: the drug row maps to 3 and the video row to
        // 0.
        switch (v.getId()) {
            case R.id.drugLL:
                switchTab(3);
                break;
            case R.id.videoLL:
                switchTab(0);
                break;
            case R.id.apptLL:
                switchTab(1);
                break;
            case R.id.textLL:
                switchTab(2);
                break;
            default:
                break;
        }

    }

    /**
     * Hides every passed fragment that is currently added; fragments not yet added are skipped.
     * All hides go in a single transaction.
     */
    private void hideRestored(Fragment... fragments) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            if (f.isAdded()) {
                ft.hide(f);
            }
        }
        // Does not throw if state was already saved, but the hides may then be lost.
        ft.commitAllowingStateLoss();
    }

    /**
     * For example, from video to text the first time it hides video and adds text; switching back
     * hides text and shows video without re-adding it. Choosing the current fragment again commits
     * nothing.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft= fragmentManager.beginTransaction();
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // The class-name tag is what onCreate looks up after the activity is recreated.
                ft.add(R.id.container, fragment, fragment.getClass().getName());
            } else {
                ft.show(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }


}
