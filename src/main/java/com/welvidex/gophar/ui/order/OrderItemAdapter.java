/*
 * List adapter that shows a copied list of OrderDrug rows with image, name, spec, company, count
 * and price. It tracks a set of selected drug ids that starts with every item in it. getView
 * inflates a row only once and caches its views in a ViewHolder tag. bindView fills those views
 * and applies mode and showCheckBox to show or hide the option area, price and check box.
 * toggleSelection flips one id in the set and the matching row's box, and images load through a
 * Volley ImageLoader built in the constructor.
 */
package com.welvidex.gophar.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.OrderDrug;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 待购类药品列表的列表项适配器
 *
 */
public class OrderItemAdapter extends BaseAdapter {
    private List<Object> placeholders = new ArrayList<Object>();
    // 列表项是否包含选择框
    private boolean showCheckBox = true;
    // 列表的数据源
    private ArrayList<OrderDrug> items;
    /**
     * Mode 0 or 2 hides the option area and price, mode 1 shows the option area, and other values
     * leave both untouched.
     */
    private int mode;//购药模式
    // 已选定的列表项编号
    private Set<Long> selectedIds;
    // 布局填充
    private LayoutInflater inflater;
    private Context context;
    /**
     * Builds each drug's image URL from its picture name.
     */
    private GopharClient urlProvider;
    /**
     * Shared by all rows; it is created once per adapter with its own request queue and in-memory
     * bitmap cache.
     */
    private ImageLoader imageLoader;
    // 可选择状态
    private boolean selectable = true;


    /**
     * 设置选择状态
     *
     * @param selectable 选择状态
     */
    public boolean setSelectable(boolean selectable) {
        this.selectable = selectable;
        return selectable;
    }

    /**
     * 获取已选定的编号列表
     */
    public Set<Long> getSelectedIds() {
        // Returns the adapter's own set, not a copy, so a caller's changes affect what bindView
        // checks.
        return selectedIds;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the drug id, so rows with the same drug id share one selection entry.
        return items.get(position).getDrugId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and looked up; a recycled row keeps its tagged ViewHolder and
        // whatever visibility bindView set for an earlier position.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.recommend_drug_list_item, null);
            convertView.setTag(holder);

            holder.icon = (NetworkImageView) convertView.findViewById(com.welvidex.cordova.R.id.icon);
            holder.drugName = (TextView) convertView.findViewById(R.id.drug);
            holder.form = (TextView) convertView.findViewById(R.id.form);
            holder.company = (TextView) convertView.findViewById(R.id.company);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.tipText = (TextView) convertView.findViewById(R.id.txtTip2);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkSelect);
            holder.iconLayout = (FrameLayout) convertView
                    .findViewById(R.id.iconLL);
            holder.optionLayout = (LinearLayout) convertView
                    .findViewById(R.id.optionLL);
            holder.otcIcon = (ImageView) convertView
                    .findViewById(R.id.iconOtc);
        }
        bindView(position, convertView);

        return convertView;
    }

    /**
     * 绑定各个内部项
     *
     * @param position    列表项位置
     * @param convertView 列表项视图
     */
    public void bindView(int position, View convertView) {
        // Requires a view built by getView, whose tag holds a ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        OrderDrug item = (OrderDrug) getItem(position);
        String icon = item.getDrugPic();
        // The default and error images are reset on every bind; an empty picture name passes a
        // null URL, and NetworkImageView then shows the default image.
        holder.icon.setDefaultImageResId(R.drawable.default_pic_thum);
        holder.icon.setErrorImageResId(R.drawable.default_pic_thum);
        if (!TextUtils.isEmpty(icon)) {
            holder.icon.setImageUrl(getUrlProvider().getImageUrl(icon, 1), imageLoader);
        } else {
            holder.icon.setImageUrl(null, imageLoader);
        }
        //如果是处方药
        if (item.getOtc() == 0) {
            // An OTC value of 0 enables the icon frame and shows the badge; any other value
            // disables the frame and hides the badge.
            holder.iconLayout.setEnabled(true);
            holder.otcIcon.setVisibility(View.VISIBLE);
        }
        //是OTC药品
        else {
            //隐藏处方药标签
            holder.iconLayout.setEnabled(false);
            holder.otcIcon.setVisibility(View.GONE);

        }

        holder.drugName.setText(item.getDrugName());
        holder.form.setText(item.getSpec());
        holder.company.setText(item.getCompany());
        // E.g. a count of 3 shows as x3.
        holder.num.setText("x" + String.valueOf(item.getDrugNum()));
        // The box shows whether this drug id is selected; mode 1 may override this below for a
        // zero-price drug.
        holder.checkBox.setChecked(this.selectedIds.contains(getItemId(position)));
        // The tip is hidden on every bind and shown again only for a zero-price drug in mode 1.
        holder.tipText.setVisibility(View.GONE);

        //格式化价格
        String priceStr = MoneyFormatter.formatPrice(item.getPrice());
        holder.price.setText(priceStr);


        // 如果列表项要带选择框
        if (this.showCheckBox) {
            if (mode == 0 || mode == 2) {
                holder.optionLayout.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
            }
            // In mode 1 the check box is hidden in both branches; only the tip and the selection
            // differ by price.
            if (mode == 1) {
                holder.optionLayout.setVisibility(View.VISIBLE);
                //如果是0元药品
                if (item.getPrice() == 0) {
                    //隐藏勾选框
                    holder.checkBox.setVisibility(View.GONE);
                    holder.tipText.setVisibility(View.VISIBLE);
                    // The id is dropped only when the row is bound, so a zero-price drug that has
                    // not yet been drawn stays in the set.
                    this.selectedIds.remove(this.getItemId(position));
                    holder.checkBox.setChecked(false);
                }
                //有价格
                else {
                    // A priced drug keeps its current selection state.
                    holder.checkBox.setVisibility(View.GONE);
                }
            }

        }
        // 如果列表项不带选择框
        else {
            // Without check boxes the option area is hidden in every mode.
            holder.optionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 列表项的视图持有类
     *
     */
    private class ViewHolder {
        FrameLayout iconLayout;
        NetworkImageView icon;
        ImageView otcIcon;
        LinearLayout optionLayout;
        CheckBox checkBox;
        TextView drugName;
        TextView form;
        TextView company;
        TextView price;
        TextView num;
        TextView tipText;
    }

    /**
     * 创建列表项适配器
     *
     * @param context         访问上下文
     * @param provider        提供访问链接
     * @param allowSelectable 列表项包含选择框
     * @param mode            购药模式
     */
    public OrderItemAdapter(Context context, ArrayList<OrderDrug> items, GopharClient provider, boolean allowSelectable, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Shallow copy: later adds or removes on the caller's list do not change the rows, but the
        // OrderDrug objects are shared. The list must not be null.
        this.items = (ArrayList<OrderDrug>) items.clone();
        this.urlProvider = provider;
        this.showCheckBox = allowSelectable;
        this.selectedIds = new HashSet<Long>();
        this.mode = mode;
        // Every drug id starts selected; duplicate ids collapse to one entry.
        for (OrderDrug drug : this.items) {
            this.selectedIds.add(drug.getDrugId());
        }
        // Each adapter creates its own Volley request queue for its images.
        RequestQueue queue = Volley.newRequestQueue(this.context);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
    }

    /**
     * 获取药品图片的访问链接提供器
     */
    public GopharClient getUrlProvider() {
        return urlProvider;
    }

    /**
     * 切换被选中的状态
     */
    public void toggleSelection(long id, View view) {
        // The view must be a row built by this adapter, so that its tag is a ViewHolder.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Flips membership and updates the box at once, without rebinding the row.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            viewHolder.checkBox.setChecked(false);
        } else {
            selectedIds.add(id);
            viewHolder.checkBox.setChecked(true);
        }
    }

}
