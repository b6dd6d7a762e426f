/*
 * Shows the user's current family doctor beside a newly chosen one, collects reasons for the
 * change through five check boxes plus a free-text field, and starts a background change request.
 * Both doctors arrive as serializable Intent extras read in onCreate, and loadData fills the
 * avatars, names and descriptions from them. onChange checks that the target doctor has an account
 * and the current signing has a non-zero id, then starts at most one ChangeDoctorTask, which
 * onDestroy cancels. The package-visible helpers for progress, the joined reason text and the
 * duplicate-signing dialog all work off the same activity state.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.DoctorDetail;
import com.welvidex.model.SignInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class ChangeDoctorActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TitleView titleBar;
    /**
     * Current signed doctor from the "PRIVATE_DOCTOR_DETAIL" extra; a sign id of 0 makes onChange
     * do nothing.
     */
    SignInfo privateDoctor;
    /**
     * Target doctor from the "DOCTOR_DETAIL" extra; a null account makes onChange do nothing.
     */
    DoctorDetail doctorDetail;
    private CheckBox check1,check2,check3,check4,check5;
    private EditText reasonEdit;
    /**
     * The one change request started by onChange; within this class it is cleared only in
     * onDestroy, so later clicks start nothing while it is set.
     */
    AsyncTask task;
    CommonDialog dialog;
    CircleImageView oldImage,newImage;
    private ImageLoader imageLoader;
    private TextView oldName,newName,oldDescribe,newDescribe;
    MyProgress progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydoctor_change_doctor_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        titleBar.setTitleWithLeftImage( "更换家庭医生", new ChangeDoctorFinishListener(this));
        // loadData reads both extras without a null check, so the launching Intent must supply
        // them or onCreate throws.
        privateDoctor= (SignInfo) getIntent().getSerializableExtra("PRIVATE_DOCTOR_DETAIL");
        doctorDetail=(DoctorDetail) getIntent().getSerializableExtra("DOCTOR_DETAIL");
        oldImage=(CircleImageView)findViewById(R.id.img_old);
        newImage=(CircleImageView)findViewById(R.id.img_new);
        oldName=(TextView)findViewById(R.id.name_old);
        newName=(TextView)findViewById(R.id.name_new);
        oldDescribe=(TextView)findViewById(R.id.describ_old);
        newDescribe=(TextView)findViewById(R.id.describ_new);
        reasonEdit=(EditText)findViewById(R.id.edit_reason);
        check1=(CheckBox)findViewById(R.id.check1);
        check2=(CheckBox)findViewById(R.id.check2);
        check3=(CheckBox)findViewById(R.id.check3);
        check4=(CheckBox)findViewById(R.id.check4);
        check5=(CheckBox)findViewById(R.id.check5);

        check1.setOnCheckedChangeListener(this);
        check2.setOnCheckedChangeListener(this);
        check3.setOnCheckedChangeListener(this);
        check4.setOnCheckedChangeListener(this);
        check5.setOnCheckedChangeListener(this);
        // Each activity instance gets its own Volley queue, and the ImageLoader serves repeat
        // avatar URLs from an in-memory bitmap cache.
        final RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        // Runs last because it needs the text views and imageLoader assigned above.
        loadData();

    }


    /**
     * Public and taking one View, the form Android needs for a handler named in a layout's onClick
     * attribute.
     */
    public void onCancleClick(View v){
        finish();
    }

    public void onChangeCLick(View v){
        onChange();
    }

    /**
     * Builds a new MyProgress on every call and replaces the one held in progress. Cancelling it
     * notifies a listener that holds this activity.
     */
    final void showProgress() {
        progress = new MyProgress(this, new ChangeDoctorCancelListener(ChangeDoctorActivity.this));
        progress.showDialog("请稍候");
    }
    private void loadData() {
        imageLoader.get(privateDoctor.getAvatar(), new AvatarLoadListener(this));
        imageLoader.get(doctorDetail.getAvatar(), new PhotoLoadListener(this));
        oldName.setText(privateDoctor.getFullName());
        newName.setText(doctorDetail.getFullName());
        // The old doctor is shown as "Name(Dept,Title)" and the new one below as
        // "Name(Title,Dept)". Null fields print as "null" through string concatenation.
        oldDescribe.setText(privateDoctor.getFullName()+"("+
                "" + privateDoctor.getDpmtName() + "," + privateDoctor.getTitle() + ")");
        newDescribe.setText(doctorDetail.getFullName()+"("+
                "" + doctorDetail.getTitle() + "," + doctorDetail.getDpmtName() + ")");

    }
    /**
     * Joins the labels of the ticked boxes. Boxes 1 to 4 each add "label,". Box 5 adds "label:"
     * and the typed reason with no trailing comma. With boxes 1 and 5 ticked, labels "A" and "E"
     * and reason "r", the result is "A,E:r". With only box 2 ticked, the result is "B," with a
     * trailing comma, and with none ticked it is empty.
     */
    final String buildSelectedText() {
        StringBuffer sb = new StringBuffer();
        if (check1.isChecked())
            sb.append(check1.getText() + ",");
        if (check2.isChecked())
            sb.append(check2.getText() + ",");
        if (check3.isChecked())
            sb.append(check3.getText() + ",");
        if (check4.isChecked())
            sb.append(check4.getText() + ",");
        if (check5.isChecked())
            sb.append(check5.getText() + ":" + reasonEdit.getText());
        return sb.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckBox checkBox = (CheckBox) buttonView;
        if (isChecked)
            checkBox.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
        else
            checkBox.setTextColor(getResources().getColor(R.color.gray_36));
        if (checkBox.getId() == R.id.check5) {
            if (isChecked) {
                reasonEdit.setVisibility(View.VISIBLE);
                // The field is made focusable before requestFocus so that focus can actually land
                // in it once it is shown.
                reasonEdit.setFocusable(true);
                reasonEdit.setFocusableInTouchMode(true);
                reasonEdit.requestFocus();
            } else {
                // GONE hides the field but keeps its text. buildSelectedText reads that text only
                // while box 5 is ticked.
                reasonEdit.setVisibility(View.GONE);
            }
        }
    }

    private void onChange(){
        if (doctorDetail.getAccount()==null)
            return;
        if (privateDoctor.getSignId()==0)
            return;
        // A repeat tap while a task is recorded does nothing, so only one change request runs at a
        // time.
        if (task == null)
            task = startTask();
    }
    private AsyncTask startTask() {
        // Each start creates a fresh cached thread pool instead of using AsyncTask's default
        // serial executor.
        return new ChangeDoctorTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Left-aligned notice that the same family doctor cannot be signed twice. The dialog is kept
     * in a field and its OK button is wired to a dismiss listener.
     */
    final void showRepeatDialog(){
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("无法重复签约家庭医生\n1.如果该医生已签约成功，请到【个人中心】->【家庭医生】查看；\n2.如果该医生已签约但未支付，请直接支付或者删除后重新签约。");
        builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        builder.setPositiveButton("确定", new DialogDismissListener(this));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker thread. Clearing the field drops the reference to
        // the task.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
