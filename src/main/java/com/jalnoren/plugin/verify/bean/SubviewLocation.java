package com.jalnoren.plugin.verify.bean;

import com.jalnoren.app.App;

/**
 * Where the grown-up check puts its views, in design pixels of a 1920x1080 screen. A fixed screen
 * keeps the game's orientation, so in a portrait game it gets the 1080x1920 set; otherwise the
 * screen is laid out in landscape.
 */
public class SubviewLocation {

    public float mBgLayoutWidth, mBgLayoutHeight, mBgLayoutMarginLeft, mBgLayoutMarginTop;
    public float mCloseBtnWidth, mCloseBtnHeight, mCloseBtnMarginLeft, mCloseBtnMarginTop;
    public float mRefreshBtnWidth, mRefreshBtnHeight, mRefreshBtnMarginLeft, mRefreshBtnMarginTop;
    public float mTitleParentViewWidth, mTitleParentViewHeight, mTitleParentViewMarginLeft, mTitleParentViewMarginTop;
    public float mTitleCenterViewWidth, mTitleCenterViewHeight, mTitleCenterViewMarginLeft, mTitleCenterViewMarginTop;
    public float mTitleNetWorkViewWidth, mTitleNetWorkViewHeight, mTitleNetWorkViewMarginLeft, mTitleNetWorkViewMarginTop;
    public float mQuestionViewWidth, mQuestionViewHeight, mQuestionViewMarginLeft, mQuestionViewMarginTop;
    public int mAnswerViewWidth, mAnswerViewHeight, mAnswerViewMarginLeft, mAnswerViewMarginTop;
    public int mAnswerLeftSpacing, mAnswerTopSpaing;

    public SubviewLocation(boolean isFixed) {
        // the card: left, top, width and height in the design area
        float left, top;
        // Both sets centre the 900x960 card in the design area: portrait 90+900+90 = 1080 across
        // and 480+960+480 = 1920 down; landscape 510+900+510 = 1920 and 60+960+60 = 1080.
        if (isFixed && App.get().isPortrait) {
            left = 90;
            top = 480;
        } else {
            left = 510;
            top = 60;
        }
        mBgLayoutWidth = 900;
        mBgLayoutHeight = 960;
        mBgLayoutMarginLeft = left;
        mBgLayoutMarginTop = top;

        mCloseBtnWidth = mCloseBtnHeight = 110;
        // The 110-pixel buttons overhang the card's top corners by 30. The close button ends 30
        // past the card's right edge (820+110 = 930); the refresh button starts 30 left of the
        // card.
        mCloseBtnMarginLeft = left + 900 - 80;
        mCloseBtnMarginTop = top - 30;
        mRefreshBtnWidth = mRefreshBtnHeight = 110;
        mRefreshBtnMarginLeft = left - 30;
        mRefreshBtnMarginTop = top - 30;

        mTitleParentViewWidth = mTitleCenterViewWidth = mTitleNetWorkViewWidth = 500;
        mTitleParentViewHeight = mTitleCenterViewHeight = mTitleNetWorkViewHeight = 100;
        // A 500-wide title 200 in sits centred in the 900-wide card (200+500+200).
        mTitleParentViewMarginLeft = mTitleCenterViewMarginLeft = mTitleNetWorkViewMarginLeft = left + 200;
        mTitleParentViewMarginTop = mTitleCenterViewMarginTop = mTitleNetWorkViewMarginTop = top + 30;

        // the question is centred across the design area
        mQuestionViewWidth = 400;
        mQuestionViewHeight = 200;
        mQuestionViewMarginLeft = 0;
        mQuestionViewMarginTop = top + 150;

        mAnswerViewWidth = mAnswerViewHeight = 240;
        mAnswerLeftSpacing = 30;
        mAnswerTopSpaing = 30;
        // The int fields take whole-number offsets from the card, so the casts lose nothing.
        mAnswerViewMarginLeft = (int) left + 60;
        mAnswerViewMarginTop = (int) top + 400;
    }
}
