/*
 * Fetches the schedule for one day and the activity's account. On success it moves the activity's
 * day position and stores the day and schedule id. It then updates the arrow buttons, the day
 * heading and the slot list. On failure only a toast is shown and the displayed day stays the
 * same.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;
import android.widget.TextView;

import com.welvidex.model.Schedule;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.zunyiyun.R;

/** 加载某天排班的任务，direction: 0 当天，1 前一天，2 后一天 */
class LoadScheduleTask extends AsyncTask<Void, Void, Schedule> {

	final ServiceDetailActivity activity;
	final int direction;
	final String day;
	Exception error;

	LoadScheduleTask(ServiceDetailActivity activity, int direction, String day) {
		this.activity = activity;
		this.direction = direction;
		this.day = day;
	}

	@Override
	protected Schedule doInBackground(Void... params) {
		try {
			return activity.getAppClient().getScheduleInfo(day, activity.account);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Schedule schedule) {
		activity.scheduleTask = null;
		if (error != null) {
			activity.toastShortInfo(error.getMessage());
			return;
		}
		// The position changes only after a successful load. At position 5, a direction 2 load
		// makes it 6.
		if (1 == direction) {
			activity.position--;
		} else if (2 == direction) {
			activity.position++;
		}
		activity.appointmentTime = day;
		activity.requestId = schedule.getId();
		// The left arrow is disabled at position 0 and the right arrow at 13, which keeps paging
		// within 14 days.
		activity.leftImage.setEnabled(0 != activity.position);
		activity.rightImage.setEnabled(13 != activity.position);
		((TextView) activity.findViewById(R.id.txtDay)).setText(DateUtils.formatDate(DateUtils.parseDay(day),
				"yyyy年MM月dd日") + " " + DateUtils.getWeekdayName(day));
		// The selection is reset before the new slots are shown, since a chosen hour belonged to
		// the previous day.
		activity.setSelectedSlot(-1);
		activity.adapter.setSlots(schedule.getSlots());
	}
}
