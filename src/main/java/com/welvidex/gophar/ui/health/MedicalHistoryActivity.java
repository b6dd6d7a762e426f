/*
 * Lists the disease records of the person chosen by the "type" extra (0 to 5), which also picks
 * the title. A background load task fills the adapter. Tapping a row opens
 * EditMedicalHistoryActivity with that record, and the footer row opens the editor through its own
 * listener. When the editor returns OK, the list reloads and RESULT_OK is passed on to this
 * activity's caller.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.model.DiseaseRecord;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class MedicalHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleView titleView;
    private ListView listView;
    MedicalHistoryAdapter adapter;

    /**
     * Holds at most one load task, which is replaced on reload and cancelled on destroy.
     */
    AsyncTask loadTask;

    /**
     * Type from the intent (0 if absent), passed to the title, adapter, load task and editor.
     */
    int historyType;

    LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_medical_history_activity);

        historyType = getIntent().getIntExtra("type", 0);

        titleView = (TitleView) findViewById(R.id.title_bar);
        setTitleByType(titleView, historyType);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MedicalHistoryAdapter(this, historyType);

        loadView = (LoadView) findViewById(R.id.loadView);
        // Hidden at start; its button listener retries the load.
        loadView.setVisibility(View.GONE);
        loadView.addOnBtnClickListener(new MedicalHistoryRetryListener(this));

        View addView = getLayoutInflater().inflate(R.layout.health_medical_history_foot_layout, null);
        LinearLayout addLL = (LinearLayout) addView.findViewById(R.id.addLL);
        addLL.setOnClickListener(new MedicalHistoryEditListener(this));

        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(addView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        if (loadTask == null) {
            loadTask = startLoadTask(historyType);
        }
    }

    /**
     * Any type outside 0-5 leaves the title null.
     */
    private void setTitleByType(TitleView titleView, int type) {
        String title = null;
        switch (type) {
            case 0:
                title = "既往病史";
                break;
            case 1:
                title = "父亲病史";
                break;
            case 2:
                title = "母亲病史";
                break;
            case 3:
                title = "兄妹病史";
                break;
            case 4:
                title = "父亲的父母病史";
                break;
            case 5:
                title = "母亲的父母病史";
                break;
        }
        titleView.setTitleWithLeftImage(title, new MedicalHistoryBackListener2(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EditMedicalHistoryActivity.class);
        intent.putExtra("userDisease", (DiseaseRecord) parent.getAdapter().getItem(position));
        intent.putExtra("type", historyType);
        // The edit request code is matched in onActivityResult to trigger a reload.
        startActivityForResult(intent, BaseActivity.CODE_EDIT_MEDICAL_HOSTORY);
    }

    final AsyncTask startLoadTask(int type) {
        MedicalHistoryLoadTask loadTask = new MedicalHistoryLoadTask(this, type);
        return loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The old load is cancelled before the fresh one starts, so a stale result does not race
        // the new list.
        if (requestCode == BaseActivity.CODE_EDIT_MEDICAL_HOSTORY && resultCode == RESULT_OK) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = startLoadTask(historyType);
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadView.completeLoad();
        super.onDestroy();
    }

}
