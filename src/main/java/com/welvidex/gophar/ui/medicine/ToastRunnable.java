/*
 * Shows a long toast with a loader failure's message using the owning adapter's context. It is
 * posted to the adapter's handler so it runs on that handler's thread.
 */
package com.welvidex.gophar.ui.medicine;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final Exception error;
    final DiseaseListAdapter.LoaderThread loader;

    ToastRunnable(DiseaseListAdapter.LoaderThread loaderThread, Exception error) {
        loader = loaderThread;
        this.error = error;
    }

    public void run() {
        Toast.makeText(loader.owner.context, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
