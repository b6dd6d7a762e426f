/*
 * Supplies banner pages for a ViewPager from a list of ad items, building each picture address
 * through the GopharClient's getImageUrl and loading it with a Volley ImageLoader backed by a
 * BitmapMemoryCache. With more than one item the page count is made effectively endless and
 * positions wrap by modulo, so the pager keeps scrolling forward through the same items. Each page
 * showing an item gets a click listener built from this adapter and that ad item.
 */
package com.welvidex.gophar.ui.healthgo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.AdItem;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<AdItem> items = new ArrayList<AdItem>();
    private LayoutInflater inflater;
    Context context;
    private ImageLoader imageLoader;
    private GopharClient urlBuilder;

    public BannerPagerAdapter(List<AdItem> items, Context context, GopharClient builder) {
        this.items = items;
        this.context = context;
        this.urlBuilder = builder;
        inflater = LayoutInflater.from(context);
        // Each adapter instance creates its own request queue for its image loader.
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
    }

    @Override
    public int getCount() {
        // An empty or null list still reports one page so a default-image page can show; one item
        // gives 1; two or more give Integer.MAX_VALUE so swiping never reaches an end.
        int count = 0;
        if (items == null || items.size() == 0) {
            count = 1;
        } else if (items.size() > 1) {
            count = Integer.MAX_VALUE;
        } else {
            count = items.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.healthgo_pager_item, null);
        BannerHolder holder = new BannerHolder();
        holder.bannerImage = (NetworkImageView) view.findViewById(R.id.img);
        view.setTag(holder);
        // Pages are mapped into the list by modulo, e.g. with 3 items page 7 shows item 1, and the
        // same mapping picks the item for the click listener.
        if (items.size() > 0) {
            holder.bannerImage.setDefaultImageResId(R.drawable.bg_health_ad_default);
            holder.bannerImage.setErrorImageResId(R.drawable.bg_health_ad_default);
            holder.bannerImage.setImageUrl(urlBuilder.getImageUrl(items.get(position % items.size()).getPic(), 0), imageLoader);
            container.removeView(view);
            container.addView(view);
            bindClick(holder.bannerImage, items.get(position % items.size()));
        } else {
            // With no items the page only shows the default banner drawable and no click handler
            // is attached.
            holder.bannerImage.setDefaultImageResId(R.drawable.bg_health_ad_default);
            holder.bannerImage.setErrorImageResId(R.drawable.bg_health_ad_default);
            container.addView(view);
        }
        return view;
    }

    private void bindClick(View view, AdItem item) {
        view.setOnClickListener(new BannerAdapter(this, item));
    }

    private class BannerHolder {
        NetworkImageView bannerImage;
    }
}
