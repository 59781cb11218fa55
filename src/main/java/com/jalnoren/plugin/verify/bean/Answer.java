package com.jalnoren.plugin.verify.bean;

/**
 * One answer picture: a local picture by its index, or an ad's picture by its path.
 */
public class Answer {

    private final boolean isRight;
    private int index;
    private String path;

    /**
     * index defaults to 0, itself a valid picture index; path stays null until set.
     */
    public Answer(boolean isRight) {
        this.isRight = isRight;
    }

    public boolean isRight() {
        return isRight;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
