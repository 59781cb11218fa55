package com.jalnoren.plugin.verify.bean;

import java.util.List;

/**
 * The local question bank (raw resource data).
 */
public class QuestionList {

    /**
     * There is no setter; null unless something writes the field directly.
     */
    private List<QuestionBean> qbank;

    public List<QuestionBean> getQbank() {
        return qbank;
    }
}
