/*
 * Builds the About screen: it binds the menu rows, routes each tap in onClick to the matching
 * screen or to the update service, and shows the version together with the channel code. Setup
 * runs only when isInitialized() holds; otherwise the layout is never set and the views stay null.
 * A hidden gesture, quick taps on the logo tracked by logoClick's counter and timestamp, opens
 * NetConfigActivity. The partner row wraps the partner URL in an Advertisement so that AdsActivity
 * can show it as a page. The promotion row is gated on the login state.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.service.UpdateService;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.main.AdsActivity;
import com.welvidex.gophar.util.Placeholder;
import com.welvidex.model.Advertisement;
import com.welvidex.zunyiyun.R;

import java.util.Calendar;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


    private TextView appNameView;
    private TextView versionView;
    private TextView userAgreementView;
    private TextView guideView;       // 使用指南
    private TextView updateView;      // 版本更新
    private TextView contactView;     // 联系我们、
    private TextView focusView;       // 关注、
    private TextView testView;       // 测试
    private TextView partnerView;       //业务合作
    private TextView promotionView;     //推广活动

    private TitleView titleBar;

    private Placeholder clientState = new Placeholder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-pass do/while lets "break" skip all view setup when the activity is not
        // initialized, without an early return.
        do {
            if (!isInitialized())
                break;
            setContentView(R.layout.mycenter_about_activity);

            versionView = (TextView) findViewById(R.id.txtVersion);
            userAgreementView = (TextView) findViewById(R.id.txtUserAgreement);

            guideView = (TextView) findViewById(R.id.txt_guide);
            updateView = (TextView) findViewById(R.id.txt_update);
            contactView = (TextView) findViewById(R.id.txt_contact);
            focusView = (TextView) findViewById(R.id.txt_focus);
            partnerView = (TextView) findViewById(R.id.partner);
            promotionView = (TextView) findViewById(R.id.txtPromotion);
            testView = (TextView) findViewById(R.id.txtTest);
            appNameView = (TextView) findViewById(R.id.txtAppName);

            titleBar = (TitleView) findViewById(R.id.title_bar);
            // The title bar's left image gets its own back listener, separate from the home-item
            // handling in onOptionsItemSelected.
            titleBar.setTitleWithLeftImage(getString(R.string.title_activity_about), new AboutBackListener(this));


            guideView.setOnClickListener(this);
            userAgreementView.setOnClickListener(this);
            updateView.setOnClickListener(this);
            contactView.setOnClickListener(this);
            focusView.setOnClickListener(this);
            testView.setOnClickListener(this);
            partnerView.setOnClickListener(this);
            promotionView.setOnClickListener(this);

            // The app-name line is shown or removed from the layout according to the client
            // configuration, using GONE so it takes no space.
            if (getAppClient().isShowAppName()) {
                appNameView.setVisibility(View.VISIBLE);
            } else {
                appNameView.setVisibility(View.GONE);
            }

            // The test row is always set GONE here, so its click branch can fire only if something
            // makes it visible again.
            testView.setVisibility(View.GONE);
            // Html.fromHtml turns the <u> tag into an underline span, so the agreement text looks
            // like a link.
            userAgreementView.setText(Html.fromHtml("<u>用户协议</u>"));

            //设置版本号与渠道号
            versionView.setText("版本:2.11.14.0401 -" + getChannelCode());
        } while (false);
    }


    /**
     * The tap counter and the time of the tap that opened the current burst, read by logoClick.
     */
    private int logoClickCount = 0;
    private long lastLogoClickTime = 0;

    /**
     * Example: a tap at t=1000 after a long pause resets the count to 0 and the window start to
     * 1000. Taps at 1200, 1400 and 1500 raise the count to 1, 2 and 3, and the third of them opens
     * NetConfigActivity. So four taps within 600 ms of the first one are needed.
     */
    public void logoClick(View view) {
        logoClickCount++;
        long curTime = SystemClock.uptimeMillis();
        // The window start moves only on a reset, so the 600 ms is measured from the first tap of
        // a burst, not from the previous tap.
        if (curTime - lastLogoClickTime > 600) {
            logoClickCount = 0;
            lastLogoClickTime = curTime;
            return;
        }
        // The count goes back to 0 after launching, so a fourth counted tap inside the same window
        // does not reopen the screen.
        if (logoClickCount == 3) {
            Intent intent = new Intent();
            intent.setClass(this, NetConfigActivity.class);
            startActivity(intent);
            logoClickCount = 0;
        }
    }

    /**
     * The wall-clock time, in ms, of the last update request made from this screen.
     */
    private long lastUpdateTime = 0;

    /**
     * The "isShow" extra passes the caller's flag to UpdateService. The only caller here, the
     * update row, passes true.
     */
    private void startUpdateService(boolean isShow) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("isShow", isShow);
        startService(intent);
        lastUpdateTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_guide:
                Intent intent;
                //使用指南
                intent = new Intent(this, IndexActivity.class);
                intent.putExtra("about_guide", true);
                startActivity(intent);
                break;
            case R.id.txtUserAgreement:
                intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_update:
                //版本更新
                startUpdateService(true);
                break;
            case R.id.txt_contact:
                //联系我们
                intent = new Intent(this, ContactInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_focus:
                //关注我们
                intent = new Intent(this, FocusOnUsActivity.class);
                startActivity(intent);
                break;
            case R.id.txtTest:
                //测试
                startActivity(new Intent(this, TestActivity.class));
                break;
            case R.id.partner:
                //业务合作
                Intent in1 = new Intent(this, AdsActivity.class);
                // The partner page is sent as a synthetic Advertisement: a fixed name, the partner
                // URL as its path, and sharing turned off by the extra "show_share".
                Advertisement ads = new Advertisement();
                ads.setCoverPicture("");
                ads.setAdName("合作伙伴");
                ads.setAdPath(getAppClient().getPartnerUrl());
                in1.putExtra("home_ads", ads);
                in1.putExtra("show_share", false);
                startActivity(in1);
                break;
            case R.id.txtPromotion:
                // Users who are not logged in are sent to LoginActivity for a result under request
                // code 7000, instead of to the promotion page.
                if (!getLoginInfo().isLoggedIn()) {
                    Intent in = new Intent(this, LoginActivity.class);
                    startActivityForResult(in, 7000);
                } else {
                    startActivity(new Intent(this, UsersPromotionActivity.class));
                }
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 返回
            case android.R.id.home:
                // Tapping the action-bar home item simply finishes this screen.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
