/*
 * Edits the family-number alarm settings held in one AlarmSettings object: low and high
 * blood-pressure thresholds, an alarm on/off switch, and a list of numbers shown through
 * FamilyNumAdapter. LoadFamilyNumTask and SaveFamilyNumTask each run on a new cached thread pool,
 * and each starts only while its field is null. bindData copies kinshipInfo into the views and
 * puts a save icon in the title bar. The threshold rows open NumberPickerActivity and the list
 * footer opens AddFamilyNumActivtity, and their results update kinshipInfo. Switch and threshold
 * edits set the modified flag, and leaving with that flag set asks whether to save.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.medicine.MedicineAdapter;
import com.welvidex.model.AlarmSettings;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class FamilyNumManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, TitleView.OnLeftClickListener, TitleView.OnRightClickListener, LoadView.OnBtnClickListener {
    private NoScrollListView listView;
    private View footerView;
    private View highLayout;
    private View lowLayout;
    private TextView highText;
    private TextView lowText;
    private CheckBox checkBox;
    private TitleView titleBar;
    /**
     * The settings being edited; the add screen's result replaces them, and threshold and switch
     * edits change them in place.
     */
    AlarmSettings kinshipInfo;
    private FamilyNumAdapter adapter;
    AsyncTask loadTask;
    AsyncTask saveTask;
    MyProgress progressDialog;
    LoadView loadView;

    /**
     * Set by switch and threshold edits and read by the back button; adding a number does not set
     * it.
     */
    private boolean modified = false;
    /**
     * Last picker result, or -999 when the result had no value.
     */
    private int pickedValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_family_num_manager_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        // The title starts with only the back button; bindData adds the save icon.
        titleBar.setTitleWithLeftImage("亲情号", this);
        loadView = (LoadView) findViewById(R.id.loadView);
        listView = (NoScrollListView) findViewById(R.id.listView);
        highText = (TextView) findViewById(R.id.txt_high);
        lowText = (TextView) findViewById(R.id.txt_low);
        checkBox = (CheckBox) findViewById(R.id.check_box);

        highLayout = findViewById(R.id.high_layout);
        lowLayout = findViewById(R.id.low_layout);

        footerView = LayoutInflater.from(this).inflate(R.layout.health_family_num_item_footer, null);
        // The footer is added before any adapter is set, which older Android ListView requires.
        listView.addFooterView(footerView);
        listView.setAdapter(new MedicineAdapter(this, new ArrayList<>()));
        listView.setOnItemClickListener(this);
        highLayout.setOnClickListener(this);
        lowLayout.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        loadView.addOnBtnClickListener(this);

        adapter = new FamilyNumAdapter(this);
        // This adapter replaces the one set just above; the footer and item listener stay in
        // place.
        listView.setAdapter(adapter);

        startLoad();

    }

    final void bindData() {
        // This activity handles both the left (back) and the right (save) clicks.
        titleBar.setTitleWithImages("亲情号", R.drawable.icon_save, this, this);

        // The thresholds are shown as plain integers, because onClick parses this text back into
        // numbers.
        lowText.setText("" + kinshipInfo.getLbpThreshold());
        highText.setText("" + kinshipInfo.getHbpThreshold());

        if (kinshipInfo.isAlarmSwitch())
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);

        adapter.setInfo(kinshipInfo);
    }

    @Override
    public void onClick() {
        if (isModified()) {
            showSaveDialog();
        } else
            finish();
    }

    @Override
    public void onRightClick(View v) {
        save();
    }

    @Override
    public void onBtnClick() {
        startLoad();
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    private boolean isModified() {
        return modified;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        // The switch value is stored only once settings exist, but the modified flag is set either
        // way.
        if (kinshipInfo != null)
            kinshipInfo.setAlarmSwitch(on);

        setModified(true);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.high_layout) {
            Intent intent = new Intent(this, NumberPickerActivity.class);
            intent.putExtra("number_picker", BaseActivity.CODE_HEALTH_HBP);
            // The current text is sent as the picker's starting value, so it must hold an integer.
            intent.putExtra("number_picker_value2", Integer.parseInt(highText.getText().toString()));
            startActivityForResult(intent, BaseActivity.CODE_HEALTH_HBP);
        } else if (view.getId() == R.id.low_layout) {
            Intent intent = new Intent(this, NumberPickerActivity.class);
            intent.putExtra("number_picker", BaseActivity.CODE_HEALTH_LBP);
            intent.putExtra("number_picker_value2", Integer.parseInt(lowText.getText().toString()));
            startActivityForResult(intent, BaseActivity.CODE_HEALTH_LBP);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the footer, the last row, reacts. When the footer sits at position 5, five rows are
        // already above it and the add screen is refused; for example, with three rows above, the
        // footer is at position 3 and opens the add screen.
        if (listView.getCount() == position + 1)
            if (position == 5) {
                toastShortInfo("最多只能添加5个亲情号码");
            } else {
                // Request code 1, with the current settings passed along.
                startActivityForResult(new Intent(this, AddFamilyNumActivtity.class)
                        .putExtra("kinshipInfo", kinshipInfo), 1);
            }
    }

    private void startLoad() {
        if (loadTask == null)
            loadTask = createLoadTask();
    }

    final void save() {
        // Taps while a save task is held are ignored; the progress dialog is shown before the task
        // starts.
        if (saveTask == null) {
            showSaveProgress();
            saveTask = createSaveTask();
        }

    }

    private void showSaveProgress() {
        progressDialog = new MyProgress(this, new FamilyNumCancelListener(this));
        progressDialog.showDialog("请稍候");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // The returned settings replace the local copy and refresh the list; the modified flag
            // is not touched.
            if (data.getSerializableExtra("kinshipInfo") != null) {
                kinshipInfo = (AlarmSettings) data.getSerializableExtra("kinshipInfo");

                adapter.setInfo(kinshipInfo);
            }
        }

        if (requestCode == BaseActivity.CODE_HEALTH_LBP && resultCode == RESULT_OK) {
            // The default of -999 marks a missing value; a real pick updates the text, the model
            // and the modified flag.
            pickedValue = data.getIntExtra("number_picker_value", -999);
            if (pickedValue != -999) {
                lowText.setText("" + pickedValue);
                kinshipInfo.setLbpThreshold(pickedValue);
                setModified(true);
            }
        }
        // Same handling for the high threshold.
        if (requestCode == BaseActivity.CODE_HEALTH_HBP && resultCode == RESULT_OK) {
            pickedValue = data.getIntExtra("number_picker_value", -999);
            if (pickedValue != -999) {
                highText.setText("" + pickedValue);
                kinshipInfo.setHbpThreshold(pickedValue);
                setModified(true);
            }
        }

    }

    private AsyncTask createLoadTask() {

        // Each task gets its own new cached thread pool.
        return new LoadFamilyNumTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private AsyncTask createSaveTask() {

        return new SaveFamilyNumTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void showSaveDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("是否保存修改");
        builder.setGravity(Gravity.CENTER);
        builder.setNegativeButton("取消", new FamilyNumCloseListener(this));
        builder.setPositiveButton("保存", new FamilyNumConfirmListener(this));
        CommonDialog commonDialog = builder.create();
        // The back key dismisses the dialog, but a touch outside it does not.
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    protected void onDestroy() {

        // Both tasks are cancelled with interruption and their fields cleared.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroy();
    }
}
