/*
 * Lists discounted shops, showing each shop's name and its hot-sale picture in a row. Row views
 * are recycled through a holder kept in the view tag, and each picture's height is fixed at a
 * third of the screen width from the DisplayMetrics passed in. Pictures load with Picasso,
 * bypassing the memory cache, decoding as RGB_565 and resizing to 300 by 100 dp. A default blue
 * icon serves as placeholder, error image and fallback when a shop has no hot-sale URL.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.BaseServiceClient;
import com.welvidex.model.Shop;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.widget.RoundRectImageView;
import com.welvidex.zunyiyun.R;
import com.sina.weibo.sdk.utils.ResourceManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//特价专区适配器
public class HotsailAdapter extends BaseAdapter {
    private List<Shop> items = new ArrayList<Shop>();
    private LayoutInflater inflater;
    private Context context;
    private BaseServiceClient callback;
    private ImageLoader imageLoader;
    private DisplayMetrics metrics;

    public HotsailAdapter(List<Shop> items, Context context, DisplayMetrics metrics, BaseServiceClient callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        this.metrics = metrics;
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
        queue.stop();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null; its size is the row count with no
        // extra rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflation, view lookup and sizing run only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.healthgo_hotsail_item, null);
            HotsailHolder holder = new HotsailHolder();
            holder.image = (RoundRectImageView) convertView.findViewById(R.id.hotsail_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_discount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Height is a third of the screen width, e.g. 1080 px wide gives 360 px, while the
            // width fills the row.
            params.height = (int) (metrics.widthPixels * (1 / 3.0));
            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        }
        HotsailHolder tag = (HotsailHolder) convertView.getTag();
        if (items.size() > 0)
        {
            Shop entity = items.get(position);
            tag.titleView.setText(entity.getName());
            // The logo URL is stored as the image view's tag, but the picture actually loaded
            // below comes from the hot-sale URL.
            tag.image.setTag(entity.getLogoUrl());
            // Shops without a hot-sale URL get the default icon at once, with no Picasso request
            // made.
            if (TextUtils.isEmpty(entity.getHotSaleUrl()))
            {
                tag.image.setImageResource(R.drawable.icon_default_blue_2);
            }
            else
            {
                // Bypassing the memory cache and decoding at two bytes per pixel keeps bitmaps
                // small, and the 300 by 100 dp resize matches the 3 to 1 shape of the slot sized
                // above.
                Picasso.with(context).load(entity.getHotSaleUrl()).
                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                        config(Bitmap.Config.RGB_565).
                        resize(ResourceManager.dp2px(context, 300), ResourceManager.dp2px(context, 100)).
                        placeholder(R.drawable.icon_default_blue_2).
                        error(R.drawable.icon_default_blue_2).
                        into(tag.image);
            }
        }
        return convertView;
    }

    private class HotsailHolder
    {
        private RoundRectImageView image;
        private TextView titleView;
    }
}
