/*
 * Adapter listing Drug items, one row per drug. Each row shows the drug's picture, name, company,
 * spec, count, unit and dosage. Pictures go through a Volley ImageLoader, and their URLs are built
 * by the GopharClient given at construction. Items only grow through addItems; nothing here
 * removes them.
 */
package com.welvidex.gophar.ui.health;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.Drug;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class DrugInfoAdapter extends BaseAdapter {

    private List<Drug> items;
    private Context context;
    private LayoutInflater inflater;
    private GopharClient imageProvider;
    private ImageLoader imageLoader;

    public DrugInfoAdapter(Context context, GopharClient imageProvider) {
        this.context = context;
        this.imageProvider = imageProvider;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<Drug>();
        // Each adapter creates its own request queue and a new BitmapMemoryCache instance for its
        // image loader.
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
    }

    public GopharClient getImageProvider() {
        return imageProvider;
    }

    /**
     * Appends without clearing, so adding the same list twice shows each drug twice.
     */
    public void addItems(List<Drug> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.health_dzcf_drug_info_item, null);
        }

        NetworkImageView icon = view.findViewById(com.welvidex.cordova.R.id.icon);
        TextView drugTxt = view.findViewById(R.id.drug);
        TextView formTxt = view.findViewById(R.id.form);
        TextView producerTxt = view.findViewById(R.id.company);
        TextView numTxt = view.findViewById(R.id.num);
        TextView unitTxt = view.findViewById(R.id.unit);
        TextView usageTxt = view.findViewById(R.id.dosage);
        FrameLayout goDrugDetailLayout = view.findViewById(R.id.iconLL);
        ImageView otc=view.findViewById(R.id.iconOtc);
        // An otc value of 0 enables the icon frame and shows the OTC badge; any other value
        // disables the frame and hides the badge. Both branches set both states because a recycled
        // row keeps the previous row's settings.
        if(items.get(position).getOtc()==0){
            goDrugDetailLayout.setEnabled(true);
            otc.setVisibility(View.VISIBLE);
        }else{
            goDrugDetailLayout.setEnabled(false);
            otc.setVisibility(View.GONE);
        }

        // The default picture shows while loading and the same picture replaces a failed download.
        icon.setErrorImageResId(R.drawable.default_pic_thum);
        icon.setDefaultImageResId(R.drawable.default_pic_thum);

        String path = items.get(position).getDrugPic();
        // An empty or null path sets a null URL, which drops any image left on a recycled row and
        // shows the default picture instead.
        if (!TextUtils.isEmpty(path)) {
            icon.setImageUrl(getImageProvider().getImageUrl(path, 1), imageLoader);
        } else {
            icon.setImageUrl(null, imageLoader);
        }
        drugTxt.setText(items.get(position).getDrugName());
        producerTxt.setText(items.get(position).getCompany());
        formTxt.setText(items.get(position).getSpec());
        // A drug count of 3 is shown as x3.
        numTxt.setText("x" + items.get(position).getDrugNum());
        unitTxt.setText(items.get(position).getDrugUnit());
        usageTxt.setText(items.get(position).getDosage());

        return view;
    }
}
