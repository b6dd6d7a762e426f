package com.welvidex.client.upload;

/**
 * 上传进度回调
 */
public interface ConsultCallback {
    /**
     * 单个文件的上传进度
     *
     * @param progress 百分比
     */
    void onStatusChanged(int progress);

    /**
     * 多个文件的上传进度
     *
     * @param progress 百分比
     * @param index    当前文件序号
     * @param total    文件总数
     * @param path     当前文件路径
     */
    void onResult(int progress, int index, int total, String path);
}
