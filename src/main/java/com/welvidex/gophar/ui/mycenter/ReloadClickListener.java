/*
 * Reload button on the hospital list: a new load starts only when none is running, and the
 * returned task is kept so repeat taps are ignored.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class ReloadClickListener implements LoadView.OnBtnClickListener{

    final HospitalAttentionFragment owner;

    ReloadClickListener(HospitalAttentionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBtnClick() {
        if(owner.loadTask == null){
            owner.loadTask = owner.loadHospitals();
        }
    }
}
