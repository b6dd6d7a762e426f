/*
 * List adapter for the hot-sale items. setItems swaps in a new list and refreshes the view.
 * getView inflates or reuses a row, sizes the image to a third of the screen width, sets the
 * title, and loads the picture through Picasso with a default drawable for missing, pending or
 * failed images.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.api.GopharClient;
import com.welvidex.model.ContentItem;
import com.welvidex.zunyiyun.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//热销列表适配器
public class HotsaleAdapter extends BaseAdapter {
    /**
     * Starts empty so the list can be shown before data arrives. setItems must not be given null,
     * because getCount calls size() on it.
     */
    private List<ContentItem> items = new ArrayList<ContentItem>();
    private LayoutInflater inflater;
    private Context context;
    private GopharClient urlBuilder;
    private DisplayMetrics metrics;

    public HotsaleAdapter(Context context, DisplayMetrics metrics, GopharClient urlBuilder) {
        this.context = context;
        this.metrics = metrics;
        this.urlBuilder = urlBuilder;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id because items carry no id used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.healthgo_hotsail_item, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.hotsail_img);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The image height is one third of the screen width. A 1080 px wide screen gives 360
            // px. This is set only on a newly inflated row, since a recycled row keeps its params.
            params.height = (int) (metrics.widthPixels * (1 / 3.0));
            image.setLayoutParams(params);
        }
        ContentItem item = items.get(position);
        // Looked up again outside the if, so recycled rows get their image view too.
        ImageView image = (ImageView) convertView.findViewById(R.id.hotsail_img);
        ((TextView) convertView.findViewById(R.id.title_discount)).setText(item.getTitle());
        // An empty or null picture name shows the default drawable without a network request.
        if (TextUtils.isEmpty(item.getPicture())) {
            image.setImageResource(R.drawable.icon_default_blue_2);
        } else {
            // NO_CACHE and NO_STORE skip both reading and writing Picasso's memory cache. RGB_565
            // uses 2 bytes per pixel instead of 4.
            Picasso.with(context).load(urlBuilder.getImageUrl(item.getPicture(), 0))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.icon_default_blue_2)
                    .error(R.drawable.icon_default_blue_2)
                    .into(image);
        }
        return convertView;
    }
}
