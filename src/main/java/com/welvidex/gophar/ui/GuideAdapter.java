/*
 * Feeds the guide ViewPager one page per drawable id. Every page is inflated up front and kept in
 * a list that the pager callbacks index directly. Only the last page shows the use button, which
 * leaves the guide through GuideButtonListener.
 */
package com.welvidex.gophar.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private List<View> pages = new ArrayList<View>();

    public GuideAdapter(Context context, List<Integer> res)
    {
        for(int r :res)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.index_view, null);
            ImageView img = (ImageView)view.findViewById(R.id.img);
            img.setImageDrawable(context.getResources().getDrawable(r));
            pages.add(view);
        }

        // With an empty resource list there is no last page, so no button is wired.
        if( pages.size()>0)
        {
            Button btn = (Button)pages.get(pages.size()-1).findViewById(R.id.btnUse);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new GuideButtonListener(this, context));
        }
    }

    /**
     * Only detaches the view from the pager; it stays in pages so instantiateItem can add it
     * again.
     */
    @Override
    public void destroyItem(View view, int i, Object object) {
        ((ViewPager) view).removeView(pages.get(i));
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * The cached view is added to the pager and returned as its own key, which is why
     * isViewFromObject can compare by identity.
     */
    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(pages.get(i), 0);
        return pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {

    }
}
