package com.jalnoren.bean;

/**
 * A question of a cached ad: the names of its question picture, right and wrong answer pictures
 * (PNG files in the ad's folder).
 */
public class QBankBean {

    /**
     * Names only, relative to the ad's folder. The getters keep the lower-case q.
     */
    private String qNameImage;
    private String qRImage;
    private String qWImage;

    public String getqNameImage() {
        return qNameImage;
    }

    public String getqRImage() {
        return qRImage;
    }

    public String getqWImage() {
        return qWImage;
    }
}
