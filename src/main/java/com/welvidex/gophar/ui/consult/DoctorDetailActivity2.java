/*
 * Shows one doctor's or pharmacist's profile, with a paged list of comments below it, and lets the
 * user follow the doctor, buy or start video and text consultations, or sign the doctor on as a
 * family doctor. onCreate reads the account and mode extras and builds the header and footer, and
 * it starts background tasks that load the doctor and the first page of comments. The task classes
 * call back into bindDoctor, the dialog methods and the load methods defined here. The AsyncTask
 * fields act as in-flight guards, so a new request starts only while the matching field is null.
 * The selected state of the two consult buttons, set in bindDoctor, later decides whether a click
 * consults directly or goes to purchase.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.model.SignInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.gophar.ui.payconsult.ServiceDetailActivity;
import com.welvidex.gophar.ui.textchat.CommitUserInfoActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.widget.CustomTextView;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class DoctorDetailActivity2 extends BaseActivity implements View.OnClickListener {


	/**
	 * originId and originType are passed on unchanged to ServiceDetailActivity and to the consult
	 * start calls.
	 */
	private String originId;
	private int originType;
	String account;
	private long signId;
	/**
	 * Besides the first doctor load, the scroll listener starts more-comments paging only while
	 * this is null.
	 */
	AsyncTask doctorLoadTask;
	AsyncTask focusTask;
	AsyncTask familyDoctorTask;
	AsyncTask doctorStatusTask;
	private DisplayMetrics displayMetrics;
	AsyncTask pharmacistTask ;
	String rootId;
	long businessId;
	/**
	 * Copied from the doctor's status in bindDoctor; a value of 2 makes startConsult2 return
	 * without doing anything.
	 */
	int serviceStatus;

	TextView focusCount,headerFocusCount;//关注数
	TextView  textStatusText; private TextView videoStatusText ;
	private TextView  serviceCountHeader,commentCountHeader,gradeHeader,serviceCountText,commentCountText,
	                  gradeText,professionalTitle,hospitalText,departmentText,doctorNameText;

	/**
	 * detailSource picks the page mode: 0 shows the consult buttons, 1 shows a sign-up bar, and
	 * any other value shows a replace bar. freeConsult only changes the sign-up label.
	 */
	int detailSource ;	boolean freeConsult = false;

	private LinearLayout cardLayout,consultLayout ;
	private LinearLayout  optionLayout,fastConsultLayout;
	private LinearLayout backLayout ,  titleBarLayout ;

	private CustomTextView  doctorSkillText,doctorProfileText ;
	private CircleImageView avatarImage;
	private Button       videoStatusButton ,fastConsultButton ;
	Button               textStatusButton ;
	TextView             focusButton,titleText;
	private boolean again = false ;	private ListView listView;
	private View headerView,footView;	int pageSize = 5;	boolean loadingMore;
	/**
	 * Adapter position of the last visible row, updated on every scroll and compared with the
	 * footer position before loading more comments.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * The footer is added on the first scroll state change rather than in onCreate, and this flag
	 * keeps it from being added twice.
	 */
	private boolean footerAdded = false;	private int doctorType;
	MyProgress progressDialog ;
	private ImageLoader imageLoader ;
	private ImageLoader.ImageListener imageListener;
	TextView  loadText;
	ProgressBar footProgress ;
	LoadView 		    loadView;
	DoctorDetail            doctor;
	private Bundle extraBundle;
	DoctorCommentAdapter            adapter;
	CommonDialog    tipDialog,duplicateSignDialog,homeDoctorDialog;
	SignInfo privateDoctor;

	/**
	 * Estimates how far the list has scrolled, from the first visible child's top and height.
	 * Example: first visible position 0 with top -30 gives 30; position 2 with top -10, child
	 * height 100 and list height 800 gives 10 + 800 + 200 = 1010. It returns 0 when the list has
	 * no children yet.
	 */
	public int getScrollY(){
		View c = listView.getChildAt(0);
		if(c == null){
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + (firstVisiblePosition >= 1 ? listView.getHeight() : 0) + c.getHeight() * firstVisiblePosition;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_activity2);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// A deep-link URI takes priority: the account comes from its "account" query parameter,
		// and the intent extra is used only when there is no URI.
		Uri uri = getIntent().getData();		if (uri != null) {
			String scheme = uri.getScheme();
			String host = uri.getHost();
			String path = uri.getPath();
			String query = uri.getQuery();
			account = uri.getQueryParameter("account");

		} else {
			account = getIntent().getStringExtra("account");
		}

		originType = getIntent().getIntExtra("origin_type", 0);
		originId = getIntent().getStringExtra("origin_id");
		doctorType = getIntent().getIntExtra("doctorType", 1);
		detailSource = getIntent().getIntExtra("detail_sourse", 0);
		freeConsult = getIntent().getBooleanExtra("FREE", false);
		again = getIntent().getBooleanExtra("again", false);
		rootId = getIntent().getStringExtra("ROOTI_ID");
		signId = getIntent().getLongExtra("signId", 0);
		extraBundle  = getIntent().getBundleExtra("bundle") ;
		privateDoctor = (SignInfo) getIntent().getSerializableExtra("PRIVATE_DOCTOR_DETAIL") ;

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// Avatars are fetched through Volley's ImageLoader, with NullDoctorDetailImageCache as its
		// cache.
		imageLoader = new ImageLoader(requestQueue, new NullDoctorDetailImageCache(this));

		// fastConsultLayout and fastConsultButton must be looked up before initHeader runs,
		// because initHeader calls updateConsultButtons, which uses both of them.
		optionLayout = (LinearLayout) findViewById(R.id.optionLL);
		titleBarLayout = (LinearLayout) findViewById(R.id.titleBar);
		backLayout = (LinearLayout) findViewById(R.id.backLL);
		fastConsultLayout = (LinearLayout) findViewById(R.id.fastConsultLL);

		loadView = (LoadView) findViewById(R.id.loadView);
		titleText = (TextView) findViewById(R.id.txt_title);

		gradeText = (TextView) findViewById(R.id.txtGrade);
		focusCount = (TextView) findViewById(R.id.txtFocus);
		commentCountText = (TextView) findViewById(R.id.txtCommentCount);
		serviceCountText = (TextView) findViewById(R.id.txtServiceCount);
		focusButton = (TextView) findViewById(R.id.btnFocus2);

		loadView.setVisibility(View.GONE);
		fastConsultButton = (Button) findViewById(R.id.btnFastConsult);

		loadView.addOnBtnClickListener(new LoadViewClickListener(this));

		backLayout.setOnClickListener(new CloseClickListener(this));

		// initHeader must run before addHeaderView below because it creates headerView; it also
		// starts the doctor load.
		initHeader();		initFooter();

		listView = (ListView) findViewById(R.id.detailList);
		listView.addHeaderView(headerView);
		adapter = new DoctorCommentAdapter(this) ;
		listView.setOnScrollListener(new DoctorScrollListener());
		listView.setAdapter(adapter);
		// The first comment page is requested with commentId 0 and pageSize rows.
		if (doctorLoadTask == null) {
			doctorLoadTask = loadComments(account, 0, pageSize);
		}
		progressDialog = new MyProgress(this,new DoctorDetail2CancelListener(this));

		// Until bindDoctor learns the real favorite state, the button starts in the not-followed
		// look.
		focusButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_321), null, null, null);
		focusButton.setText("关注我");
		focusButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
    	switch (v.getId()){
		    case R.id.btnFocus2 :
			    // A guest is sent to login with request code 1000, and onActivityResult repeats
			    // the follow toggle once login succeeds.
			    if(!isUserLogin()){
				    Intent loginIntent = new Intent(this, LoginActivity.class);
				    startActivityForResult(loginIntent, 1000);
			    }else if(doctor != null){
				    // Option 2 is sent when the doctor is already a favorite and option 1
				    // otherwise; nothing is sent while focusTask is non-null.
				    if(doctor.isFavorite()){
					    if(focusTask == null){
						    focusDoctor(2,doctor.getAccount());
					    }
				    }else {
					    if(focusTask == null){
						    focusDoctor(1,doctor.getAccount());
					    }
				    }
			    }
			    break;
	    }
	}

	private void initHeader(){
		headerView = getLayoutInflater().inflate(R.layout.doctor_detail_item_head, null);
		cardLayout = (LinearLayout) headerView.findViewById(R.id.cardLL);
		consultLayout = (LinearLayout) headerView.findViewById(R.id.consultLL);

		doctorNameText=(TextView) headerView.findViewById(R.id.txtDoctorName);
		serviceCountHeader=(TextView) headerView.findViewById(R.id.txtServiceCount);
		departmentText=(TextView) headerView.findViewById(R.id.txtDepartmentType);
		professionalTitle=(TextView) headerView.findViewById(R.id.txtTitle);
		commentCountHeader=(TextView) headerView.findViewById(R.id.txtCommentCount);
		gradeHeader=(TextView) headerView.findViewById(R.id.txtGrade);
		headerFocusCount=(TextView) headerView.findViewById(R.id.txtFocus);
		videoStatusText=(TextView) headerView.findViewById(R.id.txtVideoStatus);
		textStatusText=(TextView) headerView.findViewById(R.id.txtTextStatus);
		doctorProfileText=(CustomTextView) headerView.findViewById(R.id.txtDoctorProfile);
		doctorSkillText=(CustomTextView) headerView.findViewById(R.id.txtDoctorSkill);
		hospitalText = (TextView) headerView.findViewById(R.id.txtHospital);
		videoStatusButton = (Button) headerView.findViewById(R.id.btnVideoStatus);
		textStatusButton = (Button) headerView.findViewById(R.id.btnTextStatus);
		avatarImage = (CircleImageView) headerView.findViewById(R.id.imgPharmacist);

		avatarImage.setBorderWidth(1);
		avatarImage.setBorderColor(getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
		avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));

		// The department line is shown only for doctorType 1.
		if(doctorType != 1){
			departmentText.setVisibility(View.GONE);
		}

		if (doctorStatusTask == null){
			doctorStatusTask = loadDoctor(account);		}

		// Passes the detailSource field, so the buttons match the launch mode before any doctor
		// data arrives.
		updateConsultButtons(detailSource);	}

	private void initFooter(){
		// Only inflated here; DoctorScrollListener attaches it to the list later.
		footView = getLayoutInflater().inflate(R.layout.doctor_detail_item_foot, null);
        loadText = (TextView) footView.findViewById(R.id.txtLoad);
		footProgress = (ProgressBar) footView.findViewById(R.id.loadProgress);
		footProgress.setVisibility(View.GONE);
	}

	/**
	 * Fills the header and the title-bar copies of the counts, grade and follow state from a
	 * loaded doctor, then sets the consult buttons. A button that is selected means the user may
	 * consult directly, and one that is not selected leads to purchase.
	 */
	void bindDoctor(DoctorDetail doctor){
		serviceStatus = doctor.getStatus() ;
		doctorNameText.setText(doctor.getFullName());
		departmentText.setText(doctor.getDpmtName());
		commentCountHeader.setText(doctor.getCmtCount() + "");
		commentCountText.setText(doctor.getCmtCount() + "");
		if(TextUtils.isEmpty(doctor.getHospName())){
			hospitalText.setText(getString(R.string.hospital_name));
		}else {
			hospitalText.setText(doctor.getHospName());
		}
		// The grade is shown with one decimal after a leading space, so 4.56 becomes " 4.6".
		gradeHeader.setText(" " + String.format("%.1f", doctor.getGrade()));
		gradeText.setText(" " +String.format("%.1f", doctor.getGrade()));
		professionalTitle.setText(doctor.getTitle());
		// The two full-width spaces indent the first line of the skill and profile texts.
		doctorSkillText.setViewText("　　"+doctor.getProfession().trim());
		doctorProfileText.setViewText("　　"+doctor.getProfile().trim());
		// The default doctor image is used both while loading and when the load fails.
		imageListener = ImageLoader.getImageListener(avatarImage, R.drawable.img_doctor_default, R.drawable.img_doctor_default);
		imageLoader.get(getAppClient().getImageUrl(doctor.getAvatar(), 0), imageListener);

		serviceCountHeader.setText(doctor.getBusiCount() + "");
		serviceCountText.setText(doctor.getBusiCount() + "");
		if (doctor.isFavorite()) {
			focusButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_322), null, null, null);
			focusButton.setText("已关注");
		} else {
			focusButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_321), null, null, null);
			focusButton.setText("关注我");
		}
		headerFocusCount.setText(doctor.getFocusNum() + "");
		focusCount.setText(doctor.getFocusNum() + "");

		// Sign status 1 makes both consultations available at once, with no price line.
		if(doctor.getSignStatus() == 1){
			videoStatusText.setVisibility(View.GONE);
			videoStatusButton.setText("立即咨询");
			videoStatusButton.setSelected(true);

			textStatusText.setVisibility(View.GONE);
			textStatusButton.setText("立即咨询");
			textStatusButton.setSelected(true);
		}else {
			// busiId 0 means video is not yet bought: a zero fee makes it free and selected, while
			// a non-zero fee shows the formatted price per visit with a buy label. A non-zero
			// busiId shows it as already bought.
			if(doctor.getBusiId() == 0){
				if(doctor.getVideoFee() == 0){
					videoStatusText.setVisibility(View.GONE);
					videoStatusButton.setText("立即咨询");
					videoStatusButton.setSelected(true);
				}else{
					videoStatusText.setText(MoneyFormatter.formatPrice(doctor.getVideoFee()) + "/次");
					videoStatusButton.setText("立即购买");
					videoStatusButton.setSelected(false);
				}
			}else{
				videoStatusText.setText("已购买");
				videoStatusButton.setText("立即咨询");
				videoStatusButton.setSelected(true);
			}

			// The text service follows the same rules as video, using consultId and consultFee.
			if(doctor.getConsultId() == 0){
				if(doctor.getConsultFee() == 0){
					textStatusText.setVisibility(View.GONE);
					textStatusButton.setText("立即咨询");
					textStatusButton.setSelected(true);
				}else{
					textStatusText.setText(MoneyFormatter.formatPrice(doctor.getConsultFee()) + "/次");
					textStatusButton.setText("立即购买");
					textStatusButton.setSelected(false);
				}
			}else{
				textStatusText.setText("已购买");
				textStatusButton.setText("立即咨询");
				textStatusButton.setSelected(true);
			}
		}
		// The status task starts only for a logged-in user, and only once, since pharmacistTask is
		// checked for null.
		if(getLoginInfo().isLoggedIn())
		if(pharmacistTask ==null){
			pharmacistTask = loadDoctorStatus(doctor.getSignStatus());
		}
	}

	/**
	 * Needs doctor to be set. Text consult is enabled only when it is not disabled and
	 * detailSource is 0. Video is disabled only when it is not enabled and detailSource is 0, so
	 * any other source leaves video enabled.
	 */
	final void updateConsultEnabled() {
		if(!doctor.isImgTextDisabled() && detailSource==0){			textStatusButton.setEnabled(true);
		}else {
			textStatusButton.setEnabled(false);
			textStatusButton.setText("暂未开通");
		}

		if(!doctor.isVideoEnabled() && detailSource==0){
			videoStatusButton.setEnabled(false);
			videoStatusButton.setText("暂未开通");
		}else {
			videoStatusButton.setEnabled(true);
		}
	}

	/**
	 * The parameter hides the field of the same name. Example: with detailSource 1 and freeConsult
	 * true, the bar shows "免费签约" and the consult layout is hidden.
	 */
	private void updateConsultButtons(final int detailSource){
		String title = "";
		if(detailSource == 0){
			fastConsultLayout.setVisibility(View.GONE);		}else if(detailSource == 1){
			fastConsultLayout.setVisibility(View.VISIBLE);
			title = freeConsult?"免费签约":"签约医生";
		}else {
			fastConsultLayout.setVisibility(View.VISIBLE);
			title = "更换";
		}

		if(detailSource == 0){
			consultLayout.setVisibility(View.VISIBLE);
			// Click listeners for the consult buttons are attached only in mode 0, the only mode
			// where those buttons are visible.
			videoStatusButton.setOnClickListener(new DoctorDetail2ConsultClickListener(this));			textStatusButton.setOnClickListener(new DoctorDetail2TextConsultClickListener(this));		}else {
			consultLayout.setVisibility(View.GONE);		}
		fastConsultButton.setText(title);
		// The action listener gets detailSource so one button can serve both the sign and the
		// replace flows.
		fastConsultButton.setOnClickListener(new DoctorDetail2ActionClickListener(this,detailSource));
	}

	/**
	 * Does nothing when doctor is null; the result comes back under CODE_CONSULT_RESULT, which
	 * triggers a doctor reload.
	 */
	private void startCommitUserInfo() {
		if (doctor != null) {
			startActivityForResult(new Intent(this, CommitUserInfoActivity.class)
							.putExtra("DOC_NAME", doctor.getFullName())
							.putExtra("DOC_HOSPITAL", doctor.getHospName())
							.putExtra("DOC_HEAD", doctor.getAvatar())
							.putExtra("HOSPITAL_ID", doctor.getHospitalId())
							.putExtra("DMPT", doctor.getDpmtName())
							.putExtra("JOB_TITLE", doctor.getTitle())
							.putExtra("account", doctor.getAccount())
							.putExtra("CONSULT_ID", doctor.getConsultId()),BaseActivity.CODE_CONSULT_RESULT
			);
		}
	}
	/***************
	 * 视频咨询
	 ***************/
	final void onVideoConsultClick(){
		// A video service that is neither bought nor charged starts right away, even for a guest;
		// every other case needs login.
		if(doctor.getBusiId() == 0 && doctor.getVideoFee() == 0){
			startConsult2(false);
		}else{
			if(getLoginInfo().isLoggedIn()){
				// When the button is not selected, the user goes to the purchase page with type 0;
				// a selected button starts a signed consult.
				if(!videoStatusButton.isSelected()){
					startActivityForResult(new Intent(this, ServiceDetailActivity.class)
							.putExtra("account", account).putExtra("origin_type", originType)
							.putExtra("origin_id",originId + "")
							.putExtra("type", 0),
							BaseActivity.CODE_CONSULT_RESULT);
				}else{
					startConsult2(true);
				}
			}else{
				startActivityForResult(new Intent(this, LoginActivity.class),BaseActivity.CODE_CONSULT_RESULT);
			}
		}
	}
	/***************
	 * 图文咨询
	 ***************/
	final void onTextConsultClick(){
		if (this.getLoginInfo().isLoggedIn()) {
			// A selected text button opens the chat directly when businessId is positive, and
			// otherwise first collects user info; an unselected one goes to purchase with type 1.
			if(textStatusButton.isSelected()){
				if(businessId > 0){
					startActivityForResult(new Intent(this, ConsultByTextActivity.class).putExtra("BUSSINESS_ID", businessId),BaseActivity.CODE_CONSULT_RESULT);
				}else{
					startCommitUserInfo();
				}
			}else{
				startActivityForResult(new Intent(this, ServiceDetailActivity.class)
						.putExtra("account", account).putExtra("type", 1)
						, BaseActivity.CODE_CONSULT_RESULT);
			}
		}else{
			startActivityForResult(new Intent(this, LoginActivity.class),BaseActivity.CODE_CONSULT_RESULT);
		}
	}

	private AsyncTask loadDoctorStatus(int signStatus) {
		DoctorDetail2StatusLoadTask task = new DoctorDetail2StatusLoadTask(this,signStatus);
		// Every call creates a new cached thread pool for its task, so tasks do not wait on one
		// another.
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}

	private void startConsult2(boolean isSign) {
		// Status 2 blocks consulting without any message, while the network checks below explain
		// why they stop.
		if(serviceStatus==2)
			return;
		int netStatus = getNetStatus().getNetworkType();
		// Network type 0 and type 2 both stop the consult, each with its own toast.
		if (netStatus == 0) {
			toastLongInfo("网络异常,无法启用咨询");			return;
		}
		if(netStatus==2){
			toastLongInfo("当前使用gprs网络无法使用咨询");
			return;
		}

		if (isSign) {
			// Consult type 3 is used for doctors (doctorType 1) and 4 for anything else.
			startConsultForResult(doctorType == 1 ? 3 : 4,
					                account, again, originType, originId + "",doctor.getBusiId());
		} else {
			startConsult(doctorType == 1 ? 3 : 4,
					account, again, originType, originId + "",doctor.getBusiId(),extraBundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1000 comes only from the follow button's login redirect, so a successful login goes
		// on to perform the follow or unfollow the user asked for.
		if(requestCode == 1000){
			if(resultCode == RESULT_OK && doctor != null){
				if(doctor.isFavorite()){
					if(focusTask == null){
						focusDoctor(2,doctor.getAccount());
					}
				}else {
					if(focusTask == null){
						focusDoctor(1,doctor.getAccount());
					}
				}
			}
		}else if(requestCode == BaseActivity.CODE_CONSULT_RESULT){
			if(resultCode  == RESULT_OK){
				// A successful consult or purchase reloads the doctor so bought and selected
				// states are refreshed, unless a load is already running.
				if(doctorStatusTask == null)
				doctorStatusTask = loadDoctor(account);			}
		}
	}

	final void loadFamilyDoctor(){
		if(familyDoctorTask == null)
			familyDoctorTask = loadFamilyDoctorList();
	}

	final void showOfflineDialog(final int consultType){
		// At most one tip dialog is built while tipDialog stays non-null. consultType 1 means
		// video and 2 means text; the wording depends on whether the button is selected and on
		// doctorType.
		if(tipDialog == null){
			String title;
			String cancelTitle = "";
			String confirmTitle = "";
			if(consultType == 1){
				if(videoStatusButton.isSelected()){
					title = doctorType == 1 ? "医生已离线，请选择在线医生进行视频咨询。" : "药师已离线，请选择在线药师进行视频咨询。";
					confirmTitle = "知道了";
				}else{
					title = doctorType == 1 ? "对不起，医生已离线\n购买后可以等医生上线后进行咨询，是否继续购买？" : "对不起，药师已离线\n购买后可以等药师上线后进行咨询，是否继续购买？";
					confirmTitle = "购买";
					cancelTitle = "取消";
				}
			}else if(consultType == 2){
				if(textStatusButton.isSelected()){
					title = doctorType == 1 ? "对不起，医生已离线\n是否发起咨询" : "对不起，药师已离线\n是否发起咨询";
					confirmTitle = "咨询";
					cancelTitle = "取消";
				}else{
					title = doctorType == 1 ? "对不起，医生已离线\n是否继续购买" : "对不起，药师已离线\n是否继续购买";
					confirmTitle = "购买";
					cancelTitle = "取消";
				}
			}else{
					title = "";
			}

			final CommonDialog.Builder builder = new CommonDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage(title);
			builder.setGravity(Gravity.CENTER);
			builder.setPositiveButton(confirmTitle, new DoctorDetail2DialogClickListener(this,consultType));
			// Only the selected-video notice has no cancel button, and any other consultType gets
			// an empty message with no cancel button either.
			if(!TextUtils.isEmpty(cancelTitle)){
				builder.setNegativeButton(cancelTitle, new DismissDialogListener(this));
			}

			tipDialog = builder.create();
			tipDialog.setCancelable(true);
			// The back key can close the dialog, but a touch outside it cannot.
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.show();
		}
	}

	final void showFamilyDoctorDialog() {
		if(doctor == null){
			toastShortInfo("获取医生信息失败");		}else {
			CommonDialog.Builder builder = new CommonDialog.Builder(this);
			// Example message: the name followed by "(department,title)" on a second line.
			String hint  = "您选择了家庭医生\n" +doctor.getFullName() + "(" + doctor.getDpmtName() + "," + doctor.getTitle() + ")";
			builder.setMessage(hint);
			builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			builder.setNegativeButton("取消",new DialogDismissListener(this));			builder.setPositiveButton("确定",new RetryClickListener(this));			homeDoctorDialog = builder.create();
			homeDoctorDialog.show();
		}

	}
	private AsyncTask focusDoctor(int option,String doctorCode) {
		// option 1 follows and option 2 unfollows, as chosen in onClick and onActivityResult.
		FollowDoctorTask task = new FollowDoctorTask(this,option,doctorCode);
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}

	private AsyncTask loadFamilyDoctorList(){
		SignContractTask task = new SignContractTask(this);
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}

	final void showDuplicateSignDialog(){
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("无法重复签约家庭医生\n" +
				"1.如果该医生已签约成功，请到【个人中心】->【家庭医生】查看；\n" +
				"2.如果该医生已签约但未支付，请直接支付或者删除后重新签约。");
		builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		builder.setPositiveButton("确定",new DismissDuplicateSignListener(this));
		duplicateSignDialog = builder.create();
		duplicateSignDialog.show();
	}

	/***************
	 * 加载医生详细信息
	 ***************/
	AsyncTask loadDoctor(String account) {
		// Returns the running task so callers can keep it in doctorStatusTask as a guard against
		// duplicate loads.
		LoadDoctorInfoTask task = new LoadDoctorInfoTask(this,account);
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}

	final AsyncTask loadComments(String account, long commentId, int pageSize) {
		// commentId 0 requests the first page; later pages pass an id taken from the adapter.
		LoadCommentsTask commentsTask = new LoadCommentsTask(this,account,commentId,pageSize);
		commentsTask.executeOnExecutor(Executors.newCachedThreadPool());
		return commentsTask;
	}






	class DoctorScrollListener implements AbsListView.OnScrollListener{
		final DoctorDetailActivity2 activity = DoctorDetailActivity2.this;
		private DoctorScrollListener() {}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(!footerAdded){
				listView.addFooterView(footView);				footerAdded = true;
			}
			if(adapter.getCount() > 0){
				// The list header takes position 0, so adapter rows sit at positions 1..count and
				// the footer at count+1. Example: 5 comments puts rows at 1–5, preIndex2 at 5 and
				// the footer at endIndex2 = 6.
				int lastIndex = adapter.getCount()-1;
				int preIndex2 = lastIndex+1;
				int endIndex2 = lastIndex+2;
				// A touch drag shows the pull-up hint only when no page is being loaded.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !loadingMore)
				{
					/**
					 * 上拉加载更多
					 */
					loadText.setVisibility(View.VISIBLE);
					loadText.setText("上拉加载更多");				}

				// The next page loads only when scrolling stops with the footer as the last
				// visible row, and no load is running.
				if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == endIndex2 && !loadingMore && doctorLoadTask ==null)
				{
					/**
					 * 加载更多数据
					 */
					doctorLoadTask = loadComments(account, adapter.getCommentId(preIndex2), pageSize);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		                     int visibleItemCount, int totalItemCount) {
			// Example: first visible 3 with 4 visible rows gives 6, the footer position when there
			// are 5 comments.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			// Once the scroll passes the card's height, the title bar shows the options and the
			// doctor's name, hides the follow button and swaps the back handler. The visibility
			// checks make each switch happen only once per crossing.
			if(getScrollY() >= cardLayout.getHeight() && optionLayout.getVisibility() == View.GONE){
				optionLayout.setVisibility(View.VISIBLE);
				if(doctor != null){
					titleText.setText(doctor.getFullName());
				}
				backLayout.setOnClickListener(new DoctorDetail2NavBackListener(this));				focusButton.setVisibility(View.GONE);			}
			// Scrolling back above the card undoes the switch and clears the title.
			if(getScrollY() < cardLayout.getHeight() && optionLayout.getVisibility() == View.VISIBLE){
				optionLayout.setVisibility(View.GONE);
				titleText.setText("");
				backLayout.setOnClickListener(new DoctorDetail2TitleBackListener(this));				focusButton.setVisibility(View.VISIBLE);			}
		}

	}

}
