/*
 * Shows the patient's food, contact and drug allergens as three summary texts, and each row opens
 * AllergyDetailActivity for that type. onCreate wires the views and starts one
 * AllergyHistoryLoadTask. formatAllergens turns the loaded list into the three texts. When the
 * detail screen returns RESULT_OK, a reload starts only if loadTask is null. onDestroy cancels any
 * stored load.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.DrugSummary;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class AllergyHistoryActivity extends BaseActivity implements View.OnClickListener{
    private TitleView titleView;
    LoadView loadView;
    /**
     * A non-null value blocks onCreate and onActivityResult from starting another load.
     */
    AsyncTask loadTask;
    TextView foodText;
    TextView touchText;
    TextView drugText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_allergy_history_activity);
        titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage("过敏病史", new AllergyHistoryBackListener(this));
        foodText = (TextView) findViewById(R.id.txtFood);
        touchText = (TextView) findViewById(R.id.txtTouch);
        drugText = (TextView) findViewById(R.id.txtDrug);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setVisibility(View.GONE);
        loadView.addOnBtnClickListener(new AllergyHistoryRetryListener(this));
        // 监听点击事件
        findViewById(R.id.foodLL).setOnClickListener(this);
        findViewById(R.id.touchLL).setOnClickListener(this);
        findViewById(R.id.drugLL).setOnClickListener(this);
        if (loadTask == null) {
            loadTask = startLoad();
        }
    }
    /**
     * Each call creates a new cached thread pool and runs a fresh AllergyHistoryLoadTask on it.
     * The task is returned so the caller can store it and cancel it later.
     */
    final AsyncTask startLoad() {
        return new AllergyHistoryLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }
    /**
     * 格式化过敏史文本
     */
    String[] formatAllergens(List<DrugSummary> list) {
        // Builds one "、"-joined string per type: 1 food, 2 contact, 3 drug, and skips any other
        // type. Example: [1 egg, 3 penicillin, 1 milk] gives food "egg、milk、", which becomes
        // "过敏原:egg、milk"; touch stays "" and becomes "无". The result order is food, contact, drug.
        String food = "";
        String touch = "";
        String drug = "";
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).getType()) {
                case 1:
                    food += list.get(i).getDrugName() + "、";
                    break;
                case 2:
                    touch += list.get(i).getDrugName() + "、";
                    break;
                case 3:
                    drug += list.get(i).getDrugName() + "、";
                    break;
            }
        }
        // 如果存在不在这个范围内的过敏原类型则直接过滤
        return new String[] {
            formatAllergenText(food),
            formatAllergenText(touch),
            formatAllergenText(drug)
        };
    }

    private String formatAllergenText(String allergens) {
        if (!TextUtils.isEmpty(allergens)) {
            // Non-empty input always ends with the "、" appended above, so dropping the last
            // character removes only that trailing separator.
            return "过敏原:" + allergens.substring(0, allergens.length() - 1);
        } else {
            return "无";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for this screen's own request code and RESULT_OK, and only while loadTask
        // is null.
        if (requestCode == 20150824 && resultCode == RESULT_OK) {
            if (loadTask == null) {
                loadTask = startLoad();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AllergyDetailActivity.class);
        // Uses the same type codes as formatAllergens. A click on any other view would send 0.
        int type = 0;
        switch (v.getId()){
            case R.id.foodLL:
                type = 1;
                break;
            case R.id.touchLL:
                type = 2;
                break;
            case R.id.drugLL:
                type = 3;
                break;
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, 20150824);
    }
}
