/*
 * Opens MyDoctorDetailActivity for one signed doctor listed by MyDoctorPagerAdapter, passing the
 * sign id as the "signId" extra.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.mydoctor.MyDoctorDetailActivity;

class DoctorDetailClickListener implements View.OnClickListener {
    /**
     * 签约号
     */
    final long signId;
    final MyDoctorPagerAdapter owner;

    /**
     * 构造方法。
     * @param signId 签约号
     */
    DoctorDetailClickListener(MyDoctorPagerAdapter owner, long signId) {
        this.owner = owner;
        this.signId = signId;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context both builds and launches the intent.
        Intent intent = new Intent(owner.context, MyDoctorDetailActivity.class);
        intent.putExtra("signId", signId);
        owner.context.startActivity(intent);
    }
}
