/*
 * Backs a list of recommended drugs. addDrugs merges repeated entries in each incoming batch and
 * appends them. getView fills a row with the drug's picture, OTC badge, name, spec, maker, count
 * and dosage. Pictures come through a Volley ImageLoader that sits on one request queue shared by
 * every instance, and their URLs are built by the GopharClient passed in.
 */
package com.welvidex.gophar.ui.mycenter;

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

public class RecommendDrugAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Drug> drugs;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * In this class it only turns a drug picture key into a URL.
     */
    private GopharClient imageCache;
    /**
     * Static, so every adapter shares one queue; it is built once from the application context
     * rather than from the activity.
     */
    private static RequestQueue requestQueue;

    public RecommendDrugAdapter(Context context, GopharClient imageCache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageCache = imageCache;
        drugs = new ArrayList<Drug>();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Each adapter gets its own ImageLoader and memory cache on top of the shared queue.
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
    }

    public GopharClient getImageCache() {
        return imageCache;
    }

    /**
     * Changes the caller's list: later duplicates are removed and their counts added to the first
     * entry. Entries are merged only within this batch, not with drugs the adapter already holds.
     */
    public void addDrugs(List<Drug> drugs) {
        // merge entries for the same drug by summing their quantities
        for (int i = 0; i < drugs.size() - 1; i++) {
            for (int j = drugs.size() - 1; j > i; j--) {
                // Two entries match when drug id, chain on-sell id and store on-sell id are all
                // equal. j walks down from the end, so removing index j does not shift the entries
                // between i and j that are still to be checked. For example, [A x2, B x1, A x3]
                // becomes [A x5, B x1].
                if (drugs.get(j).getDrugId() == drugs.get(i).getDrugId()
                        && drugs.get(j).getChainOnsellDrugId() == drugs.get(i).getChainOnsellDrugId()
                        && drugs.get(j).getStoreOnsellDrugId() == drugs.get(i).getStoreOnsellDrugId()) {

                    Drug drugTemp = drugs.get(i);
                    int num = drugs.get(j).getDrugNum();
                    drugTemp.setDrugNum(drugs.get(i).getDrugNum() + num);

                    // The outer loop re-reads the size on each pass, so its bound shrinks as
                    // entries are removed.
                    drugs.remove(j);
                }
            }
        }

        this.drugs.addAll(drugs);
        // Makes the list view rebind its rows with the new entries.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == drugs ? 0 : drugs.size();
    }

    @Override
    public Object getItem(int i) {
        return drugs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is kept as is, but every child below is looked up and set again so
        // nothing from its previous drug remains.
        if (null == view) {
            view = inflater.inflate(R.layout.mycenter_recommend_detail_drugs_list_item, null);
        }
        NetworkImageView icon = (NetworkImageView) view.findViewById(com.welvidex.cordova.R.id.icon);
        TextView drug = (TextView) view.findViewById(R.id.drug);
        TextView form = (TextView) view.findViewById(R.id.form);
        TextView company = (TextView) view.findViewById(R.id.company);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView dosageTextView = (TextView) view.findViewById(R.id.txtDosage);

        FrameLayout iconFrameLayout = (FrameLayout) view.findViewById(R.id.iconLL);
        ImageView iconOtcImageView = (ImageView) view.findViewById(R.id.iconOtc);

        // An OTC value of 0 shows the badge and enables its frame; any other value hides the
        // badge.
        if (0 == drugs.get(i).getOtc()) {
            iconFrameLayout.setEnabled(true);
            iconOtcImageView.setVisibility(View.VISIBLE);
        } else {
            iconFrameLayout.setEnabled(false);
            iconOtcImageView.setVisibility(View.GONE);
        }

        // The same placeholder is shown while loading and when loading fails.
        icon.setErrorImageResId(R.drawable.default_pic_thum);
        icon.setDefaultImageResId(R.drawable.default_pic_thum);
        String iconKey = drugs.get(i).getDrugPic();
        if (!TextUtils.isEmpty(iconKey)) {
            icon.setImageUrl(getImageCache().getImageUrl(iconKey, 1), imageLoader);
        } else {
            // A null URL clears a picture left from a recycled row, so the placeholder shows
            // instead.
            icon.setImageUrl(null, imageLoader);
        }
        drug.setText(drugs.get(i).getDrugName());
        form.setText(drugs.get(i).getSpec());
        company.setText(drugs.get(i).getCompany());
        // For example, a count of 3 is shown as x3.
        num.setText("x"+drugs.get(i).getDrugNum());

        // The dosage line is hidden when empty and shown with its text otherwise, since a recycled
        // row may hold either state.
        if (TextUtils.isEmpty(drugs.get(i).getDosage())) {
            dosageTextView.setVisibility(View.GONE);
        } else {
            dosageTextView.setVisibility(View.VISIBLE);
            dosageTextView.setText(drugs.get(i).getDosage());
        }
        return view;
    }
}
