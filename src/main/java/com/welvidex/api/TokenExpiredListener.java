/*
 * Callback that TxtConsultClient fires when a response carries result code -7.
 */
package com.welvidex.api;

public interface TokenExpiredListener {
    void onTokenExpired();
}
