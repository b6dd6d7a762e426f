/*
 * Disease guide screen: one list shows body parts for the chosen gender, the other shows the
 * diseases of the selected part, and tapping a disease opens DoctorListActivity2 for it. Part
 * lists are cached per gender code and disease lists per part and gender, so a gender or part
 * already seen is served from memory. A cache miss starts PartListTask or SymptomListTask through
 * fields that block a second load of the same kind, and onDestroy cancels both.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvidex.model.Banner;
import com.welvidex.model.DictItem;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class DiseaseGuideActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, LoadView.OnBtnClickListener {

    ListView partListView;
    private ListView diseaseListView;
    PartAdapter partAdapter;
    SymptomAdapter diseaseAdapter;
    AsyncTask diseaseNameTask;
    AsyncTask diseaseTask;
    private RadioGroup genderGroup;
    private RadioButton femaleButton;
    private RadioButton maleButton;

    private TitleView titleView;

    MyProgress progress;
    LoadView loadView;
    View emptyView;
    private final int femaleCode = 1;
    private final int maleCode = 2;

    /**
     * Keyed by gender code (1 female, 2 male); each value is that gender's part list.
     */
    Map genderDiseaseCache = new HashMap();
    /**
     * Keyed by the string partId|genderCode, for example 7|2 for part 7 with male selected; each
     * value is that part's disease list.
     */
    Map partDiseaseCache = new HashMap();
    boolean firstLoad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_guid_activity);

        partListView = (ListView) findViewById(R.id.partList);
        diseaseListView = (ListView) findViewById(R.id.diseaseName);
        genderGroup = (RadioGroup) findViewById(R.id.genderSelector);
        femaleButton = (RadioButton) findViewById(R.id.female);
        maleButton = (RadioButton) findViewById(R.id.male);
        titleView = (TitleView) findViewById(R.id.title_bar);
        loadView = (LoadView) findViewById(R.id.loadView);
        emptyView = findViewById(R.id.emptyView);


        titleView.setTitleWithLeftImage("疾病导诊",new GuideBackListener(this));

        loadView.addOnBtnClickListener(this);
        partAdapter = new PartAdapter(this, getAppClient());
        diseaseAdapter = new SymptomAdapter(this);

        partListView.setAdapter(partAdapter);
        diseaseListView.setAdapter(diseaseAdapter);
        // The listener is set before the male button is checked below, so that check fires
        // onCheckedChanged, which does the first refreshDiseases.
        genderGroup.setOnCheckedChangeListener(this);
        partListView.setOnItemClickListener(this);
        diseaseListView.setOnItemClickListener(this);
        maleButton.setChecked(true);
        loadView.startLoad();
    }

    @Override
    public void onBtnClick() {
        refreshDiseases();
    }

    /**
     * Builds a new dialog on each call; GuideCancelListener handles the user cancelling it.
     */
    void showProgress(boolean cancelable) {
        progress = new MyProgress(this, new GuideCancelListener(this));
        progress.showDialog("请稍后...");
    }

    public void onSearchClick(View view) {
        startActivity(new Intent(this, DoctorListActivity.class));
    }

    /**
     * 刷新疾病列表
     */
    private void refreshDiseases() {
        int  genderCode = getGenderCode();
        // On a cache hit the first part is selected and scrolled to and its diseases are loaded,
        // so the disease list matches the highlighted part. An empty part list leaves the disease
        // list as it was.
        if (genderDiseaseCache.containsKey(genderCode)) {
            partAdapter.setParts((List) genderDiseaseCache.get(genderCode));
            if (partAdapter.getCount() > 0) {
                long partId = partAdapter.getItemId(0);
                partAdapter.setSelected(0);
                partListView.smoothScrollToPosition(0);
                loadDiseases(partId);
            }
        } else {
            // A part load already held in diseaseNameTask blocks a second one.
            if (diseaseNameTask == null) {
                diseaseNameTask = startDiseaseNameLoad(genderCode);
            }
        }

    }

    final int getGenderCode() {
        // Male (2) when the male button is checked, otherwise female (1), including before
        // genderGroup is bound.
        return genderGroup == null ? femaleCode : maleButton.isChecked() ? maleCode : femaleCode;
    }

    /**
     * 根据位置加载疾病
     * @param partType 期望加载疾病的体位
     */
    void loadDiseases(long partType) {
        // The empty view is shown only for a cached list with no diseases.
        if (partDiseaseCache.containsKey(partType+"|"+getGenderCode())) {
            if(((List) partDiseaseCache.get(partType+"|"+getGenderCode())).size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
            diseaseAdapter.setSymptoms((List) partDiseaseCache.get(partType+"|"+getGenderCode()));
        } else {
            if (diseaseTask == null) {
                diseaseTask = startDiseaseLoad(partType);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler, so the item type decides: Banner items are parts, and
        // DictItem items are diseases whose row id becomes key_id.
        if (parent.getAdapter().getItem(position) instanceof Banner) {
            partAdapter.setSelected(position);
            loadDiseases(parent.getAdapter().getItemId(position));
        } else if (parent.getAdapter().getItem(position) instanceof DictItem) {
            long keyId = parent.getAdapter().getItemId(position);
            startActivity(new Intent(this, DoctorListActivity2.class).putExtra("key_id", keyId));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.male) {
            maleButton.setTextColor(getResources().getColor(R.color.white));
            femaleButton.setTextColor(getResources().getColor(R.color.gray_09));
        } else {
            maleButton.setTextColor(getResources().getColor(R.color.gray_09));
            femaleButton.setTextColor(getResources().getColor(R.color.white));
        }
        refreshDiseases();
    }

    private AsyncTask startDiseaseNameLoad(int sex) {
        // Each load runs on a newly created cached thread pool rather than the default serial
        // executor.
        return new PartListTask(this, sex).executeOnExecutor(Executors.newCachedThreadPool());
    }


    private AsyncTask startDiseaseLoad(long partType) {
        return new SymptomListTask(this, partType).executeOnExecutor(Executors.newCachedThreadPool());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (diseaseNameTask != null) {
            diseaseNameTask.cancel(true);
            diseaseNameTask = null;
        }
        if (diseaseTask != null) {
            diseaseTask.cancel(true);
            diseaseTask = null;
        }
    }
}
