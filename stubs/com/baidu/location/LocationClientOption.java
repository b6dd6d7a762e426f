// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): keeps the options; the scan span drives repeats.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    /**
     * Only stored, and nothing here reads them, while Baidu's SDK applies them when it locates.
     */
    private boolean openGps, needPoiList, needDescribe, ignoreKillProcess, cacheDisabled;
    private String addrType, coorType, prodName;
    private int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needDescribe = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void disableCache(boolean disable) {
        cacheDisabled = disable;
    }
}
