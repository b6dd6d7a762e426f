/*
 * Form for creating or editing a medical visit record: visit time, hospital, department and
 * doctor. If a CaseDetail arrives in the intent, the fields and the matching member variables are
 * pre-filled and the title switches to edit mode. Submitting from the commit button or the doctor
 * field's keyboard action runs validateInput first. validateInput copies the trimmed fields into
 * members, and then an add or update task starts. Both kinds of task share the single task field,
 * so only one can ever start before onDestroy cancels it.
 */
package com.welvidex.gophar.ui.health;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.BirthdayDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.CaseDetail;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.Calendar;
import java.util.concurrent.Executors;

public class AddHealthDocActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    CaseDetail caseDetail;
    String department;
    DatePickerDialog.OnDateSetListener dateSetListener = new AddHealthDocDateSetListener(this);
    String doctor;
    String hospital;
    MyProgress progress;
    AsyncTask task;
    String time;
    TextView timeText;
    private TextView chooseTimeText;
    private TitleView titleBar;
    /**
     * In the code shown this is only read in onEditorAction, where true sends a new record to the
     * update task instead of the add task.
     */
    boolean timeChosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_add_health_doc_activity);
        timeText = (TextView) findViewById(R.id.txt_time);
        chooseTimeText = (TextView) findViewById(R.id.txt_choose_time);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        caseDetail = (CaseDetail) getIntent().getSerializableExtra("caseDetail");
        // A missing caseDetail extra means a new record, which also decides between the add and
        // update paths later.
        String title = caseDetail == null ? "新建就医记录" : "修改就医信息";
        titleBar.setTitleWithLeftImage(title, new AddHealthDocBackListener(this));
        chooseTimeText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        ((EditText) findViewById(R.id.edit_doctor_name)).setOnEditorActionListener(this);
        if (caseDetail != null) {
            fillFromCaseDetail();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action submits, whatever actionId is, and true is always returned so the
        // keyboard event is consumed even when validation fails. The add task runs only when
        // caseDetail is null and timeChosen is false. For example, a new record with timeChosen
        // true goes to the update task. onCommitClick, unlike this method, ignores timeChosen.
        if (validateInput()) {
            showProgress();
            if ((caseDetail == null) && (!timeChosen))
                startAddTask();
            else
                startUpdateTask();

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both time views open managed dialog 1. Activity calls onCreateDialog only the first time
        // and reuses that dialog after, so its starting date is fixed at the first opening.
        showDialog(1);
    }

    private void fillFromCaseDetail() {
        ((TextView) findViewById(R.id.txt_time)).setText(caseDetail.getVisitTime().split(" ")[0]);
        ((EditText) findViewById(R.id.edit_hospital)).setText(caseDetail.getHospital());
        ((EditText) findViewById(R.id.edit_department)).setText(caseDetail.getDepartment());
        ((EditText) findViewById(R.id.edit_doctor_name)).setText(caseDetail.getDoctorName());
        time = caseDetail.getVisitTime();
        hospital = caseDetail.getHospital();
        department = caseDetail.getDepartment();
        doctor = caseDetail.getDoctorName();
    }

    /**
     * Unlike onEditorAction, this path chooses the task only by whether caseDetail exists.
     */
    public void onCommitClick(View v) {
        if (validateInput()) {
            showProgress();
            if (caseDetail == null)
                startAddTask();
            else
                startUpdateTask();
        }
    }

    private void showProgress() {
        progress = new MyProgress(this, new AddHealthDocCancelListener(this));
        progress.showDialog("请稍候");
    }

    /**
     * Shares the task field with startUpdateTask, so once either task has started, neither method
     * starts another.
     */
    private void startAddTask() {
        if (task == null)
            task = newAddTask();
    }

    private void startUpdateTask() {
        if (task == null)
            task = newUpdateTask();
    }

    private AsyncTask newAddTask() {
        return new AddHealthDocSubmitTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    private AsyncTask newUpdateTask() {
        return new AddHealthDocUpdateTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * 输入验证
     *
     * @return true 合格
     */
    private boolean validateInput() {
        // All three text fields are read and trimmed before any check, so the members always hold
        // the latest input. Only the first failed check shows a toast. Time and hospital are
        // required, and the hospital must be 2 to 64 characters. Department and doctor may be
        // empty, but when present they must be 1 to 30 and 2 to 32 characters. For example, a
        // one-letter doctor name fails, while an empty one passes.
        boolean correctFlg = false;
        hospital = readText(R.id.edit_hospital);
        department = readText(R.id.edit_department);
        doctor = readText(R.id.edit_doctor_name);
        // time is never read from a view here. It must already have been set, for example by
        // fillFromCaseDetail.
        if (TextUtils.isEmpty(time)) {
            toastShortInfo("请选择就医时间");
            return correctFlg;
        }
        if (TextUtils.isEmpty(hospital)) {
            toastShortInfo("请输入医院名称");
            return correctFlg;
        }
        if (hospital.length() < 2 || hospital.length() > 64) {
            toastShortInfo("请输入正确的医院名称");
        } else {
            if (!TextUtils.isEmpty(department) && (department.length() < 1 || department.length() > 30)) {
                toastShortInfo("请输入正确的科室名称");
            } else {
                if (!TextUtils.isEmpty(doctor) && (doctor.length() < 2 || doctor.length() > 32)) {
                    toastShortInfo("请输入正确的医生名字");
                } else {
                    correctFlg = true;
                }
            }
        }
        return correctFlg;
    }

    private String readText(int viewId) {
        EditText editText = (EditText) findViewById(viewId);
        String value = editText.getText().toString().trim();
        // Writes the trimmed text back so the field shows exactly the value that will be
        // submitted.
        editText.setText(value);
        return value;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // The picker starts at today's date from the device calendar.
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        int mMonth = Calendar.getInstance().get(Calendar.MONTH);
        int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case 1:
                dialog = new BirthdayDialog(this, dateSetListener, mYear, mMonth, mDay);
                break;
            default:
                // Any id other than 1 is left to the base Activity handling.
                dialog = super.onCreateDialog(id);

        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever add or update task was started, interrupting its thread if it is
        // running.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
