// Stands in for the Weex SDK's InitConfig (com.taobao.weex, not served): the adapters handed to WXSDKEngine.initialize.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            config.imgAdapter = imgAdapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
