/*
 * Lists five family groups (father, mother, siblings, father's parents, mother's parents), each
 * with an icon and the diseases recorded for it. startLoad runs LoadFamilyHistoryTask on a new
 * cached thread pool. buildItems turns a DiseaseRecord list into SimpleAdapter rows, with
 * collectDiseases joining the disease names for each group. Tapping a row opens
 * MedicalHistoryActivity for that group's type, and a RESULT_OK return reloads while no task is
 * held; onDestroy cancels any held task.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.DiseaseRecord;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FamilyMedicalHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TitleView titleBar;
    ListView listView;
    LoadView loadView;
    SimpleAdapter adapter;
    /**
     * A new load starts only while this is null.
     */
    AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_family_medical_history_activity);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listView);
        titleBar.setTitleWithLeftImage("家族病史", new FamilyHistoryBackListener(this));
        listView.setOnItemClickListener(this);

        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);
        // The retry button on the load view goes to FamilyHistoryRetryListener.
        loadView.addOnBtnClickListener(new FamilyHistoryRetryListener(this));

        if (loadTask == null) {
            loadTask = startLoad();
        }

    }

    /**
     * The three arrays are index-aligned: row i gets icon[i], nameStr[i] and subStr[i] under the
     * keys "icon", "title" and "disease". The loop runs icon.length times, which is 5, matching
     * the five names and the five strings collectDiseases returns.
     */
    List<Map<String, Object>> buildItems(List<DiseaseRecord> diseaseRecords) {
        List<Map<String, Object>> itemList = new ArrayList<>();

        // This order must match collectDiseases' output, where type 1 maps to index 0 and type 5
        // to index 4.
        String[] nameStr = new String[]{"父亲", "母亲", "兄妹", "父亲的父母", "母亲的父母"};
        String[] subStr = collectDiseases(diseaseRecords);
        int[] icon = {R.drawable.icon_health_21, R.drawable.icon_health_22, R.drawable.icon_health_24,
                R.drawable.icon_health_23, R.drawable.icon_health_25};

        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("icon", icon[i]);
            map.put("title", nameStr[i]);
            map.put("disease", subStr[i]);
            itemList.add(map);

        }

        return itemList;
    }

    /**
     * 收集各分类的疾病名
     *
     * @return [父亲，母亲，兄妹，父亲的父母，母亲的父母]
     */
    private String[] collectDiseases(List<DiseaseRecord> diseaseRecords) {
        String disease1 = "";
        String disease2 = "";
        String disease3 = "";
        String disease4 = "";
        String disease5 = "";

        for (int i = 0; i < diseaseRecords.size(); i++) {
            // Types 1 to 5 fill the matching group, and records of any other type are skipped.
            // Each name gets a trailing "、"; for example, father records "A" and "B" build "A、B、",
            // which trimSeparator turns into "A、B".
            switch (diseaseRecords.get(i).getType()) {
                case 1:
                    disease1 += diseaseRecords.get(i).getDiseaseName() + "、";
                    break;
                case 2:
                    disease2 += diseaseRecords.get(i).getDiseaseName() + "、";
                    break;
                case 3:
                    disease3 += diseaseRecords.get(i).getDiseaseName() + "、";
                    break;
                case 4:
                    disease4 += diseaseRecords.get(i).getDiseaseName() + "、";
                    break;
                case 5:
                    disease5 += diseaseRecords.get(i).getDiseaseName() + "、";
                    break;
            }
        }
        return new String[]{trimSeparator(disease1), trimSeparator(disease2), trimSeparator(disease3), trimSeparator(disease4), trimSeparator(disease5)};
    }

    /**
     * 去掉末尾的顿号；字符串为空时返回“无”
     */
    private String trimSeparator(String src) {
        // Removes exactly one character, which relies on each non-empty input ending with the
        // separator added in collectDiseases.
        return !TextUtils.isEmpty(src) ? src.substring(0, src.length() - 1) : "无";
    }

    final AsyncTask startLoad() {
        return new LoadFamilyHistoryTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, MedicalHistoryActivity.class);
        // Row position 0 becomes type 1, the same numbering collectDiseases uses.
        intent.putExtra("type", i + 1);
        // onActivityResult matches this request code.
        startActivityForResult(intent, 20150821);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only after a RESULT_OK return, and only while no load task is held.
        if (requestCode == 20150821 && resultCode == RESULT_OK) {
            if (loadTask == null) {
                loadTask = startLoad();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // cancel(true) lets a running task be interrupted, and clearing the field stops it
            // from being reused.
            loadTask.cancel(true);
            loadTask = null;
        }

        loadView.completeLoad();

        super.onDestroy();

    }
}
