/*
 * Builds the "my" tab: a user label that opens the profile or login screen, invite and feedback
 * buttons, and a list whose rows come from a fixed table of titles and activity class names. A
 * tapped row starts its activity by class name, but while no one is logged in every row except the
 * about screen opens the login screen instead. The user label is refreshed when the tab resumes or
 * becomes visible.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.gophar.ui.mycenter.FeedbackActivity;
import com.welvidex.gophar.ui.mycenter.InformationActivity;
import com.welvidex.gophar.ui.mycenter.InviteFriendsActivity;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.model.UserProfile;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的：账号、问诊、订单、用药、关注、地址、二维码、测量、关于
 */
public class MyCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Each entry holds a title and a class name relative to com.welvidex.gophar.ui; entries with
     * empty strings still become rows, so a list position equals the index in this table.
     */
    private static final String[][] ITEMS = {
            {"", ""},
            {"账号管理", "mycenter.AccountListActivity"},
            {"", ""},
            {"我的问诊", "mycenter.ConsultHistoryActivity"},
            {"我的订单", "mycenter.OrderActivity2"},
            {"用药推荐", "mycenter.RecommendActivity"},
            {"我的关注", "mycenter.MyFocusActivity"},
            {"", ""},
            {"收货地址", "address.AddressManageActivity"},
            {"", ""},
            {"我的二维码", "mycenter.QrCodeActivity"},
            {"测量记录", "measure.MeasuredActivity"},
            {"关于", "mycenter.AboutActivity"}};

    private TextView userText;
    /**
     * Filled in onCreateView; onItemClick reads a row's target by list position.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycenter, container, false);
        userText = (TextView) view.findViewById(R.id.txtUser);
        userText.setOnClickListener(this);
        view.findViewById(R.id.txtInvite).setOnClickListener(this);
        view.findViewById(R.id.txtFeedback).setOnClickListener(this);
        for (String[] item : ITEMS) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", item[0]);
            // Every row gets the same platform info icon.
            map.put("icon", android.R.drawable.ic_menu_info_details);
            // Builds the full class name, e.g. "mycenter.AboutActivity" becomes
            // "com.welvidex.gophar.ui.mycenter.AboutActivity".
            map.put("target", "com.welvidex.gophar.ui." + item[1]);
            items.add(map);
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new MyCenterAdapter(getActivity(), items));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onHiddenChanged fires only on hide or show, so resume calls it too to refresh the label
        // when the tab is already visible.
        onHiddenChanged(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UserProfile user = getLoginInfo().getUserInfo();
            // Shows "未登录" when logged out or without a profile, otherwise the nickname, falling
            // back to the account when the nickname is empty.
            userText.setText(!getLoginInfo().isLoggedIn() || user == null ? "未登录"
                    : TextUtils.isEmpty(user.getNickName()) ? getLoginInfo().getAccount() : user.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtInvite) {
            startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
        } else if (v.getId() == R.id.txtFeedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else {
            startActivity(new Intent(getActivity(), getLoginInfo().isLoggedIn() ? InformationActivity.class : LoginActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String target = (String) items.get(position).get("target");
        // The check is a class-name suffix, so only the about row opens without a login.
        startActivity(new Intent().setClassName(getActivity(), getLoginInfo().isLoggedIn() || target.endsWith(".AboutActivity")
                ? target : LoginActivity.class.getName()));
    }
}
