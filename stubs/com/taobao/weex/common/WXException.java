// Stands in for the Weex SDK's WXException (com.taobao.weex.common, not served).
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
