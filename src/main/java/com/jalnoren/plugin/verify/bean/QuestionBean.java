package com.jalnoren.plugin.verify.bean;

/**
 * A question of the local bank: its name "qN" and its right answers "aN,aM".
 */
public class QuestionBean {

    private String qName;
    /**
     * Comma-separated names such as "a2,a5"; aN maps to answerImages[N-1].
     */
    private String rImage;

    public String getqName() {
        return qName;
    }

    public void setqName(String qName) {
        this.qName = qName;
    }

    public String getrImage() {
        return rImage;
    }

    public void setrImage(String rImage) {
        this.rImage = rImage;
    }
}
