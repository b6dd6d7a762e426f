/*
 * Purchase page for one doctor's consultation service. onCreate reads the account, day, day
 * position, private flag and service type from the intent, wires the views and starts
 * LoadDetailTask. bindServiceInfo fills the doctor card, type label and price, and turns
 * |text-link| marks in the service content into tappable spans that open WebLinkClickListener. For
 * type 2, appointments, a day strip with arrows over positions 0 to 13 loads schedules, and
 * submitting needs a chosen slot. Each task lives in a field and is started only while that field
 * is null.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.ConsultService2;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.gophar.util.StringUtils;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

	private TitleView titleBar;
	private TextView deptText, nameText, titleText, hospitalText, typeText, priceText, contentText;
	private CircleImageView avatarImage;
	private Button submitButton;
	private ImageLoader imageLoader;
	private LinearLayout scheduleLayout;
	ImageView leftImage, rightImage;
	private ImageView typeImage;
	String account;
	ServiceAdapter adapter;
	ConsultService2 serviceInfo;
	long requestId;
	/**
	 * position is the index of the shown day, with arrow limits at 0 and 13. serviceType picks the
	 * labels in bindServiceInfo: 0 real-time, 1 text-and-image, 2 appointment.
	 */
	int position, serviceType;

	String remark;

	/**
	 * Day string from the time extra; parseDay reads it, and dateForOffset counts other days from
	 * it.
	 */
	String appointmentTime;

	MyProgress progressDialog;

	/**
	 * When true, the price always shows as free.
	 */
	private boolean isPrivate;

	LoadView loadView;
	/**
	 * A non-null field blocks starting another task of that kind. onDestroy cancels and clears
	 * loadTask, submitTask and detailTask.
	 */
	AsyncTask loadTask, submitTask, scheduleTask, detailTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payconsult_service_detail_activity);

		account = getIntent().getStringExtra("account");
		appointmentTime = getIntent().getStringExtra("time");
		// Absent extras give position 0, private false and type 0.
		position = getIntent().getIntExtra("position", 0);
		isPrivate = getIntent().getBooleanExtra("private", false);
		serviceType = getIntent().getIntExtra("type", 0);

		titleBar = (TitleView) this.findViewById(R.id.title_bar);
		if (2 == serviceType) {
			if (0 == position) {
			} else {
			}
		} else if (0 == serviceType){
		}
		titleBar.setTitleWithLeftImage("购买服务", new ServiceTitleListener(this));
		loadView = (LoadView) this.findViewById(R.id.loadView);
		scheduleLayout = (LinearLayout) findViewById(R.id.schedulLL);
		deptText = (TextView) findViewById(R.id.txtDpmt);
		nameText = (TextView) findViewById(R.id.txtName);
		titleText = (TextView) findViewById(R.id.txtTitle);
		hospitalText = (TextView) findViewById(R.id.txtHosp);
		typeText = (TextView) findViewById(R.id.txtType);
		priceText = (TextView) findViewById(R.id.txtPrice);
		contentText = (TextView) findViewById(R.id.txtServiceContent);
		avatarImage = (CircleImageView) findViewById(R.id.imgAvatar);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		leftImage = (ImageView) findViewById(R.id.imgLeft);
		rightImage = (ImageView) findViewById(R.id.imgRight);
		typeImage = (ImageView) findViewById(R.id.imgType);
		NoScrollListView listView = (NoScrollListView) this.findViewById(R.id.listView);

		adapter = new ServiceAdapter(this);
		listView.setAdapter(adapter);
		// Avatar images load through a Volley queue with an in-memory bitmap cache.
		RequestQueue queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
		// The load view starts hidden, and its button is wired to LoadRetryListener.
		loadView.setVisibility(View.GONE);
		loadView.addOnBtnClickListener(new LoadRetryListener(this));
		progressDialog = new MyProgress(this, new ProgressCancelListener(this));

		if (null == detailTask) {
			detailTask = startLoadDetail();
		}

		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/** 提交的时间段 */
	private int selectedSlot = -1;

	/** 备注信息 */
	public String getRemark() {
		return remark;
	}

	/** 提交的时间段 */
	public int getSelectedSlot() {
		return selectedSlot;
	}

	public void setSelectedSlot(int slot) {
		selectedSlot = slot;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	void bindServiceInfo(ConsultService2 consultService) {
		// The default doctor image shows both while loading and on failure.
		ImageLoader.ImageListener container = ImageLoader.getImageListener(avatarImage, R.drawable.img_doctor_default,
			R.drawable.img_doctor_default);
		imageLoader.get(getAppClient().getImageUrl(consultService.getDoctor().getHeadImage(), 0), container);
		nameText.setText(consultService.getDoctor().getName());
		// An empty department hides its text view rather than showing a blank line.
		if (TextUtils.isEmpty(consultService.getDoctor().getDepartment())) {
			deptText.setVisibility(View.GONE);
		} else {
			deptText.setText(consultService.getDoctor().getDepartment());
		}

		titleText.setText(consultService.getDoctor().getJobTitle());
		// Falls back to the app's hospital_name string when the doctor has no hospital.
		String hosp = TextUtils.isEmpty(consultService.getDoctor().getHospital()) ? getString(R.string.hospital_name)
			: consultService.getDoctor().getHospital();
		hospitalText.setText(hosp);

		if (2 == serviceType) {
			scheduleLayout.setVisibility(View.VISIBLE);
			// The arrow at each end of the 0 to 13 range is disabled: position 0 disables left and
			// position 13 disables right.
			if (0 == position) {
				leftImage.setEnabled(false);
			} else if (13 == position) {
				rightImage.setEnabled(false);
			}
			typeImage.setImageResource(R.drawable.icon_service_detail_16);
			typeText.setText("预约咨询");
			TextView dayText = (TextView) findViewById(R.id.txtDay);
			Calendar calendar = DateUtils.parseDay(appointmentTime);
			dayText.setText(DateUtils.formatDate(calendar, "yyyy年MM月dd日")
				+ " "
				+ DateUtils.getWeekdayName(appointmentTime));
			// The first schedule load uses this day with direction 0; the arrows use 1 for left
			// and 2 for right.
			if (null == scheduleTask) {
				scheduleTask = startLoadSchedule(appointmentTime, 0);
			}
		} else if (0 == serviceType){
			typeImage.setImageResource(R.drawable.icon_service_detail_01);
			scheduleLayout.setVisibility(View.GONE);
			typeText.setText("实时咨询");
		} else if (1 == serviceType){
			typeImage.setImageResource(R.drawable.icon_service_detail_02);
			scheduleLayout.setVisibility(View.GONE);
			typeText.setText("图文咨询");
		}

		// This parses as (fee == 0 || isPrivate) ? free : price. For example, a fee of 0 or a
		// private visit shows 免费; otherwise the formatted fee plus /次 is shown.
		String price = consultService.getFee(serviceType) == 0.000 ||
			isPrivate ? "免费" : MoneyFormatter.formatPrice(consultService.getFee(serviceType)) + "/次";
		priceText.setText(price);

		String str = consultService.getServiceContent();
		StringUtils util = new StringUtils();
		// num counts the | marks and each link takes a pair, so 4 marks give 2 passes and an odd
		// last mark is ignored.
		int num = util.countOccurrences(str , "|");
		int start = -1;
		int end = -1;
		List<Map<String, Object>> listStr = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < (num/2); i++) {
			Map<String,Object> m = new HashMap<String, Object>();
			start = StringUtils.indexOfAfter(str, "|", end);
			end = StringUtils.indexOfAfter(str, "|", start);
			// start and end are the two | positions, so valueStr is the text between them.
			String valueStr = str.substring(start + 1, end);
			String mainStr = "";
			String linkStr = "";
			//若存在 - ，就进行内容拆分
			if (valueStr.contains("-")) {
				// split cuts at every dash and only the first two parts are kept: Guide-g1-x gives
				// mainStr Guide and linkStr g1. With no dash, both stay empty and the mark is
				// removed from the text.
				String[] temp = valueStr.split("-");
				mainStr = temp[0];
				linkStr = temp[1];
			}
			//保存链接基本信息
			m.put("start", start);
			m.put("end", end);
			m.put("oldStr", "|" + valueStr + "|");
			m.put("mainStr", mainStr);
			m.put("linkStr", linkStr);

			listStr.add(m);
		}

		// Reset so the position search in the rewrite loop starts from the beginning of the
		// rewritten text.
		end = -1;
		//通过对比、替换，依次替换原字符串中的标记符，并将替换后的每个链接的开始/结束位置记录
		for (Map m : listStr) {
			// replace swaps every copy of the mark, not just the first, for its shown text.
			str = str.replace(m.get("oldStr").toString(), m.get("mainStr").toString());
			// Searching after the previous link's end gives each link its own position in order.
			// For example, shown text Go found at index 1 gets end 3, covering indices 1 and 2.
			start = StringUtils.indexOfAfter(str, m.get("mainStr").toString(), end);
			end = start + m.get("mainStr").toString().length();
			m.put("start", start);
			m.put("end", end);
		}

		// Without LinkMovementMethod, the TextView does not pass taps to a ClickableSpan.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString spn = buildLinkText(listStr, str);
		contentText.setText(spn);
	}


	/**
	 * 将服务内容中的链接转换为可点击文本
	 */
	private SpannableString buildLinkText(List<Map<String, Object>> m, String content) {

		SpannableString spn = new SpannableString(content);
		for (Map<String, Object> m1 : m) {
			// Each span covers [start, end) of one link's shown text and opens that link's linkStr
			// on tap.
			spn.setSpan(new ClickableLinkSpan(new WebLinkClickListener(this, m1)), (Integer) m1.get("start"),
					(Integer) m1.get("end"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spn;
	}

	/**
	 * Adapts a View.OnClickListener to a ClickableSpan; the span's onClick(View) goes straight to
	 * the wrapped listener.
	 */
	class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener clickListener;

		public ClickableLinkSpan(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public void onClick(View v) {
			this.clickListener.onClick(v);
		}
	}


	/**
	 * Returns the day offset minus position days from appointmentTime; for example, position 3 and
	 * offset 2 move one day back. An offset equal to position returns the original string
	 * unformatted.
	 */
	private String dateForOffset(int offset) {
		Calendar cal = DateUtils.parseDay(appointmentTime);
		if (offset == position) {
			return appointmentTime;
		} else {
			cal.add(Calendar.DAY_OF_MONTH, offset - position);
			return DateUtils.formatDay(cal);
		}
	}

	/**
	 * Each start method creates a new cached thread pool for its single task.
	 */
	final AsyncTask startLoadDetail() {
		return new LoadDetailTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	final AsyncTask startLoadInfo() {
		return new LoadInfoTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	/** 启动提交任务 */
	private AsyncTask startSubmit() {
		return new SubmitAppointmentTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	/** 启动日程加载任务 */
	private AsyncTask startLoadSchedule(String day, int direction) {
		return new LoadScheduleTask(this, direction, day).executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a launched page closes this one with RESULT_OK too; other results
		// keep it open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (null != loadTask) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (null != submitTask) {
			submitTask.cancel(true);
			submitTask = null;
		}
		if (null != detailTask) {
			detailTask.cancel(true);
			detailTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			// Types other than 2 submit without a slot, and a held submitTask turns repeat taps
			// into no-ops.
			if (2 == serviceType && -1 == getSelectedSlot()) {
				toastShortInfo("请选择预约时段");
			} else if (null == submitTask) {
				submitTask = startSubmit();
			}
		} else if (v.getId() == R.id.imgLeft) {
			// At an end of the range the arrow does nothing. Otherwise the neighbouring day loads,
			// with direction 1 for left or 2 for right; position itself is not changed here.
			if (0 != position) {
				int offset = position - 1;
				if (null == scheduleTask) {
					scheduleTask = startLoadSchedule(dateForOffset(offset), 1);
				}
			}
		} else if (v.getId() == R.id.imgRight) {
			if (13 != position) {
				int offset = position + 1;
				if (null == scheduleTask) {
					scheduleTask = startLoadSchedule(dateForOffset(offset), 2);
				}
			}
		}
	}
}
