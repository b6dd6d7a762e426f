/*
 * Ends a device search that is still running. If scanning is already false, a late run has no
 * effect.
 */
package com.welvidex.gophar.ui.measure;

class DeviceSearchRunnable implements Runnable {

    final DeviceSearchActivity activity;

    DeviceSearchRunnable(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.scanning) activity.stopSearch();
    }
}
