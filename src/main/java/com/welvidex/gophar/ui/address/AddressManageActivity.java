/*
 * Lists the user's delivery addresses and opens AddressEditActivity to add or edit one. A
 * LoadAddressListTask started in onCreate fills the adapter through setAddresses. Deletion goes
 * through a confirmation dialog that receives the address id. Results from the edit screen update
 * the adapter in place, chosen by request code and a "type" extra, instead of reloading the list,
 * and the empty-state layout is shown or hidden to match.
 */
package com.welvidex.gophar.ui.address;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.model.PatientProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class AddressManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView addressListView;
	private Button addButton;
	private Button emptyButton;
	LoadView loadView;
	private AddressListAdapter addressAdapter;
	private TitleView titleBar;
	AsyncTask loadTask;
	AsyncTask pendingTask;
	MyProgress progressDialog;
	LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isInitialized()) {
			return;
		}
    setContentView(R.layout.address_manage_activity);
		addressListView = (ListView) this.findViewById(R.id.address_listview);
		addButton = (Button) this.findViewById(R.id.btn_add_address);
		emptyButton = (Button) this.findViewById(R.id.btnEmpty);
		loadView = (LoadView) this.findViewById(R.id.loadView);
		titleBar = (TitleView) this.findViewById(R.id.title_bar);
		emptyLayout = (LinearLayout) this.findViewById(R.id.empty_data);
		// The load view starts hidden, and its button retries through RetryLoadListener.
		loadView.setVisibility(View.GONE);
		loadView.addOnBtnClickListener(new RetryLoadListener(this));
		addButton.setOnClickListener(new AddAddressClickListener(this));

		addressAdapter = new AddressListAdapter(this);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(this);
		progressDialog = new MyProgress(this, new CancelLoadListener(this));

		// loadTask is null on a fresh instance, so this starts one load, which onDestroy cancels
		// if it is still held.
		if (loadTask == null)
			loadTask = startLoadTask();
		titleBar.setTitleWithLeftImage("地址管理",
				new ManageTitleBackListener(this));
	}

	/**
	 * Public with a View parameter, which is the form android:onClick handlers take. It passes no
	 * address, so the editor opens in new-address mode.
	 */
	public void btnEmptyClick(View v){
		Intent intent = new Intent();
		intent.setClass(this, AddressEditActivity.class);
		intent.putExtra("button_name", "确认添加");
		startActivityForResult(intent, BaseActivity.CODE_ADD_ADDRESS);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void setAddresses(List<PatientProfile> addresses) {
		// The clear runs only when rows exist, and an empty adapter goes straight to setAddresses.
		if (addressAdapter.getCount() != 0)
			addressAdapter.clear();
		addressAdapter.setAddresses(addresses);
	}

	final AsyncTask startLoadTask() {
		return new LoadAddressListTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	final AsyncTask startDeleteTask(long addressId) {
		return new DeleteAddressTask(this, addressId)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * The id reaches ConfirmDeleteListener on the positive button, so nothing is deleted until
	 * that button is pressed. The dialog can also be dismissed with back.
	 */
	public void confirmDelete(long addreeId) {
		final CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("确认要删除该条数据?");
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("确定", new ConfirmDeleteListener(this, addreeId));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		CommonDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list's adapter and is passed whole as a serializable extra.
		// AddressEditActivity reads it as its address, so it opens in edit mode.
		PatientProfile address = (PatientProfile) parent.getAdapter().getItem(
				position);
		Intent intent = new Intent();
		intent.setClass(this, AddressEditActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("button_name", "确认修改");
		startActivityForResult(intent, BaseActivity.CODE_EDIT_ADDRESS);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An added address is appended locally and the empty view is hidden, without reloading the
		// list.
		if(requestCode==BaseActivity.CODE_ADD_ADDRESS){
			if (resultCode == RESULT_OK) {
				PatientProfile patient = (PatientProfile) data.getSerializableExtra("address");
				addressAdapter.addAddress(patient);
				emptyLayout.setVisibility(View.GONE);
			}
		}else if(requestCode==BaseActivity.CODE_EDIT_ADDRESS){
			if(resultCode==RESULT_OK){
				// A delete removes the row by addrId and an edit replaces it. Any other type
				// leaves the rows unchanged, and the empty view reappears once no rows remain.
				int type = data.getIntExtra("type", 0);
				PatientProfile patient = (PatientProfile) data.getSerializableExtra("address");
				if(type==BaseActivity.CODE_DEL_ADDRESS){
					addressAdapter.removeAddress(patient.getAddrId());
				}else if(type==BaseActivity.CODE_EDIT_ADDRESS){
					addressAdapter.updateAddress(patient);
				}
				if(addressAdapter.getCount()==0){
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the load view's loading state and cancels a load that is still held.
		if (loadView != null)
			loadView.completeLoad();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
