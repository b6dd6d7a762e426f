/*
 * Shows the logged-in user's list of followed people in a ListView backed by FriendsAdapter,
 * loaded through FriendsListLoadTask and reloaded whenever a child screen answers RESULT_OK. A tap
 * opens HealthHistoryDataActivity for that person. A long press offers deletion through a confirm
 * dialog. A scanned QR text is parsed into an account or a flegId before AddFriendActivity is
 * opened. The loadTask and detailTask fields each hold at most one task: a new task starts only
 * while its field is null, and onDestroy cancels and clears both.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendsListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, LoadView.OnBtnClickListener {

	private TitleView titleView;
	private ListView listView;

	LoadView loadView;
	View guideLayout;
	View emptyLayout;
	FriendsAdapter friendAdapter;
	AsyncTask loadTask;
	AsyncTask detailTask;
    private final String flegIdKey = "flegId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_friends_list_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.friend_listView);
		loadView = (LoadView) findViewById(R.id.loadView);
		guideLayout = findViewById(R.id.guide_layout);
		emptyLayout = findViewById(R.id.empty_layout);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		friendAdapter = new FriendsAdapter(this);
		listView.setAdapter(friendAdapter);
		loadView.addOnBtnClickListener(this);

		titleView.setTitleWithImages("关心的人", R.drawable.icon_guanxin_add, new FriendsBackListener(this),
				new FriendsQrScanListener(this));

		guideLayout.setOnClickListener(new FriendsListHidePanelListener(this));
		loadFriends();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		UserProfile item = (UserProfile) adapterView.getAdapter().getItem(position);
		Intent intent = new Intent(this, HealthHistoryDataActivity.class);
		intent.putExtra("USER_INFO", item);
		// Request code 11: an OK result from the history screen reloads the list in
		// onActivityResult.
		startActivityForResult(intent, 11);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		UserProfile item = (UserProfile) adapterView.getAdapter().getItem(position);
		// Deletion is keyed by the person's phone number, which showDeleteDialog hands to the
		// confirm listener.
		showDeleteDialog(item.getPhoneNum());
		return true;
	}

	@Override
	public void onBtnClick() {
		loadFriends();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 100001 carries the scanned text in the "result" extra. Both parsers return null
		// on bad input, so a code that yields neither value is rejected as invalid.
		if (requestCode == 100001) {
			if (resultCode == RESULT_OK) {
				String qrcodeText = data.getStringExtra("result");
				String account = parseQrcodeAccount(qrcodeText);
				String flegId = parseFlegId(qrcodeText);
				if (account == null && flegId == null) {
					toastShortInfo("无效的二维码名片");
				} else if ((account != null && account.equals(getLoginInfo().getAccount())) || getLoginInfo().getUserInfo().getFlegId().equals(flegId)) {
					toastShortInfo("不能将自己添加为好友");
				} else {
					// Either value may be null here; AddFriendActivity receives both and answers
					// on request 100002, which reloads the list on OK.
					startActivityForResult(
							new Intent(this, AddFriendActivity.class).putExtra("fleg_id", flegId).putExtra("account", account),
							100002);
				}
			}
        }
		else if(requestCode == 11){
			if(resultCode == RESULT_OK) {
				loadFriends();
			}
		}
		else if (requestCode == 100002) {
			if (resultCode == RESULT_OK) {
				loadFriends();
			}
		}
	}

	private String parseFlegId(String qrcodeText){
		String flegId = null;
		try {
			Uri parse = Uri.parse(qrcodeText);
			// Any exception while parsing is swallowed, leaving flegId null, which
			// onActivityResult treats as no flegId.
			flegId = parse.getQueryParameter(flegIdKey);
		} catch (Exception e) {
		}
		return flegId;
	}

	private String parseQrcodeAccount(String qrcodeText) {
		String account = null;
		if (qrcodeText != null) {
			try {
				Uri uri = Uri.parse(qrcodeText);
				// The URI host, not its scheme, is compared with the url_qrcode_scheme string.
				String scheme = uri.getHost();
				String param = uri.getQueryParameter(getString(R.string.url_qrcode_param));
				if (scheme != null && scheme.equals(getString(R.string.url_qrcode_scheme)) && param != null) {
					// The parameter is URL-safe Base64 without padding or wrapping. The decoded,
					// trimmed text is kept only if it passes isPhoneNumber, and any decoding
					// failure leaves the account null.
					String phoneNum = new String(Base64.decode(param.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING
							| Base64.NO_WRAP)).trim();
					if (isPhoneNumber(phoneNum)) {
						account = phoneNum;
					}
				}
			} catch (Exception e) {
			}
		}
		return account;
	}

	private boolean isPhoneNumber(String account) {
		// Matches exactly eleven digits whose first two are 1 and a digit from 3 to 9: 13812345678
		// passes, while 12812345678 and 1381234567 fail.
		Pattern pattern = Pattern.compile("(1[3-9])\\d{9}");
		Matcher matcher = pattern.matcher(account);
		return matcher.matches();
	}

	private void showDeleteDialog(String account) {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("确认删除该好友?");
		builder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		builder.setPositiveButton("确定", new FriendsListDeleteConfirmListener(this, account));
		builder.setNegativeButton("取消", new FriendsListDismissListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	final void loadFriends() {
		//获取当前登录用户的关注的人列表
		if (loadTask == null) {
			loadTask = startLoadTask();
		}
	}

	private AsyncTask startLoadTask() {
		return new FriendsListLoadTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	final void loadDetail(String account) {
		// Same single-task guard as loadFriends, applied to the task that deletes the given
		// account.
		if (detailTask == null) {
			detailTask = startDetailTask(account);
		}
	}

	private AsyncTask startDetailTask(String account){
		return new FriendsListDeleteTask(this, account)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onDestroy() {

		// Both tasks are cancelled with interruption allowed and their references cleared before
		// the activity is torn down.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}
		super.onDestroy();
	}

}
