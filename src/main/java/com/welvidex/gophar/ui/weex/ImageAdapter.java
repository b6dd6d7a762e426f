package com.welvidex.gophar.ui.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * weex图片加载适配器
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
}
