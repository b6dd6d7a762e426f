/*
 * Pager adapter that shows one page per signed doctor, or a single placeholder page when there are
 * none. setDoctors inflates one empty page per doctor. A doctor's name, department, title and
 * avatar are bound only when the pager instantiates that page, and the avatar is requested through
 * a Volley image loader. The four widget fields are shared references that bindViews points at
 * whichever page is being bound, so bindDoctor must follow bindViews for the same page. clear must
 * come before setDoctors, as the doctor load task does, because setDoctors appends.
 */
package com.welvidex.gophar.ui.health;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.PrivateDoctorOrderAbstract;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorPagerAdapter extends PagerAdapter {
    private ViewPager pager;
    /**
     * Page views, index-aligned with doctors; with no doctors it holds the single placeholder
     * page.
     */
    private List<View> views;
    private List<PrivateDoctorOrderAbstract> doctors;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener imageListener;
    /**
     * These widget fields refer to the page most recently passed to bindViews, not to any fixed
     * page.
     */
    private TextView nameView;
    private TextView departmentView;
    private TextView titleView;
    private CircleImageView avatarView;
    private int position = 0;
    private boolean loaded = false;

    Context context;

    public MyDoctorPagerAdapter(Context context, ViewPager pager) {
        this.context = context;
        this.pager = pager;
        views = new ArrayList<>();
        doctors = new ArrayList<>();
        // Each adapter creates its own request queue, and its image loader uses BitmapMemoryCache
        // as the image cache.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties both lists without notifying the pager; setDoctors, called next, sends the change
     * notification.
     */
    public void clear() {
        doctors.clear();
        views.clear();
    }

    public void setDoctors(List<PrivateDoctorOrderAbstract> list) {
        // Appends to the current lists, so clear must come first or the new pages are added after
        // the old ones.
        doctors.addAll(list);
        if (doctors.size() > 0) {
            for (int i = 0; i < doctors.size(); i++) {
                View view = inflater.inflate(R.layout.health_mydoctor_pager_item, null);
                views.add(view);
            }
        } else {
            View view = inflater.inflate(R.layout.health_mydoctor_pager_item, null);
            bindViews(view);
            avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_doctor_default));
            nameView.setText("您还没有签约家庭医生");
            departmentView.setText("");
            titleView.setText("");
            views.add(view);
        }
        notifyDataSetChanged();
    }

    /**
     * Must run before bindDoctor or the text settings in setDoctors, because those write through
     * the fields set here.
     */
    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.txtDoctorName);
        departmentView = (TextView) view.findViewById(R.id.txtDoctorDmpt);
        titleView = (TextView) view.findViewById(R.id.txtDoctorTitle);
        avatarView = (CircleImageView) view.findViewById(R.id.imgDoc);
    }

    private void bindDoctor(PrivateDoctorOrderAbstract doctor) {
        // Department text is set only for doctor type 1; any other type hides the field.
        if (doctor.getDoctorType() == 1){
            departmentView.setText(doctor.getDepartment());
        }else{
            departmentView.setVisibility(View.GONE);
        }
        nameView.setText(doctor.getDoctorName());
        titleView.setText(doctor.getDoctorTitle());
        avatarView.setBorderWidth(1);
        avatarView.setBorderColor(context.getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        // The default doctor image is shown both while loading and when the avatar request fails.
        imageListener = ImageLoader.getImageListener(avatarView, R.drawable.img_doctor_default, R.drawable.img_doctor_default);
        imageLoader.get(doctor.getAvatarUrl(), imageListener);
    }

    /**
     * Attaches a DoctorDetailClickListener built from this adapter and the given long;
     * instantiateItem passes the doctor's id.
     */
    private void bindClickListener(View view, long updateDate) {
        view.setOnClickListener(new DoctorDetailClickListener(this, updateDate));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Skips positions past the current view list, which can be shorter after a reload than
        // when the page was created.
        if (position < views.size()) {
            ViewPager vp = (ViewPager) container;
            vp.removeView(views.get(position));
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt after setDoctors.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Points the shared widget fields at this page before any binding.
        bindViews(view);
        // Doctor data and the click listener are bound only when doctors exist; the placeholder
        // page was already filled in setDoctors.
        if (doctors != null && doctors.size() > 0) {
            bindDoctor(doctors.get(position));
            bindClickListener(view, doctors.get(position).getId());
        }
        // Removing before adding keeps a reused page view from being added while it still has this
        // pager as its parent, which Android rejects.
        container.removeView(views.get(position));
        container.addView(views.get(position));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
