/*
 * Backs an adapter view of health records (Article objects) and draws each one as a row with a
 * time, text lines, up to two thumbnails, a type icon and an optional date header. Pages of
 * records arrive through appendItems, which labels the first record of each calendar day before
 * notifying the view; clearItems resets both the list and that day tracking. Each row's delete
 * button opens one shared popup anchored to it and stores that row's track id as the selected id,
 * and the popup's item then asks the fragment to delete that id. Thumbnails are fetched through a
 * Volley ImageLoader with a memory cache, from URLs built by the GopharClient.
 */
package com.welvidex.gophar.ui.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.Article;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.DateUtils;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 健康记录列表adapter
 */
public class HealthListAdapter extends BaseAdapter {
    /**
     * Shared with HealthItemClickListener, which reads the track id at a bound row position; holds
     * the same Article objects that markDateHeaders labels.
     */
    List<Article> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Day of the last record labelled so far; kept across appendItems calls so that a new page
     * continuing the same day gets no repeated header, and reset only by clearItems.
     */
    Calendar lastDate = null;
    private ImageLoader imageLoader;
    private GopharClient urlBuilder;
    HealthFragment listener;

    /**
     * One popup is shared by all rows; whether it is showing drives the toggle in
     * HealthItemClickListener.
     */
    PopupWindow popupWindow;

    /**
     * Track id of the row whose popup was last opened; 0, the initial value, is treated by
     * PopupItemClickListener as nothing selected.
     */
    private long selectedId;

    public HealthListAdapter(Context context, GopharClient urlBuilder, HealthFragment listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.urlBuilder = urlBuilder;
        this.listener = listener;

        items = new ArrayList<Article>();

        // Each adapter creates its own Volley request queue; loaded bitmaps are kept in the
        // BitmapMemoryCache passed to the ImageLoader.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());

        // The popup must exist before any row is clicked, because the listeners use popupWindow
        // without a null check.
        initPopup();
    }

    public GopharClient getUrlBuilder() {
        return urlBuilder;
    }

    public void appendItems(List<Article> newItems) {
        // The added Articles are the same objects that markDateHeaders then modifies, so their
        // labels are set before notifyDataSetChanged triggers a redraw.
        items.addAll(newItems);
        markDateHeaders(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Resetting lastDate makes the first record of the next page get a date label again.
        lastDate = null;
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(long trackId) {
        this.selectedId = trackId;
    }

    /**
     * Returns the record's own track id, unlike getItemId, which returns the position.
     */
    public long getRecordId(int position) {
        return items.get(position).getTrackId();
    }

    private boolean isSameDay(Calendar day1, Calendar day2) {
        // Compares only the year, month and day-of-month fields, so the time of day is ignored;
        // 23:59 and 00:01 of the next day still count as different days.
        return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
                && day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH)
                && day1.get(Calendar.DAY_OF_MONTH) == day2.get(Calendar.DAY_OF_MONTH);
    }

    // Only the first item of each day gets a date label; following items of the same day get an empty one.
    private void markDateHeaders(List<Article> newItems) {
        // Taken once per call, so "today" stays fixed for the whole batch.
        Calendar today = Calendar.getInstance();
        for(int i = 0; i < newItems.size(); i++) {
            Calendar date = DateUtils.parseDay(newItems.get(i).getCreateTime());
            // Records whose creation time does not parse keep their current label and do not move
            // lastDate.
            if (date == null) {
                continue;
            }

            if (lastDate != null && isSameDay(lastDate, date)) {
                // An empty label makes getView hide the date header for this row.
                newItems.get(i).setDateLabel("");
            }
            else {
                if (isSameDay(today, date))
                    newItems.get(i).setDateLabel("今天");
                else
                    newItems.get(i).setDateLabel(DateUtils.formatDay(date));
            }
            // Only the previous record is compared, so a day that reappears after a different day
            // gets a second header.
            lastDate = date;
        }
    }
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions; use getRecordId for the record's own id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows reuse their ViewHolder, so each view below is set on every bind to
        // overwrite values left by an earlier position.
        if(view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.fragment_health_list_item2, null);
            holder.icon = (ImageView) view.findViewById(com.welvidex.cordova.R.id.icon);
            holder.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            holder.dateLayout = (LinearLayout) view.findViewById(R.id.dateLL);
            holder.imageLayout = (LinearLayout) view.findViewById(R.id.imgLL);
            holder.dateText = (TextView) view.findViewById(R.id.txtDate);
            holder.divider = view.findViewById(R.id.line);
            holder.image1 = (NetworkImageView) view.findViewById(R.id.img1);
            holder.image2 = (NetworkImageView) view.findViewById(R.id.img2);
            holder.line1Text = (TextView) view.findViewById(R.id.txtLine1);
            holder.line2Text = (TextView) view.findViewById(R.id.txtLine2);
            holder.line2TempText = (TextView) view.findViewById(R.id.txtLine2temp);
            holder.line3Text = (TextView) view.findViewById(R.id.txtLine3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Placeholder shown while an image loads and when the load fails.
        holder.image1.setDefaultImageResId(R.drawable.icon_314);
        holder.image1.setErrorImageResId(R.drawable.icon_314);
        holder.image2.setDefaultImageResId(R.drawable.icon_314);
        holder.image2.setErrorImageResId(R.drawable.icon_314);

        // No attachments hide the image row; one fills image1 and puts the static placeholder in
        // image2; two or more fill both and ignore the rest. Entries are cast to String, so a
        // non-String entry throws ClassCastException.
        int size = items.get(position).getItemList().size();
        if(size > 0){
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);

            if(size > 1){
                holder.image1.setImageUrl(getUrlBuilder().getImageUrl((String) items.get(position).getItemList().get(0), 1), imageLoader);
                holder.image2.setImageUrl(getUrlBuilder().getImageUrl((String) items.get(position).getItemList().get(1), 1), imageLoader);
            }
            else {
                holder.image1.setImageUrl(getUrlBuilder().getImageUrl((String) items.get(position).getItemList().get(0), 1), imageLoader);
                holder.image2.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_314));
            }
        }else
        {
            holder.imageLayout.setVisibility(View.GONE);
        }


        // Shows only the hour and minute of a createTime in yyyy-MM-dd HH:mm form; the day appears
        // only in the date header.
        holder.line1Text.setText(DateUtils.formatDate(DateUtils.parseDate(items.get(position).getCreateTime(),"yyyy-MM-dd HH:mm"),"HH:mm"));
        String line2Txt = items.get(position).getContent();
        int dataType = items.get(position).getDataType();

        // These two types may wrap over several lines; all others are cut to one line.
        if(dataType == 10 || dataType == 4){//体征、血糖
            holder.line2Text.setSingleLine(false);
        }else
        {
            holder.line2Text.setSingleLine(true);
        }

        // Content with a pipe is split: for A|B the extra line shows A and the main line B. With
        // limit -1, trailing empty parts are kept, so A| gives an empty main line, and text after
        // a second pipe, as in A|B|C, is not shown.
        if(line2Txt.contains("|")){
            holder.line2TempText.setVisibility(View.VISIBLE);
            String[] ss = line2Txt.split("\\|", -1);
            holder.line2TempText.setText(ss[0]);
            holder.line2Text.setText(ss[1]);
        }else
        {
            holder.line2TempText.setVisibility(View.GONE);
            holder.line2Text.setText(line2Txt);
        }
        holder.line3Text.setText(items.get(position).getTitle());
        // Types not listed here keep whatever icon the recycled or freshly inflated view already
        // has.
        if(dataType == 1 || dataType == 2 || dataType == 6){//普通拍照
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_315));
        }
        else if(dataType == 3){//单据拍照
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_312));
        }
        else if(dataType == 4){//血糖
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_317));
        }
        else if(dataType == 7){//吃药
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_323));
        }
        else if(dataType == 8){//睡眠
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_324));
        }
        else if(dataType == 10){//体征
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_331));
        }
        else if(dataType == 11){//第一次填充
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_332));
        }



        // Only the first record of each day has a non-empty label, set by markDateHeaders.
        if(TextUtils.isEmpty(items.get(position).getDateLabel())){
            holder.dateLayout.setVisibility(View.GONE);
        }
        else{
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(items.get(position).getDateLabel());
            // The top row's divider is transparent so no line appears above the first header,
            // while later headers get a coloured separator; the colour is set only when a header
            // is shown.
            if(position ==0){
                holder.divider.setBackgroundColor(context.getResources().getColor(com.welvidex.share.R.color.transparent));
            }else{
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.blue_07_2));
            }
        }

        // A new listener is attached on each bind, so a click uses the position this view
        // currently shows.
        holder.deleteButton.setOnClickListener(new HealthItemClickListener(HealthListAdapter.this,position));

        return view;
    }

    /**
     * Caches the row's child views, stored as the view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        TextView line1Text;
        TextView line2Text;
        TextView line2TempText;
        TextView line3Text;
        TextView dateText;
        LinearLayout dateLayout;
        LinearLayout imageLayout;
        ImageView icon;
        ImageView deleteButton;
        View divider;
        NetworkImageView image1;
        NetworkImageView image2;
    }

    private void initPopup(){

        View cv = inflater.inflate(R.layout.main_health_pop, null);

        // Sized to its content; HealthItemClickListener anchors it below the clicked delete
        // button.
        popupWindow = new PopupWindow(cv, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        // Tapping anywhere on the popup's content dismisses it; item1 carries the delete action.
        cv.setOnClickListener(new PopupDismissListener(HealthListAdapter.this));

        TextView t =  (TextView) cv.findViewById(R.id.item1);
        t.setOnClickListener(new PopupItemClickListener(HealthListAdapter.this));
    }
}
