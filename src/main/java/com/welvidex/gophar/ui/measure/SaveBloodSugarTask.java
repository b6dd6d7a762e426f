/*
 * Saves the fragment's blood sugar reading and meal type off the main thread, then resets the
 * fragment's form. onPreExecute raises the fragment's saving flag and saveInBackground sends the
 * two values, catching any exception. onSaved clears the flag and saveTask, empties the value,
 * meal type and all seven options, then shows either the result dialog with the returned score and
 * a success toast, or the error message.
 */
package com.welvidex.gophar.ui.measure;

import android.os.AsyncTask;

class SaveBloodSugarTask extends AsyncTask {
    final BloodSugarFragment fragment;
    Exception error;

    SaveBloodSugarTask(BloodSugarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds because startSaveTask passes a Void[] array.
        return this.saveInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onSaved((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.saving = true;
    }

    /**
     * 保存数据
     */
    protected Integer saveInBackground(Void... params) {
        Integer result = null;
        try {
            // Only the meal type and the reading are filled in; the other arguments are null or 0,
            // and the Integer returned becomes the score shown in the result dialog.
            result = fragment.getAppClient().saveMeasureDataInfo(null,
                        null, null,
                        fragment.mealType, fragment.bloodSugarValue,
                        null, null, 0, null, null);
        } catch (Exception e) {
            this.error = e;
        }
        return result;
    }

    /**
     * 处理保存操作的结果
     *
     * @param result 保存操作的结果
     */
    protected void onSaved(Integer result) {
        fragment.saving = false;
        fragment.saveTask = null;

        // The form is reset after failures as well as successes, so a reading that failed to save
        // has to be entered again.
        fragment.bloodSugarValue = 0;
        fragment.mealType = 0;
        fragment.resultText.setText("");
        fragment.beforeBreakfastView.setSelected(false);
        fragment.beforeLunchView.setSelected(false);
        fragment.beforeDinnerView.setSelected(false);
        fragment.beforeSleepView.setSelected(false);
        fragment.afterBreakfastView.setSelected(false);
        fragment.afterLunchView.setSelected(false);
        fragment.afterDinnerView.setSelected(false);
        fragment.setNormalColor(fragment.beforeBreakfastView);
        fragment.setNormalColor(fragment.beforeLunchView);
        fragment.setNormalColor(fragment.beforeDinnerView);
        fragment.setNormalColor(fragment.beforeSleepView);
        fragment.setNormalColor(fragment.afterBreakfastView);
        fragment.setNormalColor(fragment.afterLunchView);
        fragment.setNormalColor(fragment.afterDinnerView);
        if (this.error == null) {
            fragment.showResultDialog(result);
            fragment.activity.toastShortInfo("保存成功");
        } else {
            fragment.activity.toastShortInfo(this.error.getMessage());
        }
    }
}
