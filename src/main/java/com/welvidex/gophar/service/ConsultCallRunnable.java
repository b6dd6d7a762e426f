/*
 * Wraps a call to handleConnectionStatus with a fixed type, so the call can be handed to whatever
 * runs Runnables.
 */
package com.welvidex.gophar.service;

class ConsultCallRunnable implements Runnable {

    final ConsultService service;
    final int type;

    ConsultCallRunnable(ConsultService service, int type) {
        this.service = service;
        this.type = type;
    }

    @Override
    public void run() {
        service.handleConnectionStatus(type);
    }
}
