/*
 * Feeds a list with blood sugar records, one row per record showing its day of month and seven
 * readings, with a month heading above the first record of each month. addRecords appends a page
 * and then updateMonthLabels rewrites every record's comment: the record's own measure time when
 * it opens a new month, an empty string otherwise. getView shows the heading only when that
 * comment is non-empty. Each reading cell gets a background colour from either the fasting bands
 * or the after-meal bands, and then its text from setValueText. Grouping compares each record only
 * with its neighbour, so records must arrive ordered by date for each month to get a single
 * heading.
 */
package com.welvidex.gophar.ui.measure.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvidex.api.GopharClient;
import com.welvidex.model.BodyMeasure;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private GopharClient client;
	/**
	 * Backing list for the rows; it also carries the month-heading state, because
	 * updateMonthLabels writes it into each record's comment.
	 */
	private List<BodyMeasure> records;
	


	public BloodSugarHistoryAdapter(Context context, GopharClient client) {
		this.context=context;
		this.client=client;
		this.inflater=LayoutInflater.from(context);
		records = new ArrayList<BodyMeasure>();
	}

	/**
	 * Relabels the whole list and not just the new page, so the first new record is compared with
	 * the old last record: if the old list ends in some month and the new page starts in that same
	 * month, the new record gets an empty comment and no second heading.
	 */
	public void addRecords(List<BodyMeasure> list) {
		records.addAll(list);
		updateMonthLabels(records);
		notifyDataSetChanged();
	}

	public void clear() {
		records.clear();
		notifyDataSetChanged();
	}

	/**
	 * Walks adjacent pairs (i, i+1) and compares their measure times cut down to year-month;
	 * record i+1 gets its own measure time as comment when the month changes, and an empty comment
	 * when it does not. Record 0 always gets its measure time, through the i==0 branch for longer
	 * lists or the else branch for a single record. Example: days A and B in month M and C in the
	 * next month give comments A, "", C. An empty list is left untouched. Every measure time must
	 * parse as yyyy-MM-dd.
	 */
	public void updateMonthLabels(List<BodyMeasure> records2) {
		if (records2.size() > 0) {
			for (int i = 0; i < records2.size(); i++) {
				if (records2.size() > 1) {
					// The last record has no successor to compare with, and its comment was
					// already set when it was the i+1 of the previous pair, so the loop ends here.
					if(i==records2.size()-1){
						return;
					}
					String date = DateUtils.formatDate(
							DateUtils.parseDate(records2.get(i)
									.getMeasureTime(), "yyyy-MM-dd"), "yyyy-MM");
					String nextDate = DateUtils.formatDate(DateUtils
							.parseDate(records2.get(i + 1).getMeasureTime(),
									"yyyy-MM-dd"), "yyyy-MM");
					if(i==0){//第0个比较特殊
						records2.get(0).setComment(records2.get(0).getMeasureTime());
					}
					if(date.equals(nextDate)){//月份相同
						records2.get(i + 1).setComment("");
					}else{
						records2.get(i + 1).setComment(records2.get(i + 1).getMeasureTime());
					}
				}else{//records2长度只为1的情况
					records2.get(0).setComment(records2.get(0).getMeasureTime());
				}
				
			}
		}
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Rows are built and their nine TextViews cached in a ViewHolder only when nothing is
		// recycled; a recycled row reuses the holder from its tag, so every field below is set on
		// each call to clear the previous record's values.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.blood_sugar_history_items, null);
			holder.monthView = (TextView) view.findViewById(R.id.tv_month);
			holder.dayView = (TextView) view.findViewById(R.id.tv_day);
			holder.data1 = (TextView) view.findViewById(R.id.tv_data1);
			holder.data2 = (TextView) view.findViewById(R.id.tv_data2);
			holder.data3 = (TextView) view.findViewById(R.id.tv_data3);
			holder.data4 = (TextView) view.findViewById(R.id.tv_data4);
			holder.data5 = (TextView) view.findViewById(R.id.tv_data5);
			holder.data6 = (TextView) view.findViewById(R.id.tv_data6);
			holder.data7 = (TextView) view.findViewById(R.id.tv_data7);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The comment holds a full yyyy-MM-dd time set by updateMonthLabels, reformatted here as
		// year and month in Chinese.
		if (!TextUtils.isEmpty(records.get(position).getComment())) {
			holder.monthView.setVisibility(View.VISIBLE);
			String date = DateUtils.formatDate(DateUtils.parseDate(
					records.get(position).getComment(), "yyyy-MM-dd"),
					"yyyy年MM月");
			holder.monthView.setText(date);
		} else {
			holder.monthView.setVisibility(View.GONE);
		}
		String day = DateUtils.formatDate(DateUtils.parseDate(records
				.get(position).getMeasureTime(), "yyyy-MM-dd"), "dd");
		holder.dayView.setText(day);
		// 低于4.4mmol/L的血糖都是低血糖
		Double zcqValue = records.get(position).getZcqValue();
		// The odd cells data1, data3, data5 and data7 use the fasting bands; the even cells data2,
		// data4 and data6 use the after-meal bands.
		applyFastingColor(zcqValue,holder.data1);
		// 3、餐后血糖：（1）当天餐后2小时血糖小于7.8mmol/L为正常数值；（2）当天餐后2小时血糖大于7.8mmol/L至11.0mmol/L为偏高；
		// （3）当天餐后2小时血糖大于11.0mmol/L需要就诊；
		Double zchValue = records.get(position).getZchValue();
		applyPostprandialColor(zchValue,holder.data2);
		Double wcqValue = records.get(position).getWcqValue();
		applyFastingColor(wcqValue,holder.data3);
		Double wchValue = records.get(position).getWchValue();
		applyPostprandialColor(wchValue,holder.data4);
		Double ncqValue = records.get(position).getNcqValue();
		applyFastingColor(ncqValue,holder.data5);
		Double nchValue = records.get(position).getNchValue();
		applyPostprandialColor(nchValue,holder.data6);
		Double sqValue = records.get(position).getSqValue();
		applyFastingColor(sqValue,holder.data7);

		return view;
	}

	/**
	 * A reading of zero or below means no value and shows "---" in gray; any other value is shown
	 * in black to one decimal place, so 5.26 shows as 5.3.
	 */
	private void setValueText(Double value, TextView view) {
		String data = null;
		if (value <= 0) {
			data = "---";
			view.setTextColor(context.getResources().getColor(R.color.gray_49));
		} else {
			data = String.format("%.1f", value);
			view.setTextColor(context.getResources().getColor(R.color.black_07));
		}
		view.setText(data);
	}
	
	/**
	 * Fasting bands: above 0 and below 4.4 is green, above 6.0 up to 7.0 is orange, above 7.0 is
	 * red, and everything else is white, including 4.4 to 6.0 and values of zero or below.
	 * Example: 6.5 gives orange and 5.0 gives white. The text is set last, by setValueText.
	 */
	private void applyFastingColor(Double value,TextView view){
		if (value < 4.4 && value > 0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.green_14));
		} else if (value > 6.0 && value <= 7.0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.orange4));
		} else if (value > 7.0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.red_14));
		} else {
			view.setBackgroundColor(context.getResources().getColor(com.welvidex.share.R.color.white));
		}
		setValueText(value, view);
	}
	
	/**
	 * After-meal bands: above 0 and below 4.4 is green, above 7.8 up to 11.0 is orange, above 11.0
	 * is red, and everything else is white. Example: 9.0 gives orange and 7.8 exactly gives white.
	 */
	private void applyPostprandialColor(Double value,TextView view){
		if (value < 4.4 && value > 0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.green_14));
		} else if (value > 7.8 && value <= 11.0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.orange4));
		} else if (value > 11.0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.red_14));
		} else {
			view.setBackgroundColor(context.getResources().getColor(com.welvidex.share.R.color.white));
		}
		setValueText(value, view);
	}

	private class ViewHolder {
		TextView monthView;
		TextView dayView;
		TextView data1;
		TextView data2;
		TextView data3;
		TextView data4;
		TextView data5;
		TextView data6;
		TextView data7;
	}

}
