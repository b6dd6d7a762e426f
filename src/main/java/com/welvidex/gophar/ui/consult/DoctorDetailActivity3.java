/*
 * Shows one doctor's detail page: a list whose header card holds the profile, rating, follow count
 * and three consult options, with pages of DoctorCommentAdapter rows loaded as the user scrolls to
 * a footer. onCreate reads the account and flags from a deep-link query or intent extras, builds
 * the header, footer and schedule popup, and starts background tasks. bindDoctorInfo fills the
 * header from a DoctorProfile and stores an order id and status per ticket type; the click
 * handlers read these to pick login, payment, purchase detail, chat or a video consult. The task
 * fields are checked for null before a task of that kind starts, and onDestroy cancels and clears
 * all six.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorProfile;
import com.welvidex.model.ScheduleEntry;
import com.welvidex.model.SignInfo;
import com.welvidex.model.Ticket;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.gophar.ui.payconsult.PayServiceActivity;
import com.welvidex.gophar.ui.payconsult.ServiceDetailActivity;
import com.welvidex.gophar.ui.textchat.CommitUserInfoActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;
import com.welvidex.widget.CustomTextView;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Executors;

public class DoctorDetailActivity3 extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "again" extra and passed unchanged to startConsult and startConsultForResult
     * in startConsult3.
     */
    private boolean isAgain = false;
    /**
     * Number of rows asked for per page, both on the first load in onCreate and on each
     * scroll-triggered load.
     */
    int pageSize = 5;
    /**
     * The footer is added lazily on the first scroll state change, and this flag keeps it from
     * being added twice.
     */
    private boolean footerAdded = false;
    /**
     * Holds the task from loadMoreSchedules; while non-null, neither onCreate nor the scroll
     * listener starts another page load.
     */
    AsyncTask doctorInfoTask;
    /**
     * Holds the task from loadDoctorInfo; it is started in initHeaderView and started again after
     * a successful consult result only when the field is null.
     */
    AsyncTask doctorDetailTask;
    /**
     * Holds the task from createCommentTask, started by loadComments at most once while the field
     * is set.
     */
    AsyncTask commentLoadTask;
    /**
     * Checked for null before focusDoctor is called from onClick and onActivityResult, and
     * cancelled in onDestroy.
     */
    AsyncTask focusTask;
    private LinearLayout backLayout;
    private LinearLayout titleBarLayout;
    private LinearLayout cardLayout;
    private LinearLayout fastConsultLayout;
    TextView titleBarText;
    TextView focusButton;
    DoctorCommentAdapter detailAdapter;
    CommonDialog duplicateSignDialog;
    /**
     * When true, a touch scroll does not show the pull-up hint and the idle scroll does not start
     * another page load.
     */
    boolean loadingMore = false;
    /**
     * List position of the last visible row, updated on every onScroll; it counts the header as
     * position 0.
     */
    private int lastVisibleItem = 0;
    /**
     * From the "FREE" extra; only decides the consult button title when bindConsultOptions gets
     * flag 1.
     */
    boolean isFree = false;
    MyProgress progressDialog;
    AsyncTask privateSignTask;
    /**
     * A positive value sends text consults straight to ConsultByTextActivity instead of the info
     * form or the purchase screen.
     */
    long businessId;
    private long signId;
    /**
     * Read from the "ROOTI_ID" extra and not used elsewhere in this class.
     */
    String rootId;

    private ListView detailList;
    private CircleImageView doctorAvatar;
    private View headerView;
    private View footerView;
    private Button consultButton;

    private ImageView statusImage;
    private ImageView realtimeImage;
    private ImageView appointmentImage;
    private ImageView textImage;
    ImageView leftArrow;
    ImageView rightArrow;
    private TextView doctorNameText;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView titleView;
    private TextView gradeView;
    private CustomTextView skillText;
    private CustomTextView profileText;
    private TextView serviceCountView;
    private TextView commentCountView;
    TextView focusCountView;
    private RatingBar ratingBar;
    private LinearLayout realtimeLayout;
    LinearLayout appointmentLayout;
    private LinearLayout textLayout;
    private LinearLayout consultOptionLayout;
    TextView textConsultText;
    private TextView realtimeText;
    private TextView appointmentText;
    private TextView appointmentPriceText;
    private TextView realtimePriceText;
    TextView textPriceText;

    /**
     * Replaced on each bindDoctorInfo call with a listener that puts the avatar into doctorAvatar,
     * using the default image for both loading and error.
     */
    private ImageLoader.ImageListener imageContainer;
    private ImageLoader imageLoader;
    CommonDialog homeDoctorDialog;
    PopupWindow timePopup;
    DoctorScheduleAdapter timeAdapter;
    DoctorProfile doctorInfo;
    /**
     * Declared here but not assigned in this class.
     */
    List<Ticket> doctorTimeList;
    AsyncTask orderTask;
    CommonDialog offlineDialog;

    /**
     * Order ids and statuses per consult type, filled by bindDoctorInfo from the doctor's tickets;
     * an id of 0 means no order, status 1 leads to payment and status 2 to the consult itself.
     */
    long textOrderId;
    long realtimeOrderId;
    long appointmentOrderId;

    int textStatus;
    int realtimeStatus;
    int appointmentStatus;

    /**
     * Copy of the doctor's status from the last bind; startConsult3 returns without doing anything
     * while it is 2.
     */
    int serviceStatus;

    /**
     * Extras forwarded to the purchase screen and to the consult start calls.
     */
    private int originType;
    private String originId;

    /**
     * Bundle from the "bundle" extra, passed only to startConsult on the non-free path of
     * startConsult3.
     */
    private Bundle extras;

    LoadView loadView;

    /**
     * From the "detail_sourse" extra; 0 shows the three-option row, any other value shows the
     * fast-consult button instead (see bindConsultOptions).
     */
    private int detailSource;

    String account;
    /**
     * Defaults to 1 when the extra is missing; a value other than 1 hides the department, changes
     * the offline dialog wording and picks consult type 4 instead of 3.
     */
    private int doctorType;

    /**
     * Schedule pages for the popup: the left arrow shows leftSlots, the right arrow shows
     * rightSlots.
     */
    List<ScheduleEntry> leftSlots;
    List<ScheduleEntry> rightSlots;
    /**
     * 1 while the left page is shown, 2 while the right page is shown; startServiceDetail uses it
     * to offset the slot position.
     */
    private int selectedDay = 1;

    SignInfo privateDoctorDetail;
    ProgressBar footProgressBar;
    TextView loadMoreText;

    private DisplayMetrics displayMetrics;

    /**
     * Static, so the double-click window is shared by every instance and caller in the process.
     */
    private static long lastClickTime;

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {
        // Returns false and records the time only when at least 1500 ms have passed since the last
        // accepted click; a rejected click does not move the window. With lastClickTime 9000, a
        // call at 10000 returns true and keeps 9000, and a call at 10600 returns false and stores
        // 10600. Because the field starts at 0, the first call returns false.
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        if((curClickTime - lastClickTime) >= 1500) {
            flag = false;
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * Order matters here: the fast-consult bar, consult button, isFree and doctorType must be set
     * before initHeaderView, because it calls bindConsultOptions and reads doctorType; the header
     * must exist before addHeaderView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_detail_activity2);


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // A deep-link URI takes precedence: when present, the account comes only from its
        // "account" query parameter, and the "account" extra is ignored.
        Uri uri = getIntent().getData();
        if(uri != null){
            uri.getScheme();
            uri.getHost();
            uri.getPath();
            uri.getQuery();
            account = uri.getQueryParameter("account");
        }else{
            account = getIntent().getStringExtra("account");
        }
        originType = getIntent().getIntExtra("origin_type", 0);
        originId = getIntent().getStringExtra("origin_id");
        doctorType = getIntent().getIntExtra("doctorType", 1);
        detailSource = getIntent().getIntExtra("detail_sourse", 0);
        isFree = getIntent().getBooleanExtra("FREE", false);
        isAgain = getIntent().getBooleanExtra("again", false);
        rootId = getIntent().getStringExtra("ROOTI_ID");
        // Defaults to 0 when the launching intent has no "signId" extra.
        signId = getIntent().getLongExtra("signId", 0);

        extras = getIntent().getBundleExtra("bundle");
        privateDoctorDetail = (SignInfo)getIntent().getSerializableExtra("PRIVATE_DOCTOR_DETAIL");

        // The image loader is built before the header so it is ready when the doctor-info result
        // is bound into the avatar.
        RequestQueue queue = Volley.newRequestQueue(this);
        this.imageLoader = new ImageLoader(queue, new DoctorDetail3ImageCacheAdapter(this));


        // Looked up before initHeaderView, which reads some of these views through
        // bindConsultOptions.
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBar);
        backLayout = (LinearLayout) findViewById(R.id.backLL);


        fastConsultLayout = (LinearLayout) findViewById(R.id.fastConsultLL);

        loadView = (LoadView) findViewById(R.id.loadView);
        titleBarText = (TextView) findViewById(R.id.txt_title);
        focusButton = (TextView) findViewById(R.id.btnFocus2);
        // The load view starts hidden; its button listener is attached so it can trigger a reload
        // once shown.
        loadView.setVisibility(View.GONE);
        consultButton = (Button) findViewById(R.id.btnFastConsult);
        loadView.addOnBtnClickListener(new DoctorDetail3LoadButtonListener(this));
        // Starting back listener; onScroll swaps it for one of two other listeners depending on
        // how far the list has scrolled.
        backLayout.setOnClickListener(new DoctorDetail3FinishClickListener(this));

        initHeaderView();
        initFooterView();

        // The header goes in before setAdapter, so it is list position 0 and every adapter row is
        // shifted down by one position.
        detailList = (ListView) findViewById(R.id.detailList);
        detailList.addHeaderView(headerView);

        detailAdapter = new DoctorCommentAdapter(this);
        detailList.setOnScrollListener(new DoctorScrollListener());
        detailList.setAdapter(detailAdapter);

        // First page: a date cursor of 0 and pageSize rows for this account.
        if (doctorInfoTask == null) {
            doctorInfoTask = loadMoreSchedules(account, 0, pageSize);
        }

        progressDialog = new MyProgress(this, new DoctorDetail3CancelListener(this));

        // Sets the not-followed look by default; bindDoctorInfo switches it to the followed look
        // when the profile says so.
        focusButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_321), null, null, null);
        focusButton.setText("关注我");
        focusButton.setOnClickListener(this);

        // Built last, after the list is set up; it is only shown from other code and dismissed
        // here or by the back key.
        initPopupWindow();
    }


    /**
     * Inflates the schedule popup once per activity; it fills the screen width and is as tall as
     * its content.
     */
    private void initPopupWindow(){
        View contentView = getLayoutInflater().inflate(R.layout.consult_doc_schedul_pop_layout, null);
        timePopup = new PopupWindow(contentView,  ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = contentView.findViewById(R.id.view_space);
        leftArrow = (ImageView) contentView.findViewById(R.id.btn_left);
        rightArrow = (ImageView) contentView.findViewById(R.id.btn_right);
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        // The left page is shown first, so only the right arrow starts enabled, matching
        // selectedDay = 1.
        leftArrow.setEnabled(false);
        rightArrow.setEnabled(true);
        timePopup.setOnDismissListener(new DoctorDetail3PopupDismissListener(this));


        ListView timeList = (ListView) contentView.findViewById(R.id.time_list);
        // Tapping the empty space above the list closes the popup through its own listener.
        view.setOnClickListener(new DoctorDetail3PopupCloseListener(this));
        // Not focusable, so the back key reaches the activity; onKeyDown dismisses the popup
        // itself.
        timePopup.setFocusable(false);

        timeAdapter = new DoctorScheduleAdapter(this);
        timeList.setAdapter(timeAdapter);

    }

    /**
     * 预约界面
     */
    public void startServiceDetail(String day, int startTime){
        // Turns the row index into a position over both pages: on the left page it stays as is, on
        // the right page it is shifted by 7, so index 3 on the right page becomes 10; any other
        // selectedDay gives 0.
        int time = 0;
        if(selectedDay == 1){
            time  = startTime;
        }else if(selectedDay == 2){
            time = startTime + 7;
        }else{
            time = 0;
        }

        // Needs doctorInfo to be bound already, since its sign status sets the "private" extra.
        startActivityForResult(new Intent(DoctorDetailActivity3.this, ServiceDetailActivity.class)
                .putExtra("type", 2)
                .putExtra("account", account)
                .putExtra("private", doctorInfo.getSignStatus() == 1)
                .putExtra("time", day)
                .putExtra("position", time), BaseActivity.CODE_CONSULT_RESULT);

        // Closes the popup after launching the booking screen so it does not stay over the
        // activity when the user returns.
        if(timePopup.isShowing()){
            timePopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The follow button sends users who are not logged in to login with request code 1000;
        // onActivityResult then repeats the toggle after a successful login.
        if(view.getId() == R.id.btnFocus2){
            if(!isUserLogin()){
                startActivityForResult(new Intent(DoctorDetailActivity3.this, LoginActivity.class), 1000);
            }else if(doctorInfo != null){
                // Type 2 is sent when the doctor is already followed and type 1 when not, so each
                // tap asks for the opposite of the current state.
                if(doctorInfo.isFavorite()){
                    if(focusTask == null){
                        focusDoctor(2, doctorInfo.getAccount());
                    }
                }else{
                    if(focusTask == null){
                        focusDoctor(1, doctorInfo.getAccount());
                    }
                }
            }
        }

        if(view.getId() == R.id.btn_left){
            // An empty or missing page leaves the arrows, adapter and selectedDay unchanged.
            if(leftSlots != null && leftSlots.size() > 0){
                timeAdapter.setSchedules(leftSlots);
                leftArrow.setEnabled(false);
                rightArrow.setEnabled(true);
                selectedDay = 1;
            }
        }

        // Switching to the right page disables its own arrow and enables the left one, so the two
        // arrows always point to the page not shown.
        if(view.getId() == R.id.btn_right){
            if(rightSlots != null && rightSlots.size() > 0){
                timeAdapter.setSchedules(rightSlots);
                rightArrow.setEnabled(false);
                leftArrow.setEnabled(true);
                selectedDay = 2;
            }
        }

    }

    public int getListScrollY(){
        // Estimates how far the list has scrolled from the first visible row. Once past position 0
        // it adds the whole list height, then row height times position minus the row's top. At
        // position 0 with top -120 it returns 120; at position 2 with row height 200, top -50 and
        // list height 1000 it returns 1000 + 400 + 50 = 1450.
        int top = 0;
        View c = detailList.getChildAt(0); //this is the first visible row
        // With no rows laid out yet, the result stays 0.
        if(c != null){
            int scrollY = detailList.getFirstVisiblePosition();
            if(scrollY >= 1){
                top = detailList.getHeight();
            }
            top += c.getHeight() * scrollY - c.getTop();
        }
        return top;
    }

    private void initHeaderView(){
        // Inflated with a null parent, then added to the list as a header in onCreate.
        headerView = getLayoutInflater().inflate(R.layout.doctor_detail_item_head2, null);
        cardLayout = (LinearLayout) headerView.findViewById(R.id.cardLL);
        consultOptionLayout = (LinearLayout) headerView.findViewById(R.id.consultOptionLL);
        doctorNameText = (TextView) headerView.findViewById(R.id.txtDoctorName);
        serviceCountView = (TextView) headerView.findViewById(R.id.txtServiceCount);
        commentCountView = (TextView) headerView.findViewById(R.id.txt_comment_times);
        departmentView = (TextView) headerView.findViewById(R.id.txtDepartmentType);
        titleView = (TextView) headerView.findViewById(R.id.txtTitle);
        gradeView = (TextView) headerView.findViewById(R.id.txtGrade);
        focusCountView = (TextView) headerView.findViewById(R.id.txtFocus);
        profileText = (CustomTextView) headerView.findViewById(R.id.txtDoctorProfile);
        skillText = (CustomTextView) headerView.findViewById(R.id.txtDoctorSkill);
        hospitalView = (TextView) headerView.findViewById(R.id.txtHospital);
        doctorAvatar = (CircleImageView) headerView.findViewById(R.id.imgPharmacist);
        // The avatar starts with the default image and a thin gray border until bindDoctorInfo
        // loads the real one.
        doctorAvatar.setBorderWidth(1);
        doctorAvatar.setBorderColor(getResources().getColor(R.color.gray_62));
        doctorAvatar.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));

        ratingBar = (RatingBar) headerView.findViewById(R.id.rating_bar);

        realtimeLayout = (LinearLayout) headerView.findViewById(R.id.realtime_ll);
        appointmentLayout = (LinearLayout) headerView.findViewById(R.id.appointment_ll);
        textLayout = (LinearLayout) headerView.findViewById(R.id.text_ll);

        statusImage = (ImageView) headerView.findViewById(R.id.img_status);
        realtimeImage = (ImageView) headerView.findViewById(R.id.img_realtime);
        appointmentImage = (ImageView) headerView.findViewById(R.id.img_appointment);
        textImage = (ImageView) headerView.findViewById(R.id.img_text);

        realtimeText = (TextView) headerView.findViewById(R.id.txt_realtime);
        appointmentText = (TextView) headerView.findViewById(R.id.txt_appointment);
        textConsultText = (TextView) headerView.findViewById(R.id.txt_text);

        appointmentPriceText = (TextView) headerView.findViewById(R.id.txt_appointment_ci);
        realtimePriceText = (TextView) headerView.findViewById(R.id.txt_realtime_ci);
        textPriceText = (TextView) headerView.findViewById(R.id.txt_text_ci);

        //药师隐藏科室
        if(doctorType != 1){
            departmentView.setVisibility(View.GONE);
        }

        // The doctor-info request starts here, during header setup, so it runs before the first
        // comment page is requested in onCreate.
        if(doctorDetailTask == null){
            doctorDetailTask = loadDoctorInfo(account);
        }

        // Must run after the option layouts are looked up above, since it sets their visibility
        // and click listeners.
        bindConsultOptions(detailSource);
    }


    private void initFooterView(){
        // Only inflated here; DoctorScrollListener attaches it to the list on the first scroll.
        footerView = getLayoutInflater().inflate(R.layout.doctor_detail_item_foot, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.txtLoad);
        footProgressBar = (ProgressBar) footerView.findViewById(R.id.loadProgress);
        // The footer spinner starts hidden.
        footProgressBar.setVisibility(View.GONE);
    }

    public long getTextOrderId() {
        return textOrderId;
    }

    public void setTextOrderId(long textOrderId) {
        this.textOrderId = textOrderId;
    }

    public long getRealtimeOrderId() {
        return realtimeOrderId;
    }

    public void setRealtimeOrderId(long realtimeOrderId) {
        this.realtimeOrderId = realtimeOrderId;
    }

    public long getAppointmentOrderId() {
        return appointmentOrderId;
    }

    public void setAppointmentOrderId(long appointmentOrderId) {
        this.appointmentOrderId = appointmentOrderId;
    }

    public int getTextStatus() {
        return textStatus;
    }

    public void setTextStatus(int textStatus) {
        this.textStatus = textStatus;
    }

    public int getRealtimeStatus() {
        return realtimeStatus;
    }

    public void setRealtimeStatus(int realtimeStatus) {
        this.realtimeStatus = realtimeStatus;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    /**
     * 绑定医生信息
     * @param doctor
     */
    void bindDoctorInfo(DoctorProfile doctor){
        // Requires doctorInfo to be set as well as the parameter, since sign status and enabled
        // flags are read from the field. A missing profession or profile would fail on trim, so
        // both are expected to be non-null.
        serviceStatus = doctor.getStatus();
        doctorNameText.setText(doctor.getFullName());
        departmentView.setText(doctor.getDpmtName());
        if(TextUtils.isEmpty(doctor.getHospName())){
            hospitalView.setText(getString(R.string.hospital_name));
        }else{
            hospitalView.setText(doctor.getHospName());
        }

        // One decimal place with a leading space, so a grade of 4.56 shows as " 4.6".
        gradeView.setText(" " + String.format("%.1f",doctor.getGrade()));
        titleView.setText(doctor.getTitle());
        // Two ideographic spaces indent the first line of the skill and profile text.
        skillText.setViewText("\u3000\u3000" + doctor.getProfession().trim());
        profileText.setViewText("\u3000\u3000" + doctor.getProfile().trim());

        imageContainer = ImageLoader.getImageListener(doctorAvatar, R.drawable.img_doctor_default,
                R.drawable.img_doctor_default);
        imageLoader.get(getAppClient()
                .getImageUrl(doctor.getAvatar(),0), imageContainer);

        serviceCountView.setText("" + doctor.getBusiCount());
        commentCountView.setText("" + doctor.getCmtCount());

        // Fresh tickets stand in for any type missing from the list, so the setters below always
        // get a ticket; if a type appears twice, the last one wins.
        Ticket schedulTicket = new Ticket();
        Ticket textTicket = new Ticket();
        Ticket realtimeTicket = new Ticket();

        for(Ticket ticket : doctor.getTicketList()){

            // Ticket type 0 feeds the realtime fields, 1 the text fields and 2 the appointment
            // fields; other types are ignored.
            if(ticket.getType() == 0){
                realtimeTicket = ticket;
            }else if(ticket.getType() == 1){
                textTicket = ticket;
            }else if(ticket.getType() == 2){
                schedulTicket = ticket;
            }
        }

        setRealtimeOrderId(realtimeTicket.getId());
        setRealtimeStatus(realtimeTicket.getStatus());

        setTextOrderId(textTicket.getId());
        setTextStatus(textTicket.getStatus());

        setAppointmentOrderId(schedulTicket.getId());
        setAppointmentStatus(schedulTicket.getStatus());

        // Fees are shown with exactly two decimals, so 12.5 becomes "12.50".
        DecimalFormat df = new DecimalFormat("0.00");

        // A signed doctor never shows a price: realtime and text always read as consult-now, and
        // the appointment reads as waiting only when an appointment order exists.
        if(doctorInfo.getSignStatus() == 1){
            realtimeText.setText("立即咨询");
            if(getAppointmentOrderId() != 0){
                appointmentText.setText("等待呼叫");
            }else{
                appointmentText.setText("立即预约");
            }
            textConsultText.setText("立即咨询");
        }else{

            // For unsigned doctors each option follows the same order: a status-2 order hides the
            // price, a status-1 order asks for payment, and no order shows either the free label
            // or the fee followed by "/". An order with any other status leaves the label
            // unchanged.
            if(getAppointmentOrderId() !=0 && getAppointmentStatus() == 2){
                appointmentText.setText("等待呼叫");
                appointmentPriceText.setVisibility(View.GONE);
            }else if(getAppointmentOrderId() != 0 && getAppointmentStatus() == 1){
                appointmentText.setText("立即支付");
                appointmentPriceText.setVisibility(View.GONE);
            }else if(getAppointmentOrderId() == 0){
                if(doctor.getScheduFee() == 0){
                    appointmentText.setText("免费预约");
                }else{
                    appointmentPriceText.setVisibility(View.VISIBLE);
                    appointmentText.setText("￥" + df.format(doctor.getScheduFee()) +"/");//产品金额
                }

            }

            if(getRealtimeOrderId() !=0 && getRealtimeStatus() == 2){
                realtimeText.setText("立即咨询");
                realtimePriceText.setVisibility(View.GONE);
            }else if(getRealtimeOrderId() != 0 && getRealtimeStatus() == 1){
                realtimeText.setText("立即支付");
                realtimePriceText.setVisibility(View.GONE);
            }else if(getRealtimeOrderId() == 0){
                if(doctor.getVideoFee() == 0){
                    realtimeText.setText("免费咨询");

                }else{
                    realtimePriceText.setVisibility(View.VISIBLE);
                    realtimeText.setText("￥" + df.format(doctor.getVideoFee()) +"/");//产品金额
                }

            }

            if(getTextOrderId() != 0 && getTextStatus() == 2){
                textConsultText.setText("立即咨询");
                textPriceText.setVisibility(View.GONE);
            }else if(getTextOrderId() != 0 && getTextStatus() == 1){
                textConsultText.setText("立即支付");
                textPriceText.setVisibility(View.GONE);
            }else if(getTextOrderId() == 0){
                if(doctor.getConsultFee() == 0){

                    textConsultText.setText("免费咨询");

                }else{
                    textPriceText.setVisibility(View.VISIBLE);
                    textConsultText.setText("￥" + df.format(doctor.getConsultFee()) + "/");//产品金额
                }

            }

        }

        if(doctor.isFavorite()){
            focusButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_322), null, null, null);
            focusButton.setText("已关注");
        }else{
            focusButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_321), null, null, null);
            focusButton.setText("关注我");
        }
        focusCountView.setText("" + doctor.getFocusNum());
        ratingBar.setIsIndicator(true);
        ratingBar.setRating(doctor.getGrade());

        if(doctor.getStatus() == 0){
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.kx_3));
        }else if(doctor.getStatus() == 2){
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.lx_3));
        }else{
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ml_3));
        }

        // Text consulting is disabled when it is turned off for the doctor or when the page was
        // opened with a non-zero detailSource; disabling overwrites any label set above.
        if(!doctorInfo.isImgTextDisabled() && detailSource == 0){
            textImage.setEnabled(true);
            textLayout.setEnabled(true);
        }else{
            textLayout.setEnabled(false);
            textImage.setEnabled(false);
            textConsultText.setText("暂未开通");
            textConsultText.setSelected(true);
            textPriceText.setVisibility(View.GONE);
        }

        // Realtime is disabled only when video is off and detailSource is 0; with any other
        // detailSource it stays enabled.
        if(!doctorInfo.isVideoEnabled() && detailSource == 0){
            realtimeLayout.setEnabled(false);
            realtimeImage.setEnabled(false);
            realtimeText.setSelected(true);
            realtimeText.setText("暂未开通");
            realtimePriceText.setVisibility(View.GONE);
        }else{
            realtimeImage.setEnabled(true);
            realtimeLayout.setEnabled(true);
        }

        // The appointment option depends only on the doctor's schedule flag, not on detailSource.
        if(doctorInfo.isScheduEnabled()){
            appointmentLayout.setEnabled(true);
            appointmentImage.setEnabled(true);
        }else{
            appointmentLayout.setEnabled(false);
            appointmentImage.setEnabled(false);
            appointmentText.setSelected(true);
            appointmentText.setText("暂未开通");
            appointmentPriceText.setVisibility(View.GONE);
        }

        // Starts the sign-info task once per activity for a logged-in user, since a non-null
        // privateSignTask blocks any later bind from starting another.
        if(getLoginInfo().isLoggedIn() && (privateSignTask == null)){
            privateSignTask = startSignTask(doctor.getSignStatus());
        }


    }


    private void bindConsultOptions(int flag){
        // flag 0 hides the fast-consult bar with an empty title; flag 1 shows it titled by isFree;
        // any other value shows it titled with the change label.
        String title;

        if(flag == 0){
            fastConsultLayout.setVisibility(View.GONE);
            title = "";
        }else if(flag == 1){
            fastConsultLayout.setVisibility(View.VISIBLE);

            //免费签约
            if(isFree){
                title = "免费签约";
            }else{
                title ="签约医生";
            }
        }else{
            fastConsultLayout.setVisibility(View.VISIBLE);
            title = "更换";
        }

        consultButton.setText(title);

        // The listener gets the same flag, so the button's action matches the title chosen above.
        consultButton.setOnClickListener(new DoctorDetail3ActionClickListener(this, flag));

        // Only flag 0 shows the three-option row and wires its click listeners; with other flags
        // the row stays hidden and its layouts get no listeners here.
        if(flag == 0){
            consultOptionLayout.setVisibility(View.VISIBLE);
            realtimeLayout.setOnClickListener(new DoctorDetail3OrderClickListener(this));
            textLayout.setOnClickListener(new DoctorDetail3TextConsultClickListener(this));
            appointmentLayout.setOnClickListener(new DoctorDetail3ConsultClickListener(this));
        }else{
            consultOptionLayout.setVisibility(View.GONE);
        }
    }

    final void startRealtimeConsult(){
        // Reads the appointment order fields. With no order, an order task is started once while
        // orderTask is null. A signed user's status-2 order opens the payment screen with resource
        // 1 without waiting for a result, and a status-1 order does nothing. For unsigned users
        // status 1 opens payment with resource 0 and waits for a result, and status 2 behaves as
        // for signed users.
        if(getLoginInfo().isLoggedIn()){

            if(doctorInfo.getSignStatus() == 1){
                if(getAppointmentOrderId() == 0){
                    if(orderTask == null){
                        orderTask = startOrderTask();
                    }
                }else{
                    if(getAppointmentOrderId() != 0 && getAppointmentStatus() == 2){
                        startActivity(new Intent(DoctorDetailActivity3.this, PayServiceActivity.class)
                                .putExtra("key_id", getAppointmentOrderId())
                                .putExtra("type", 2)
                                .putExtra("resource", 1));
                    }
                }
            }else{

                if(getAppointmentOrderId() == 0){
                    if(orderTask == null){
                        orderTask = startOrderTask();
                    }
                }else{
                    if(getAppointmentOrderId() != 0 && getAppointmentStatus() == 1){
                        startActivityForResult(new Intent(DoctorDetailActivity3.this, PayServiceActivity.class)
                                .putExtra("key_id", getAppointmentOrderId())
                                .putExtra("type", 2)
                                .putExtra("resource", 0), BaseActivity.CODE_CONSULT_RESULT);

                    }else if(getAppointmentOrderId() != 0 && getAppointmentStatus() == 2){
                        startActivity(new Intent(DoctorDetailActivity3.this, PayServiceActivity.class)
                                .putExtra("key_id", getAppointmentOrderId())
                                .putExtra("type", 2)
                                .putExtra("resource", 1));

                    }
                }
            }
        }else{
            // Users who are not logged in go to login with the consult request code, so a
            // successful return reloads doctor info in onActivityResult.
            startActivityForResult(new Intent(DoctorDetailActivity3.this, LoginActivity.class), BaseActivity.CODE_CONSULT_RESULT);
        }
    }

    private void openUserInfoForm(){
        // Does nothing until doctor info is bound; the form gets the doctor's details and the
        // current text order id.
        if(doctorInfo != null){
            startActivityForResult(new Intent(DoctorDetailActivity3.this, CommitUserInfoActivity.class)
                    .putExtra("DOC_NAME", doctorInfo.getFullName())
                    .putExtra("DOC_HOSPITAL", doctorInfo.getHospName())
                    .putExtra("DOC_HEAD", doctorInfo.getAvatar())
                    .putExtra("HOSPITAL_ID", doctorInfo.getHospitalId())
                    .putExtra("DMPT", doctorInfo.getDpmtName())
                    .putExtra("JOB_TITLE", doctorInfo.getTitle())
                    .putExtra("account", doctorInfo.getAccount())
                    .putExtra("CONSULT_ID", getTextOrderId()), BaseActivity.CODE_CONSULT_RESULT);
        }
    }

    final void startAppointment(){
        // Free video skips the login check: a realtime order with status 1 still goes to payment,
        // anything else starts the consult directly.
        if(doctorInfo.getVideoFee() == 0){
            if(getRealtimeOrderId() != 0 && getRealtimeStatus() == 1){
                startActivityForResult(new Intent(DoctorDetailActivity3.this, PayServiceActivity.class)
                        .putExtra("key_id", getRealtimeOrderId())
                        .putExtra("type", 0)
                        .putExtra("resource", 0), BaseActivity.CODE_CONSULT_RESULT);
            }else {
                startConsult3(false);
            }
        }else{
            if(getLoginInfo().isLoggedIn()){
                // For paid video, signed users start the consult directly; unsigned users with no
                // order go to the purchase screen, status 1 goes to payment, and status 2 starts
                // the consult through startConsult3(true).
                if(doctorInfo.getSignStatus() == 1){
                    startConsult3(false);
                }else{
                    if(getRealtimeOrderId() == 0){
                        startActivityForResult(new Intent(DoctorDetailActivity3.this, ServiceDetailActivity.class)
                                .putExtra("account", account)
                                .putExtra("origin_type", originType)
                                .putExtra("private", doctorInfo.getSignStatus() == 1)
                                .putExtra("origin_id", originId + "")
                                .putExtra("type", 0), BaseActivity.CODE_CONSULT_RESULT);
                    }else if(getRealtimeOrderId() != 0 && getRealtimeStatus() == 1){
                        startActivityForResult(new Intent(DoctorDetailActivity3.this, PayServiceActivity.class)
                                .putExtra("key_id", getRealtimeOrderId())
                                .putExtra("type", 0)
                                .putExtra("resource", 0), BaseActivity.CODE_CONSULT_RESULT);
                    }else if(getRealtimeStatus() == 2 && getRealtimeOrderId() != 0){
                        startConsult3(true);
                    }
                }


            }else{
                startActivityForResult(new Intent(DoctorDetailActivity3.this, LoginActivity.class), BaseActivity.CODE_CONSULT_RESULT);
            }
        }

    }

    final void startTextConsult(){
        // A positive businessId always opens the chat, whichever branch is taken; otherwise a
        // signed user, a paid order (status 2) or a free consult goes to the info form, a status-1
        // order goes to payment, and a paid consult without an order goes to the purchase screen.
        if(getLoginInfo().isLoggedIn()) {
            if(doctorInfo.getSignStatus() == 1){
                if(businessId > 0){
                    startActivityForResult(new Intent(DoctorDetailActivity3.this, ConsultByTextActivity.class)
                            .putExtra("BUSSINESS_ID", businessId), BaseActivity.CODE_CONSULT_RESULT);
                }else{
                    openUserInfoForm();
                }
            }else{

                if(getTextOrderId() != 0 && getTextStatus() == 2){
                    if(businessId > 0){
                        startActivityForResult(new Intent(DoctorDetailActivity3.this, ConsultByTextActivity.class)
                                .putExtra("BUSSINESS_ID", businessId), BaseActivity.CODE_CONSULT_RESULT);
                    }else{
                        openUserInfoForm();
                    }
                } else if(getTextOrderId() != 0 && getTextStatus() == 1){
                    startActivityForResult(new Intent(DoctorDetailActivity3.this, PayServiceActivity.class)
                            .putExtra("key_id", getTextOrderId())
                            .putExtra("type", 1)
                            .putExtra("resource", 0), BaseActivity.CODE_CONSULT_RESULT);
                } else if(doctorInfo.getConsultFee() == 0){
                   // With a zero consult fee and no matching order, the user skips purchase and
                   // goes to chat or to the info form.
                   if(businessId > 0){
                       startActivityForResult(new Intent(DoctorDetailActivity3.this, ConsultByTextActivity.class)
                               .putExtra("BUSSINESS_ID", businessId), BaseActivity.CODE_CONSULT_RESULT);
                   }else{
                       openUserInfoForm();
                   }
                }else{
               if(businessId > 0){
                        startActivityForResult(new Intent(DoctorDetailActivity3.this, ConsultByTextActivity.class)
                                .putExtra("BUSSINESS_ID", businessId), BaseActivity.CODE_CONSULT_RESULT);
                    }else{
                        startActivityForResult(new Intent(DoctorDetailActivity3.this, ServiceDetailActivity.class)
                                .putExtra("account", account)
                                .putExtra("private", doctorInfo.getSignStatus() == 1)
                                .putExtra("type", 1), BaseActivity.CODE_CONSULT_RESULT);
                    }
                }
            }

        }else{
            startActivityForResult(new Intent(DoctorDetailActivity3.this, LoginActivity.class), BaseActivity.CODE_CONSULT_RESULT);
        }
    }

    private AsyncTask startSignTask(int flag) {
       // Runs on a new cached thread pool, so it does not wait behind other AsyncTasks on the
       // default serial executor.
       return  new DoctorDetail3DoctorLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }


    private AsyncTask startOrderTask(){
       // Runs on its own new cached thread pool, like the other task starters in this class.
       return  new DoctorDetail3ScheduleLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 开始咨询
     */
    private void startConsult3(boolean isFree) {
        // The isFree parameter shadows the field of the same name, so only the caller's argument
        // is used below.
        if(serviceStatus == 2){
            return;
        }

        // Network type 0 and 2 both stop the consult with a toast; any other type goes ahead.
        int netType = getNetStatus().getNetworkType();
        if (netType == 0) {
            toastLongInfo("网络异常,无法启用咨询");
            return;
        }

        if (netType == 2) {
            toastLongInfo("当前使用gprs网络无法使用咨询");
            return;
        }

        // Both calls use type 4 when doctorType is not 1 and 3 when it is, along with the realtime
        // order id; the free path starts for a result and passes no extras bundle.
        if(isFree){
            startConsultForResult(this.doctorType != 1 ? 4 : 3, this.account, this.isAgain,
                    this.originType, this.originId + "", this.getRealtimeOrderId());
        }else{
            startConsult(this.doctorType != 1 ? 4 : 3, this.account, this.isAgain,
                    this.originType, this.originId + "", this.getRealtimeOrderId(), this.extras);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The base class handles the result first; the checks below add this activity's own
        // follow-up.
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 comes only from the follow button's login step; after a successful login it
        // toggles using the follow state already bound, while focusTask is null.
        if(requestCode == 1000 && resultCode == RESULT_OK && doctorInfo != null){
            if(doctorInfo.isFavorite()){
                if(focusTask == null){
                    focusDoctor(2, doctorInfo.getAccount());
                }
            }else{
                if(focusTask == null){
                    focusDoctor(1, doctorInfo.getAccount());
                }
            }
        }else if(requestCode == BaseActivity.CODE_CONSULT_RESULT && resultCode == RESULT_OK){
            // A successful consult, payment or purchase result reloads doctor info so the order
            // labels and ids are refreshed, while no other load task is set.
            if(doctorDetailTask == null){
                doctorDetailTask = loadDoctorInfo(account);
            }
        }

    }


    final void loadComments(){
            // Starts one task through createCommentTask; later calls do nothing while
            // commentLoadTask is non-null.
            if(commentLoadTask == null){
             commentLoadTask = createCommentTask();
            }
    }

    /**
     * 显示离线对话框
     */
    final void showOfflineDialog(int bundssType) {
        // The dialog is built only while offlineDialog is null, so later calls do nothing while a
        // dialog is kept in the field.
        if (offlineDialog == null) {
            String title = "温馨提示";
            String content = "";
            String positiveText = "";
            String negativeText = "";

            if (bundssType == 1) {

               // For type 1 a paid realtime order, free video or a signed doctor gives a notice
               // with one button; otherwise the user is asked whether to buy.
               if((getRealtimeOrderId() != 0 && getRealtimeStatus() == 2)
                       || doctorInfo.getVideoFee() == 0 || doctorInfo.getSignStatus() == 1){
                   if (doctorType == 1) {
                       content = "医生已离线，请选择在线医生进行视频咨询。";
                   } else {
                       content = "药师已离线，请选择在线药师进行视频咨询。";
                   }
                   positiveText = "知道了";
                   negativeText = "";
               }else{
                   if (doctorType == 1) {
                       content = "对不起，医生已离线\n购买后可以等医生上线后进行咨询，是否继续购买？";
                   } else {
                       content = "对不起，药师已离线\n购买后可以等药师上线后进行咨询，是否继续购买？";
                   }
                   positiveText = "购买";
                   negativeText = "取消";
               }

            } else if (bundssType == 2) {

                // For type 2 an existing text order or a free consult asks whether to start
                // consulting; otherwise it asks whether to continue buying. Any type other than 1
                // or 2 leaves the message and buttons empty.
                if(getTextOrderId() != 0 || doctorInfo.getConsultFee() == 0){
                    if (doctorType == 1) {
                        content = "对不起，医生已离线\n是否发起咨询";
                    } else {
                        content = "对不起，药师已离线\n是否发起咨询";
                    }
                    positiveText = "咨询";
                    negativeText = "取消";
                }else{
                    if (doctorType == 1) {
                        content = "对不起，医生已离线\n是否继续购买";
                    } else {
                        content = "对不起，药师已离线\n是否继续购买";
                    }
                    positiveText = "购买";
                    negativeText = "取消";
                }
            }

            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(content);
            builder.setMessageGravity(Gravity.CENTER);
            // The positive listener gets bundssType so it can act on the option the dialog was
            // built for.
            builder.setPositiveButton(positiveText, new DoctorDetail3DialogClickListener(this, bundssType));
            // The negative button is added only when there is text for it, so the one-button
            // notice has no cancel button.
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, new DoctorDetail3DismissDialogListener(this));
            }
            offlineDialog = builder.create();
            // Back can close it, but a tap outside cannot.
            offlineDialog.setCancelable(true);
            offlineDialog.setCanceledOnTouchOutside(false);
            offlineDialog.show();
        }
    }

    /**
     * 显示签约医生对话提示框
     */
    final void showFamilyDoctorDialog() {
        // Needs bound doctor info for the message; without it the user sees a failure toast and no
        // dialog.
        if(doctorInfo == null){
            toastShortInfo("获取医生信息失败");
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        // The message lists the doctor as name(department,title), for example "A(B,C)".
        builder.setMessage("您选择了家庭医生\n" + doctorInfo.getFullName()+"(" + doctorInfo.getDpmtName() + "," + doctorInfo.getTitle() + ")");
        builder.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        builder.setNegativeButton("取消", new DoctorDetail3DismissPopupListener(this));
        builder.setPositiveButton("确定", new DoctorDetail3RetryListener(this));
        // Each call builds a new dialog and replaces the stored one.
        this.homeDoctorDialog = builder.create();
        this.homeDoctorDialog.show();
    }

    /**
     * 关注医生
     */
    private AsyncTask focusDoctor(int type, String account) {
        // The task gets the follow type (1 or 2) and the doctor's account and runs on a new cached
        // thread pool.
        return new DoctorDetail3FocusTask(this, type, account).executeOnExecutor(Executors.newCachedThreadPool());

    }



    private AsyncTask createCommentTask(){
       // Runs a DoctorDetail3SignTask on a new cached thread pool; only loadComments calls this.
       return new DoctorDetail3SignTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }


    final void showDuplicateSignDialog() {
        // Builds a new one-button dialog each call and keeps it in duplicateSignDialog, replacing
        // any earlier one.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("无法重复签约家庭医生\n1.如果该医生已签约成功，请到【个人中心】->【家庭医生】查看；\n2.如果该医生已签约但未支付，请直接支付或者删除后重新签约。");
        builder.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        builder.setPositiveButton("确定", new DoctorDetail3DismissListener(this));
        this.duplicateSignDialog = builder.create();
        this.duplicateSignDialog.show();
    }

    AsyncTask loadDoctorInfo(String account) {
         // Called from initHeaderView and after a successful consult result, each time only while
         // doctorDetailTask is null.
         return new DoctorDetail3InfoLoadTask(this, account).executeOnExecutor(Executors.newCachedThreadPool());
    }

    void onScheduleLoaded(List<Ticket> list) {
    }

    final AsyncTask loadMoreSchedules(String account, long dateTime, int pageSize) {
        // Passes the account, the cursor value (0 for the first page) and page size to a
        // DoctorDetail3CommentLoadTask on a new cached thread pool.
        return new DoctorDetail3CommentLoadTask(this, account, dateTime, pageSize).executeOnExecutor(Executors.newCachedThreadPool());
    }


    /**
     * Adds the footer on first use, starts the next page when scrolling stops at the footer, and
     * toggles the title bar as the header card scrolls out of view.
     */
    class DoctorScrollListener implements AbsListView.OnScrollListener {
        final DoctorDetailActivity3 activity = DoctorDetailActivity3.this;
        private DoctorScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // Adding the footer here, not in onCreate, keeps it off the list until the user first
            // scrolls.
            if (!footerAdded) {
                detailList.addFooterView(footerView);
                footerAdded = true;
            }
            // With an empty adapter no hint is shown and no page load starts.
            if (detailAdapter.getCount() > 0) {
                // With N rows and the header at position 0, the rows sit at positions 1..N and the
                // footer at N+1, so position2 is the footer's list position; with N = 5 the footer
                // is at 6.
                int position = detailAdapter.getCount() - 1;
                int position1 = position + 1;
                int position2 = position + 2;
                if (i == SCROLL_STATE_TOUCH_SCROLL && !loadingMore) {
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("上拉加载更多");
                }

                // A new page starts only when scrolling has stopped with the footer as the last
                // visible row, no load is in progress and doctorInfoTask is null; the cursor comes
                // from the adapter's getCommentId at index N.
                if (i == SCROLL_STATE_IDLE && lastVisibleItem == position2 && !loadingMore && doctorInfoTask == null) {
                    doctorInfoTask = loadMoreSchedules(account, detailAdapter.getCommentId(position1), pageSize);
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stored for onScrollStateChanged, which compares it with the footer position.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

            // Once the scroll estimate reaches the card height, the title bar shows the doctor's
            // name and hides the follow button.
            if(getListScrollY() >= cardLayout.getHeight()){
                if(doctorInfo != null){
                    titleBarText.setText(doctorInfo.getFullName());
                }
                backLayout.setOnClickListener(new DoctorDetail3NavBackListener(this));
                focusButton.setVisibility(View.GONE);
            }

            // Below the card height the title is cleared and the follow button comes back; both
            // checks run on each scroll event, and a new back listener is set each time.
            if(getListScrollY() < cardLayout.getHeight()){
                titleBarText.setText("");
                backLayout.setOnClickListener(new DoctorDetail3TitleBackListener(this));
                focusButton.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isTrue;
        // The popup is not focusable, so back is handled here: it closes the popup and consumes
        // the key instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && timePopup.isShowing())
        {
            timePopup.dismiss();
            isTrue = true;
        }else{
            isTrue = super.onKeyDown(keyCode, event);
        }

        return isTrue;
    }

    @Override
    protected void onDestroy() {

        // Each task is cancelled with interruption and its field cleared before the base class is
        // destroyed.
        if(doctorInfoTask != null){
            doctorInfoTask.cancel(true);
            doctorInfoTask = null;
        }

        if(doctorDetailTask != null){
            doctorDetailTask.cancel(true);
            doctorDetailTask = null;
        }

        if(commentLoadTask != null){
            commentLoadTask.cancel(true);
            commentLoadTask = null;
        }

        if(focusTask != null){
            focusTask.cancel(true);
            focusTask = null;
        }
        if(privateSignTask != null){
            privateSignTask.cancel(true);
            privateSignTask = null;
        }

        if(orderTask != null){
            orderTask.cancel(true);
            orderTask = null;
        }


        super.onDestroy();
    }
}
