/*
 * Hosts the five tabs of the main screen and switches between them by hiding and showing fragments
 * that all stay added, so each keeps its state. It also registers for location updates and
 * forwards usable fixes to the home fragment, opens a tab or a message group from the launch
 * intent, and keeps the unread-message badge current through a single guarded background task.
 */
package com.welvidex.gophar.ui.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.healthgo.HealthGoHomeFragment;
import com.welvidex.gophar.ui.message.MessageListActivity;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 主界面：首页、健康轨迹、健康购、消息、我的 五个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i here is the tab for fragments[i], the value passed to showTab and the number in
     * fragment tag "tab" + i, so the order must match fragments.
     */
    private static final int[] TAB_IDS = {R.id.tabHome, R.id.tabHealth, R.id.tabShop, R.id.tabMessage, R.id.tabMyCenter};

    HomeFragment homeFragment;
    MessageListFragment messageFragment;
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int currentTab = -1;
    private TextView unreadText;
    AsyncTask unreadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and setup stops when the base activity's
        // isCreated returns false.
        setContentView(R.layout.main_activity);
        super.onCreate(savedInstanceState);
        if (!isCreated()) {
            return;
        }

        unreadText = (TextView) findViewById(R.id.txtUnread);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }

        homeFragment = new HomeFragment();
        messageFragment = new MessageListFragment();
        fragments = new Fragment[]{homeFragment, new HealthFragment(), new HealthGoHomeFragment(),
                messageFragment, new MyCenterFragment()};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After a restore the system re-adds old fragments under the same tags; they are
            // removed so only the new instances, which the fields point to, stay on screen.
            Fragment restored = getFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                transaction.remove(restored);
            }
            // Every tab is added hidden; showTab(0) below then reveals the home tab.
            transaction.add(R.id.main_content, fragments[i], "tab" + i).hide(fragments[i]);
        }
        transaction.commit();

        registerLocateReceiver();
        startLocateService();
        showTab(0);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 推送通知打开：消息组或健康轨迹
     */
    private void handleIntent(Intent intent) {
        if (intent.getIntExtra(KEY_OPEN_HEALTH_TRACK, 0) != 0) {
            showTab(1);
        }
        // A group id of 0 means none; any other value selects the message tab and opens that
        // group's message list for result with code 11110.
        long groupId = intent.getLongExtra("group_id", 0);
        if (groupId != 0) {
            showTab(3);
            startActivityForResult(new Intent(this, MessageListActivity.class).putExtra("GROUP_ID", groupId), 11110);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unread count each time the activity resumes, without showing errors.
        loadMessageInfo(false);
    }

    @Override
    protected void onDestroy() {
        unregisterLocateReceiver();
        if (unreadTask != null) {
            // Cancels a pending unread count load so it does not run on after the activity is
            // gone.
            unreadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A clicked view whose id matches a tab id selects that tab; any other id does nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    void showTab(int index) {
        // Selecting the current tab again skips the transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        transaction.show(fragments[index]).commit();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    @Override
    public void onLocate(double longitude, double latitude, String province, String city, String district, String address) {
        // A longitude of 0 or Double.MIN_VALUE is taken as no fix and is not forwarded.
        if (longitude != 0 && longitude != Double.MIN_VALUE) {
            homeFragment.onLocate(province, city, district);
        }
    }

    void loadMessageInfo(boolean showErrors) {
        // Only one load runs at a time; a call while one is pending is dropped, including its
        // showErrors choice.
        if (unreadTask == null) {
            unreadTask = new LoadMessagesTask(this, showErrors).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    void refreshUnreadCount() {
        loadMessageInfo(false);
    }

    void updateUnreadBadge(int count) {
        unreadText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show "99+", e.g. 150 shows "99+"; a count of zero or less hides the
        // badge.
        unreadText.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
