/*
 * Edits or creates one delivery address, which is either typed in or chosen from the lockers found
 * near a location fix. onCreate finds the views, reads the optional PatientProfile from the intent
 * and fills the form, and the check box switches between the two modes through setWriteMode.
 * Location callbacks store the fix text and start a LocateTask that fills areas. commit validates
 * the name, then the phone, then the address, builds a new PatientProfile and hands it with the
 * image list to a PicUploadHelper. onDestroy cancels the query, image, locate and ID-card tasks
 * and unregisters the location receiver.
 */
package com.welvidex.gophar.ui.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.PatientProfile;
import com.welvidex.model.PosterLocation;
import com.welvidex.client.upload.ConsultCallback;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.comment.PicUploadHelper;
import com.welvidex.gophar.ui.healthgo.ImageGridAdapter;
import com.welvidex.gophar.ui.textchat.UploadProgressDialog;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own listener for text changes, clicks, focus, the mode check box, the editor
 * action and upload progress, so most callbacks switch on the source view id.
 */
public class AddressEditActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener,
		CompoundButton.OnCheckedChangeListener,
		TextView.OnEditorActionListener,
		ConsultCallback {

	private EditText nameEdit;
	private TextView nameLabel;
	private EditText idNumEdit;
	private NoScrollGridView idCardGridView;
	private ImageGridAdapter idCardAdapter;
	private TextView phoneView;
	TextView addressView;
	private Button commitButton;
	CheckBox modeCheckBox;
	private TitleView titleBar;
	private View writeAddrLayout;
	private View chooseAddrLayout;
	TextView expressView;
	private Button checkButton;
	private TextView checkOkView;
	private ImageView locateButton;
	private ImageView moreButton;
	UploadProgressDialog backPressHelper;
	private LinearLayout picLayout;
	LinearLayout cardLayout;
	TextView cardTitleView;
	private TextView resultTipView;

	AsyncTask queryTask;
	AsyncTask imageTask;
	AsyncTask locateTask;
	private AsyncTask idCardTask;
	private AsyncTask recognizeTask;
	MyProgress progressDialog;

	/**
	 * Stays null until onLocate runs, and LocateClickListener checks that before copying it into
	 * the address field.
	 */
	String locatedAddress;
	/**
	 * Set from the intent's "address" extra, and null when a new address is being created.
	 */
	PatientProfile address;
	/**
	 * Set by LocateTask, and an entry's position here is the index that selectedIndex refers to.
	 */
	List<PosterLocation> areas;
	boolean areasLoaded = false;
	boolean newAddress = true;
	/**
	 * True when the address is typed in and false when a locker is picked, which is the inverse of
	 * the check box state.
	 */
	private boolean writeMode = true;
	/**
	 * A value of -1 means no locker was chosen in this session, and commit then falls back to the
	 * locker of the intent's address.
	 */
	int selectedIndex = -1;

	/**
	 * Holds the image paths or URLs shown in the ID-card grid. The same list goes to idCardAdapter
	 * and PicUploadHelper, and each change here is followed by notifyDataSetChanged.
	 */
	private List<String> bitmaps = new ArrayList<>();
	List<String> imagePaths = new ArrayList<>();
	private Map<Integer, String> imageMap = new LinkedHashMap<>();
	int index = 0;

	private boolean loading = false;
	private int addressType;
	private PicUploadHelper task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class reports that it is not initialized, no views or listeners are set
		// up.
		if (!isInitialized()) {
			return;
		}
		setContentView(R.layout.address_edit_activity);
		// The receiver is registered before the service starts, so the first fix can reach
		// onLocate. onDestroy unregisters it.
		registerLocateReceiver();
		startLocateService();

		picLayout = (LinearLayout) this.findViewById(R.id.picLL);
		cardLayout = (LinearLayout) this.findViewById(R.id.cardLL);
		locateButton = (ImageView) this.findViewById(R.id.btn_get_my_local);
		moreButton = (ImageView) this.findViewById(R.id.more);
		writeAddrLayout = this.findViewById(R.id.write_addr_layout);
		chooseAddrLayout = this.findViewById(R.id.choose_addr_layout);
		expressView = (TextView) this.findViewById(R.id.txt_sudiyi);
		commitButton = (Button) this.findViewById(R.id.btn_commit);
		checkButton = (Button) this.findViewById(R.id.btnCheck);
		modeCheckBox = (CheckBox) this.findViewById(R.id.check_box);
		titleBar = (TitleView) this.findViewById(R.id.title_bar);
		cardTitleView = (TextView) this.findViewById(R.id.txtCardTitle);
		nameEdit = (EditText) this.findViewById(R.id.txt_receiveName);
		phoneView = (TextView) this.findViewById(R.id.txt_phoneNum);
		addressView = (TextView) this.findViewById(R.id.txt_recieve_addr);
		resultTipView = (TextView) this.findViewById(R.id.txt_result_tip);
		checkOkView = (TextView) this.findViewById(R.id.txtCheckOk);
		nameLabel = (TextView) this.findViewById(R.id.txtName);
		idNumEdit = (EditText) this.findViewById(R.id.edit_idNum);

		idCardGridView = (NoScrollGridView) this
				.findViewById(R.id.idCard_gridView);
		// The adapter is built over bitmaps, so adding to that list or clearing it changes the
		// grid once the adapter is notified.
		idCardAdapter = new ImageGridAdapter(bitmaps, idCardGridView, this, 2);
		idCardGridView.setAdapter(idCardAdapter);

		nameEdit.setOnFocusChangeListener(this);
		phoneView.setOnFocusChangeListener(this);
		addressView.setOnFocusChangeListener(this);
		modeCheckBox.setOnCheckedChangeListener(this);
		// The done action on the address field submits the form through onEditorAction.
		addressView.setOnEditorActionListener(this);
		locateButton.setOnClickListener(new LocateClickListener(this));
		chooseAddrLayout.setOnClickListener(new NearbyClickListener(this));
		nameEdit.addTextChangedListener(this);
		progressDialog = new MyProgress(this, new CancelTasksListener(this));

		Intent intent = getIntent();
		// addressType defaults to 1 when the caller sets no "type" extra.
		addressType = intent.getIntExtra("type", 1);
		// Must run after the views above are found, because applyIntent sets their text and state.
		applyIntent(intent);

		cardTitleView.setOnClickListener(new ToggleClickListener(this));
		titleBar.setTitleWithLeftImage("我的地址", new EditTitleBackListener(this));

		backPressHelper = new UploadProgressDialog(this);
		backPressHelper.setCancelListener(new BackPressCallback());
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocate(double latitude, double longitude, String address) {
		// Each fix replaces locatedAddress, but a new LocateTask starts only when none is held.
		// LocateTask clears locateTask when it finishes, so a later fix can load lockers again.
		super.onLocate(latitude, longitude, address);
		this.locatedAddress = address;
		if (locateTask == null)
			locateTask = startLocateTask(latitude, longitude);
	}

	private void applyIntent(Intent intent) {
		String text = intent.getStringExtra("button_name");
		address = (PatientProfile) intent.getSerializableExtra("address");
		if (text != null)
			commitButton.setText(text);
		if (address == null) {
			newAddress = true;
			modeCheckBox.setChecked(false);
		} else {
			newAddress = false;
			// The code treats a sposter id of 0 as a typed address. setChecked fires
			// onCheckedChanged only when the state actually changes, so writeMode is also set here
			// directly.
			if (address.getSposterId() == 0) {
				modeCheckBox.setChecked(false);
				writeMode = true;
			} else {
				modeCheckBox.setChecked(true);
				writeMode = false;
			}
			// Runs after writeMode is set, because showAddress puts the address into addressView
			// or expressView depending on it.
			showAddress(address);
		}
	}

	/**
	 * Trims the field and writes the trimmed text back, so the field shows what will be saved. On
	 * nameEdit this re-fires onTextChanged, which updates nameLabel.
	 */
	private String readName() {
		String name = nameEdit.getText().toString().trim();
		nameEdit.setText(name);

		return name;
	}

	private String readPhone() {
		String phone = phoneView.getText().toString().trim();
		phoneView.setText(phone);
		return phone;
	}

	private String readAddress() {
		String address = addressView.getText().toString().trim();
		addressView.setText(address);
		return address;
	}

	private void showAddress(PatientProfile address) {
		int textColor = 0;
		// Picks a text colour for audit status 1, 2 or 3, and any other value leaves it at 0.
		switch (address.getAuditStatus()) {
		case 1:
			textColor = getResources().getColor(com.welvidex.qrcode.R.color.red_03);
			break;
		case 2:
			textColor = getResources().getColor(com.welvidex.qrcode.R.color.green_01);
			break;
		case 3:
			textColor = getResources().getColor(com.welvidex.qrcode.R.color.red_03);
			break;
		}

		// The card section and the two images appear only when both pic1 and pic2 are non-empty.
		// If either is missing, the grid is left as it was.
		if (address.getPic1() != null && !address.getPic1().equals("")
				&& address.getPic2() != null && !address.getPic2().equals("")) {
			cardTitleView.setSelected(true);
			cardLayout.setVisibility(View.VISIBLE);
			// The tip becomes clickable only here, and onClick then clears the images so new ones
			// can be chosen.
			resultTipView.setOnClickListener(this);
			int color = getResources().getColor(com.welvidex.qrcode.R.color.red_03);
			resultTipView.setText("修改图片");
			resultTipView.setTextColor(color);
			bitmaps.add(getAppClient().getImageUrl(address.getPic1(), 0));
			bitmaps.add(getAppClient().getImageUrl(address.getPic2(), 0));
			// For audit status 0 or 1 the images cannot be deleted from the grid. Other statuses
			// keep the adapter's default.
			if (address.getAuditStatus() == 0
					|| address.getAuditStatus() == 1) {
				idCardAdapter.setDeletable(false);
			}
			idCardAdapter.notifyDataSetChanged();
			checkOkView.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
		}
		nameEdit.setText(address.getCustName());
		phoneView.setText(address.getPhone());
		if (writeMode)
			addressView.setText(address.getAddress());
		else
			expressView.setText(address.getAddress());
	}

	private boolean isValidPhone(String src) {
		// Matches 11 digits: a 1, then one digit from 3 to 9, then nine more. For example,
		// 13812345678 matches, 12812345678 fails on the second digit, and a 10-digit number fails
		// on length.
		String pattern = "[1][3456789]\\d{9}";
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(src);
		return matcher.matches();
	}

	private boolean isValidName(String src) {
		// Allows 2 to 20 characters, each an ASCII letter, a digit, a space or a CJK ideograph
		// from U+4E00 to U+9FA5. A single character fails, and so does any hyphen.
		String pattern = "[a-zA-Z0-9 \\u4e00-\\u9fa5]{2,20}";
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(src);
		return matcher.matches();
	}

	private boolean isValidAddress(String src) {
		// Accepts 1 to 80 characters, so an address of 81 characters fails.
		if (src.equals("") || src.length() == 0 || src.length() > 80) {
			return false;
		}
		return true;
	}

	/**
	 * Validation stops at the first failure and marks only that field, checking name, then phone,
	 * then address. A failed check sets an error and builds nothing.
	 */
	public void commit(View v) {
		String name = readName();
		String phone = readPhone();
		String detail = readAddress().trim();

		if (name.equals("")) {
			nameEdit.setError("请输入收货人姓名");
		} else if (!isValidName(name)) {
			nameEdit.setError("姓名可由2~20个中文、字母、数字、空格组成");
		} else if (phone.equals("")) {
			phoneView.setError("请输入收货人手机号码");
		} else if (!isValidPhone(phone)) {
			phoneView.setError("请输入11位正确的手机号码");
		} else {
			if (writeMode) {
				if (detail.equals("")) {
					addressView.setError("请输入收货地址");
					return;
				} else if (!isValidAddress(detail)) {
					addressView.setError("收货地址长度不能大于80个字符");
					return;
				}
			} else {
				// In locker mode the only check is that some locker address is shown.
				if (expressView.getText().toString().equals("")) {
					toastShortInfo("请选择一个速递易");
					return;
				}
			}

			// Card number and card name are sent empty. Name and phone are read again, which gives
			// the same trimmed values.
			PatientProfile customInfo = new PatientProfile();
			customInfo.setCardNo("");
			customInfo.setCardName("");
			customInfo.setCustName(readName());
			customInfo.setPhone(readPhone());
			if (writeMode) {
				customInfo.setAddress(readAddress());
			} else {
				// A locker chosen in this session takes priority. Otherwise the intent's address
				// keeps its locker when its sposter id is positive, and a zero id leaves the
				// address and locker unset.
				if (selectedIndex >= 0) {
					customInfo.setAddress(areas.get(selectedIndex).getAddress());
					customInfo.setSposterId(areas.get(selectedIndex)
							.getSposterId());
				} else {
					if (!expressView.getText().toString().equals("")) {
						if (address.getSposterId() > 0) {
							customInfo.setSposterId(address.getSposterId());
							customInfo.setAddress(address.getAddress());
						}
					}
				}
			}
			// pic1 and pic2 are copied from the intent's address, so a new address starts without
			// them.
			if (address != null) {
				customInfo.setPic1(address.getPic1());
				customInfo.setPic2(address.getPic2());
			}
			progressDialog.showDialog("请稍候");
			// The progress dialog is shown first. The helper then gets the current image list and
			// a callback that holds customInfo.
			task = new PicUploadHelper(this, getAppClient(),bitmaps,new AddressCommentCallback(this,customInfo));

		}
	}

	/**
	 * Each start method runs its task on a new cached thread pool, so the task never waits behind
	 * other AsyncTasks on the default serial executor.
	 */
	AsyncTask startSaveTask(PatientProfile info) {
		return new UpdateAddressTask(this, info).executeOnExecutor(Executors
				.newCachedThreadPool());
	}

	AsyncTask startCheckTask(PatientProfile info) {
		return new AddAddressTask(this,info).executeOnExecutor(Executors.newCachedThreadPool());
	}

	private AsyncTask startLocateTask(double latitude, double longitude) {
		return new LocateTask(this, latitude, longitude)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setWriteMode(isChecked);
	}

	// Unchecked: the address is typed in; checked: a nearby locker is chosen
	private void setWriteMode(boolean writeMode) {
		// The argument is the check box state. Unchecked (false) sets writeMode to true and shows
		// the typed-address layout, while checked hides that layout and shows the locker chooser.
		if (!writeMode) {
			this.writeMode = true;
			writeAddrLayout.setVisibility(View.VISIBLE);
			chooseAddrLayout.setVisibility(View.GONE);
		} else {
			this.writeMode = false;
			writeAddrLayout.setVisibility(View.GONE);
			chooseAddrLayout.setVisibility(View.VISIBLE);
		}
	}

	void showAreaDialog(List<PosterLocation> areas) {
		// Entries keep the order of areas, so a chosen position is also an index into areas. The
		// -1 starts the dialog with nothing selected.
		List<String> values = new ArrayList<>();
		for (int i = 0; i < areas.size(); i++)
			values.add(areas.get(i).getAddress());
		String[] entries = values.toArray(new String[0]);
		new AlertDialog.Builder(this).setTitle("选择地址")
				.setSingleChoiceItems(entries, -1,
						new ChoiceClickListener(this, entries)).show();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The value 6 is EditorInfo.IME_ACTION_DONE. Other actions return false, so the default
		// handling still runs.
		if (6 == actionId) {
			commit(commitButton);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each task still held is cancelled with interruption of its background work, and the
		// receiver registered in onCreate is then unregistered.
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		if (imageTask != null) {
			imageTask.cancel(true);
			imageTask = null;
		}
		if (locateTask != null)
			locateTask.cancel(true);
		if (idCardTask != null) {
			idCardTask.cancel(true);
			idCardTask = null;
		}
		unregisterLocateReceiver();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// All three fields are trimmed on every focus change, whichever view changed focus. Only
		// that view is validated, and empty values are left for commit to report.
		String name = readName();
		String phone = readPhone();
		String detail = readAddress().trim();

		switch (v.getId()) {
		case R.id.txt_receiveName:
			if (!name.equals("") && !isValidName(name)) {
				nameEdit.setError("姓名可由2~20个中文、字母、数字、空格组成");
			}
			break;
        case R.id.txt_phoneNum:
            if (!phone.equals("") && !isValidPhone(phone)) {
                phoneView.setError("请输入11位正确的手机号码");
            }
            break;
        case R.id.txt_recieve_addr:
            // The address length is checked only in write mode, because in locker mode this field
            // is hidden.
            if (writeMode&&!detail.equals("")&&!isValidAddress(detail)) {
                addressView.setError("收货地址长度不能大于80个字符");
            }
            break;
        default:
            break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 11111 returns the picked paths in the "data" string array. They are
		// appended after any images already shown.
		if (requestCode == 11111 && resultCode == RESULT_OK) {
			bitmaps.addAll(Arrays.asList(data.getStringArrayExtra("data")));
			idCardAdapter.notifyDataSetChanged();
		}

	}

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onResult(int consultId, int imageOrAudioId, int total, String srcPath) {
        // runOnUiThread runs the update immediately when already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(new ProgressUpdateRunnable(this, consultId));
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Mirrors the name field into nameLabel as it changes, including the rewrite that readName
		// does.
		nameLabel.setText(s);
	}

	@Override
	public void afterTextChanged(Editable s) {

    }



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_result_tip:
				// Clearing the list empties the grid so that both card sides can be picked again.
				bitmaps.clear();
				idCardAdapter.notifyDataSetChanged();
				break;
		}

	}

	private class BackPressCallback implements UploadProgressDialog.CancelListener {
		@Override
		public void notifyCancel() {
			// Only a recognize task that is still held gets cancelled, and loading is reset only
			// in that case.
			if (recognizeTask != null) {
				recognizeTask.cancel(true);
				recognizeTask = null;
				loading = false;
			}
		}
	}

}
