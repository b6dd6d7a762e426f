/*
 * Lists parts as image-and-name rows for the disease guide, with one row highlighted as selected.
 * setParts copies in a new list and setSelected moves the highlight, and both redraw the list.
 * getView builds each image url through the given service client, fetches it with a Volley
 * ImageLoader and hands the row's ImageView to PartImageListener.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.BaseServiceClient;
import com.welvidex.model.Banner;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class PartAdapter extends BaseAdapter {
    private List<Banner> parts = new ArrayList<Banner>();
    private ImageLoader imageLoader;
    private BaseServiceClient listener;
    private Context context;
    /**
     * Index of the highlighted row, 0 at start; setParts does not reset it.
     */
    private int selected = 0;

    public PartAdapter(Context context, BaseServiceClient listener) {
        this.listener = listener;
        this.context = context;
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
    }

    public void setParts(List<Banner> parts) {
        this.parts.clear();
        this.parts.addAll(parts);
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public Object getItem(int position) {
        return parts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each part's own id, so an id stays with its part when the list
        // changes.
        return parts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row has its own
        // ImageView.
        View view = LayoutInflater.from(context).inflate(R.layout.disease_guide_part_list_item_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        Banner part = parts.get(position);
        // The ImageView is tagged with the part's raw url, which PartImageListener compares before
        // setting a bitmap.
        img.setTag(part.getUrl());
        // The selected row is white and every other row uses blue_15, e.g. after setSelected(2)
        // only the third row is white.
        if (selected == position) {
            view.setBackgroundColor(context.getResources().getColor(com.welvidex.share.R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.blue_15));
        }
        String url = listener.getImageUrl(part.getUrl(), 1);
        imageLoader.get(url, new PartImageListener(this, img, part));
        txt.setText(part.getName());
        return view;
    }
}
