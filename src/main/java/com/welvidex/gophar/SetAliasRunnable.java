/*
 * Calls MyApplication.updateAlias again when posted as the alias retry.
 */
package com.welvidex.gophar;

class SetAliasRunnable implements Runnable {

    final MyApplication app;

    SetAliasRunnable(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.updateAlias();
    }

}
