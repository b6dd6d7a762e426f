/*
 * Title-bar left-click handler that finishes the AddFamilyNumActivtity it was given, which closes
 * that screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class AddFamilyNumBackListener implements TitleView.OnLeftClickListener {
    final  AddFamilyNumActivtity activity;

    AddFamilyNumBackListener(AddFamilyNumActivtity activity){
        this.activity=activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
