/*
 * Pager adapter for the recommended-doctor carousel on the home page. It reports a count far
 * larger than the doctor list and maps each page position back onto the list with a modulo, so the
 * same doctors repeat as the user keeps swiping. Each page is inflated fresh with avatar, name,
 * title, hospital and department, and opens the doctor detail screen by account when tapped.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welvidex.api.GopharClient;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.model.DoctorSummary;
import com.welvidex.zunyiyun.R;

import java.util.List;

/**
 * 首页推荐医生轮播，循环显示
 */
class ChannelAdapter extends PagerAdapter {
    final MainActivity activity;
    final GopharClient client;
    final List<DoctorSummary> doctors;

    ChannelAdapter(MainActivity activity, GopharClient client, List<DoctorSummary> doctors) {
        this.activity = activity;
        this.client = client;
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        // With 3 doctors this gives 60000 pages; an empty list gives 0 pages, so the pager never
        // asks instantiateItem for a position and the modulo there never divides by zero.
        return doctors.size() * 20000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the root view returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 7 with 3 doctors maps to index 7 % 3 = 1, the second doctor.
        final DoctorSummary doctor = doctors.get(position % doctors.size());
        View view = LayoutInflater.from(activity).inflate(R.layout.home_doctor_item, container, false);
        ((NetworkImageView) view.findViewById(R.id.imgDoctor)).setImageUrl(
                client.getImageUrl(doctor.getAvatar(), 0), activity.homeFragment.imageLoader);
        ((TextView) view.findViewById(R.id.txtDoctorName)).setText(doctor.getFullName() + "  " + doctor.getTitle());
        ((TextView) view.findViewById(R.id.txtDoctorInfo)).setText(doctor.getHospName() + "  " + doctor.getDpmtName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, DoctorDetailActivity3.class)
                        .putExtra("account", doctor.getAccount()));
            }
        });
        // The adapter adds the view itself; destroyItem removes it again when the pager drops that
        // page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
