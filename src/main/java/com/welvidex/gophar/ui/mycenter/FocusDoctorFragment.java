/*
 * Lists the doctors the user follows and opens a doctor's detail screen on tap. A
 * FocusDoctorLoadTask fills doctorAdapter and updates loadView and noFocusLayout through the
 * package-visible fields. loadTask is non-null exactly while a load is running. The first load
 * starts in onActivityCreated, the retry button or a RESULT_OK from the detail screen starts
 * another, and onDestroy cancels any load still running.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.gophar.ui.consult.ConsultDoctorAdapter;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class FocusDoctorFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private ListView doctorList;
    ConsultDoctorAdapter doctorAdapter;
    LoadView loadView;
    LinearLayout noFocusLayout;
    AsyncTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //初始化控件
        View view = inflater.inflate(R.layout.my_focus_doctor_fragment, container, false);
        // These views are package-visible so that FocusDoctorLoadTask can update them.
        doctorList = (ListView) view.findViewById(R.id.doctorList);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        noFocusLayout = (LinearLayout) view.findViewById(R.id.noFocusLL);
        // The load view starts hidden and is first shown by the load task's startLoad.
        loadView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loadDoctors runs, because the task's result handler fills
        // it.
        doctorAdapter = new ConsultDoctorAdapter(getActivity(), getAppClient());
        loadView.addOnBtnClickListener(new FocusDoctorRetryListener(this));
        doctorList.setOnItemClickListener(this);
        doctorList.setAdapter(doctorAdapter);
        // The null guard stops a duplicate load if the activity is recreated while a task is still
        // running.
        if (loadTask == null) {
            loadTask = loadDoctors();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each call builds a new task and a new cached thread pool. It returns the running task so the
     * caller can store it in loadTask.
     */
    final AsyncTask loadDoctors() {
        AsyncTask loadtask = new FocusDoctorLoadTask(this);
        return loadtask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onPostExecute from touching views of a destroyed fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        switch (requestCode) {
            // This matches the request code used in onItemClick. The list reloads only on
            // RESULT_OK, for example after the user changes follow status on the detail screen,
            // and only if no load is already running.
            case 20150924:
                if (resultCode == getActivity().RESULT_OK){
                    if (loadTask == null) {
                        loadTask = loadDoctors();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is read from the adapter, not a local list, so the position maps straight to a
        // DoctorSummary.
        DoctorSummary doctor = (DoctorSummary)parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), com.welvidex.gophar.ui.consult.DoctorDetailActivity3.class);
        intent.putExtra("account", doctor.getAccount());
        intent.putExtra("doctorType", doctor.getType());
        // Started for a result so that onActivityResult can refresh the list when the detail
        // screen returns.
        startActivityForResult(intent, 20150924);
    }

}
