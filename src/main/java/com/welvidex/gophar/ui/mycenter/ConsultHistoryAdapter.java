/*
 * Feeds a list view with consultation summaries and handles its taps, in either a browse mode or a
 * multi-select mode. The owning activity appends batches through addItems or empties the list
 * through clearItems, and each change triggers a redraw. getView reuses rows: a holder is built
 * once per new row, and bindItemView fills the text, the check state and an avatar fetched through
 * a Volley image loader backed by an in-memory bitmap cache. Selection is a set of ids that
 * getItemId makes equal to row positions, and it is cleared whenever the mode flips. In browse
 * mode a tap opens the detail screen for that record's business id.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.ConsultationBrief;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 咨询历史记录视图填充适配器
 */
public class ConsultHistoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Fetches avatars asynchronously through the request queue created in the constructor.
     */
    private ImageLoader imageLoader;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 问诊记录列表
     */
    private List<ConsultationBrief> items;

    /**
     * 列表ListView
     */
    private ListView listView;

    /**
     * 咨询历史记录界面
     */
    private ConsultHistoryActivity activity;

    /**
     * Ids of checked rows; because getItemId returns the position, these are indexes into items,
     * while the server record id comes from getConsultRecordId.
     */
    private Set<Long> selectedIds;

    /**
     * 是否是选择模式
     */
    private boolean selectMode = false;
    private ImageLoader.ImageListener imageListener;

    private GopharClient service;

    private GopharClient getService() {
        return service;
    }

    /**
     * 创建咨询历史记录视图填充适配器
     *
     * @param consultHistoryActivity
     *            咨询历史记录界面
     * @param listView
     *            用于填充的列表视图
     */
    public ConsultHistoryAdapter(ConsultHistoryActivity consultHistoryActivity, ListView listView, GopharClient service) {
        this.listView = listView;
        selectedIds = new HashSet<>();
        // The adapter registers itself as the click handler, so taps on rows reach onItemClick
        // below.
        this.listView.setOnItemClickListener(this);

        inflater = LayoutInflater.from(consultHistoryActivity);
        items = new ArrayList<ConsultationBrief>();
        this.activity = consultHistoryActivity;
        this.service = service;
        // Each adapter instance creates its own Volley request queue using the activity as
        // context.
        RequestQueue volleyQueue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(volleyQueue, new BitmapMemoryCache());
    }

    /**
     * Returns the live set rather than a copy, so callers see later toggles, and any change they
     * make shows on the checkboxes at the next redraw.
     */
    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Appends rather than replaces, so batches accumulate; passing null makes addAll throw.
     */
    public void addItems(List<ConsultationBrief> historyItems) {
        items.addAll(historyItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Does nothing outside select mode; otherwise it fills the set with ids 0 to count-1, so with
     * 3 rows the set becomes {0, 1, 2}.
     */
    public void selectAll() {
        if (selectMode) {
            selectedIds.clear();
            for (int i=0; i<getCount(); i++) {
                selectedIds.add(getItemId(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Also does nothing outside select mode, where the set is already empty because setSelectMode
     * clears it on every change.
     */
    public void clearSelection() {
        if (selectMode) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, and the selection set and onItemClick's id parameter both
        // rely on that.
        return position;
    }

    /**
     * 定义咨询历史记录详情项，包括药师姓名、时间等
     */
    private class ItemViewHolder {
        public CheckBox checkBox;
        /**
         * 药师姓名
         */
        public TextView pharNameText;
        /**
         * 药师职称
         */
        public TextView pharTypeText;
        /**
         * 咨询时间
         */
        public TextView timeText;

        ImageView moreIcon;

        /**
         * 药师头像显示组件
         */
        public CircleImageView doctorImage;

        /**
         * 咨询时长
         */
        public TextView durationText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // Only fresh rows are inflated; recycled rows keep their holder in the tag and are rebound
        // in full, so bindItemView must reset every field.
        if (convertView == null) {
            convertView = createItemView(position);
        }
        bindItemView(convertView, position);
        result = convertView;
        return result;
    }

    /**
     * 创造咨询历史记录项视图定义对象
     *
     * @param position
     *            索引位置
     * @return 填充完的视图对象
     */
    private View createItemView(int position) {
        // Inflated without a parent, so the row layout's root layout parameters are not resolved
        // against the list at this point.
        View view = inflater.inflate(R.layout.consult_history_adapter_items, null);
        ItemViewHolder holder = new ItemViewHolder();
        view.setTag(holder);
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkSelect);
        holder.pharNameText = (TextView) view.findViewById(R.id.txtPharName);
        holder.pharTypeText = (TextView) view.findViewById(R.id.txtPharType);
        holder.timeText = (TextView) view.findViewById(R.id.txtTime);
        holder.moreIcon = (ImageView) view.findViewById(R.id.more);
        holder.doctorImage = (CircleImageView) view.findViewById(R.id.img_doctor);
        holder.durationText = (TextView)view.findViewById(R.id.txtTimeLong);
        return view;
    }

    /**
     * Takes milliseconds and gives zero-padded minutes and seconds: 125000 gives 125 s, so 2
     * minutes and 5 seconds; minutes are not capped at 59, so 3725000 gives 62 minutes and 5
     * seconds.
     */
    public String formatDuration(int duration) {
        int min = duration / 1000 / 60;
        int sec = duration / 1000 % 60;
        return String.format("%02d分%02d秒", min, sec);
    }

    /**
     * 填充咨询历史记录项视图
     *
     * @param view
     *            创建完毕的视图对象
     * @param position
     *            索引位置
     */
    private void bindItemView(View view, int position) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        holder.pharNameText.setText(items.get(position).getFullName());
        holder.pharTypeText.setText(items.get(position).getTitle());
        holder.timeText.setText(items.get(position).getStartTime());
        holder.durationText.setText("时长:" + formatDuration(items.get(position).getDuration()));
        // Browse mode shows the arrow icon and hides the checkbox; select mode swaps the two.
        holder.moreIcon.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The check state is set explicitly on every bind, or a recycled row would keep the state
        // of the item it showed before.
        holder.checkBox.setChecked(selectedIds.contains(getItemId(position)));
        holder.doctorImage.setBorderWidth(1);
        holder.doctorImage.setBorderColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        // The default image is set first so that a recycled row does not show the previous doctor
        // while the new avatar loads.
        holder.doctorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_doctor_default));
        String url = items.get(position).getAvatar();
        // Resolves the stored avatar reference into a loadable image URL through the API client.
        url = getService().getImageUrl(url, 1);
        // The listener shows the default drawable both while loading and when the load fails.
        imageListener = ImageLoader.getImageListener(holder.doctorImage, R.drawable.img_doctor_default, R.drawable.img_doctor_default);
        imageLoader.get(url, imageListener);
    }

    /**
     * Unlike getItemId, this returns the record's business id.
     */
    public long getConsultRecordId(int position) {
        return items.get(position).getBusiId();
    }

    /**
     * Only a real change of mode clears the selection and redraws; setting the same mode again
     * leaves the checked rows intact.
     */
    public void setSelectMode(boolean selectMode){
        if(this.selectMode!=selectMode){
            this.selectMode=selectMode;
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 选择模式下切换选中状态，否则转入对应项的咨询记录界面
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The holder was stored in the tag by createItemView.
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        if (selectMode) {
            // id comes from getItemId, so it equals the position and toggling adds or removes that
            // row index.
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }
            // Looks up the checkbox again and updates just this row instead of redrawing the whole
            // list.
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkSelect);
            holder.checkBox.setChecked(selectedIds.contains(id));
        } else {
            // Browse mode opens the detail screen for a result under CODE_CONSULT_RECORD, so the
            // activity is called back when that screen closes.
            long consultRecordId = items.get(position).getBusiId();
            Intent intent = new Intent();
            intent.setClass(activity, ConsultDetailActivity.class);
            intent.putExtra("consultRecordId", consultRecordId);
            activity.startActivityForResult(intent, BaseActivity.CODE_CONSULT_RECORD);
        }
    }
}
