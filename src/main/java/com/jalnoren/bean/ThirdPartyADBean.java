package com.jalnoren.bean;

import java.util.List;

/**
 * A third-party ad: its images, impression (pm) and click (cm) tracking addresses and its landing
 * page (lp).
 */
public class ThirdPartyADBean {

    /**
     * Each tracking list holds addresses to request, one per entry.
     */
    private List<String> img;
    private List<String> pm;
    private List<String> cm;
    private String lp;

    public List<String> getImg() {
        return img;
    }

    public List<String> getPm() {
        return pm;
    }

    public List<String> getCm() {
        return cm;
    }

    public String getLp() {
        return lp;
    }
}
