// Stands in for the Weex SDK's IWXImgLoaderAdapter (com.taobao.weex.adapter, not served): the type of the image adapter given to InitConfig.
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
}
