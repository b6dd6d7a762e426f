// Stands in for the Weex SDK's JSCallback (com.taobao.weex.bridge, not served): hands a module's result back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
