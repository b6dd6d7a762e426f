/*
 * Reads the search box's current text when run and passes it to the activity's startSuggest.
 */
package com.welvidex.gophar.ui.diseaseguide;

class SearchRunnable implements Runnable {
    final DoctorListActivity activity;

    SearchRunnable(DoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String keyword = activity.searchEdit.getText().toString();
        activity.startSuggest(keyword);
    }
}
