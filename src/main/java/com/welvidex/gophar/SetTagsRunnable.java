/*
 * Calls MyApplication.updateTags again when posted as the tags retry.
 */
package com.welvidex.gophar;

class SetTagsRunnable implements Runnable {

    final MyApplication app;

    SetTagsRunnable(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.updateTags();
    }

}
