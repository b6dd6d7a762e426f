/*
 * Refreshes the loader's owning adapter; it is posted to the adapter's handler so the refresh runs
 * on that handler's thread.
 */
package com.welvidex.gophar.ui.medicine;

class NotifyRunnable implements Runnable {

    final DiseaseListAdapter.LoaderThread loader;

    NotifyRunnable(DiseaseListAdapter.LoaderThread loaderThread) {
        loader = loaderThread;
    }

    public void run() {
        loader.owner.notifyDataSetChanged();
    }
}
