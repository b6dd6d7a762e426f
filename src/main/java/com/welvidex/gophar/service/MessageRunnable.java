/*
 * Captures the arguments of ConsultService.handleCommand (two integers, a text and a
 * JSON-serializable payload) so the call can be run later by whatever executes this Runnable.
 */
package com.welvidex.gophar.service;

import com.welvidex.ftchat.message.JsonSerializable;

class MessageRunnable implements Runnable {

    final ConsultService service;
    final int first;
    final int second;
    final String text;
    final JsonSerializable payload;

    MessageRunnable(ConsultService service, int first, int second, String text, JsonSerializable payload) {
        this.service = service;
        this.first = first;
        this.second = second;
        this.text = text;
        this.payload = payload;
    }

    @Override
    public void run() {
        service.handleCommand(first, second, text, payload);
    }
}
