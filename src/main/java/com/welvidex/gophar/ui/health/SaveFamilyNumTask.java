/*
 * Uploads the activity's kinshipInfo in the background. When done it clears saveTask and dismisses
 * progressDialog, then toasts the error message, or on success marks the activity unmodified and
 * toasts a success message.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

/**
 * 保存亲友号码数据
 *
 */
class SaveFamilyNumTask extends AsyncTask<Void, Void, Void> {
	final FamilyNumManagerActivity activity;
	private Exception error;

	SaveFamilyNumTask(FamilyNumManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
        return save();
	}

	protected Void save() {
		try {
			activity.getAppClient().saveKinshipInfo(activity.kinshipInfo);
		} catch (Exception e) {
			error = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
        finishSave(result);
	}

	protected void finishSave(Void result) {
		// Cleared before reporting so another save can be started.
		activity.saveTask = null;
		activity.progressDialog.dismiss();
		
		if (error != null) {
			activity.toastShortInfo(error.getMessage());
		} else {
			// 保存成功
			activity.setModified(false);// 修改状态为未修改
			// 提示成功
			activity.toastShortInfo("保存成功!");
		}
	}

}
