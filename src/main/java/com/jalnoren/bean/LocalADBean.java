/*
 * Read-only once built: it has getters but no setters, so its folder, tracking addresses and
 * question list keep the values it was filled with.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * A cached ad whose pictures make the grown-up check's questions.
 */
public class LocalADBean {

    private String adId;
    private String folderPath;
    private String exposureUrl;
    private String clickUrl;
    /**
     * One entry per question, each naming PNG files inside folderPath.
     */
    private List<QBankBean> qbank;

    public String getAdId() {
        return adId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<QBankBean> getQbank() {
        return qbank;
    }
}
