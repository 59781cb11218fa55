/*
 * Only the link, image path and two tracking lists have setters, so they are the only fields code
 * can change after the object is built; the others keep the values it was filled with.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * A banner ad as the ad server describes it.
 */
public class ADMediaBean {

    private String adID;
    /**
     * Compared with AdTypeUtil's constants: "1" is an own ad, "2" a third-party one.
     */
    private String adType;
    /**
     * "1" opens an app, "2" a link, and "0" nothing, as AdTypeUtil reads it.
     */
    private String openType;
    private String appKey;
    private String appName;
    private String appLink;
    private String appImagePath;
    /** A third-party ad's impression and click tracking addresses. */
    private List<String> pm;
    private List<String> cm;

    public String getAdID() {
        return adID;
    }

    public String getAdType() {
        return adType;
    }

    public String getOpenType() {
        return openType;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppImagePath() {
        return appImagePath;
    }

    public void setAppImagePath(String appImagePath) {
        this.appImagePath = appImagePath;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's list too;
     * the same holds for getCm.
     */
    public List<String> getPm() {
        return pm;
    }

    public void setPm(List<String> pm) {
        this.pm = pm;
    }

    public List<String> getCm() {
        return cm;
    }

    public void setCm(List<String> cm) {
        this.cm = cm;
    }
}
