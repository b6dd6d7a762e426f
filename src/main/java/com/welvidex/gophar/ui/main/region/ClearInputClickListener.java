/*
 * Empties the city list page's search box; setText notifies the text watcher added in
 * initSearchView, just like an edit the user makes.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

    final CityListActivity owner;
    ClearInputClickListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.searchInput.setText("");
    }
}
