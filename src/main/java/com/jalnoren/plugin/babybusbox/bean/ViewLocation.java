/*
 * Holds float sizes and offsets for the box screen's views. One of two fixed sets is chosen at
 * construction from App's isScreenVertical flag, and the caller reads the public fields
 * afterwards. Both sets fill the same fields, with two exceptions. The vertical set leaves
 * IvQiQiRight at its default of 0. Neither set touches the title fields that have initializers, so
 * those stay the same in both orientations.
 */
package com.jalnoren.plugin.babybusbox.bean;

import com.jalnoren.app.App;

public class ViewLocation {

    public float IvBackBtnSize;
    //LyShowBg
    public float LyShowBgWidth;
    public float LyShowBgHeight;
    /**
     * Horizontally this is 0, against a full height of 484. Vertically it is 622, against 832.
     */
    public float LyShowBgDefaultHeight;
    public float LyShowBgLeft;
    public float LyShowBgTop;
    //Sv
    public float SvWidth;
    public float SvHeight;
    public float SvLeft;
    public float SvTop;
    //IvNetBg
    public float IvNetBgWidth;
    public float IvNetBgHeight;
    public float IvNetBgTop;
    public float IvNetBgRight;

    //IvNetState
    public float IvNetStateWidth;
    public float IvNetStateHeight;


    //IvQiQi
    public float IvQiQiWidth;
    public float IvQiQiHeight;
    public float IvQiQiLeft;
    public float IvQiQiRight;

    public float IvQiQiBottom;


    //IvIcon
    public float IvIconSize;
    public float IvIconLeft;
    public float IvIconBottom;


    //IvTitle
    public float IvTitleWidth = 32;

    //TvTitle
    public float TvTitleSize = 52;
    public float TvTitleLeft = 10;
    //LyTitle
    public float LyTitleWidth;
    public float LyTitleHeight;
    public float LyTitleTop;
    public float LyTitleLeft;
    public float LyBottomTitleTop;

    /**
     * The two sets pair these as 4 and 8 horizontally and as 3 and 9 vertically. DefaultSize is
     * twice OneLineNum in the first set and three times it in the second.
     */
    public int OneLineNum;
    public float RvContentWidth;
    public float RvContentLeft;
    /**
     * In both sets the one-data top equals RvEnjoyTop (80 and 94). The two-data top is smaller (18
     * and 27).
     */
    public float RvContentTopWith1Data;
    public float RvContentTopWith2Data;
    public int DefaultSize;

    public float RvEnjoyHeight;
    public float RvEnjoyBottom;
    public float RvEnjoyTop;
    public float IvIconEnjoyBottom;

    /**
     * The orientation is read once, so the values do not follow a later change of the flag.
     */
    public ViewLocation() {
        if (App.get().isScreenVertical) {//竖版
            initVerticalLocation();
        } else {
            //横版
            initHorizonLoaction();
        }
    }


    private void initHorizonLoaction() {
        IvBackBtnSize = 80;

        LyShowBgWidth = 756;
        LyShowBgHeight = 484;
        LyShowBgDefaultHeight = 0;
        LyShowBgLeft = 38;
        LyShowBgTop = 30;

        // The Sv values repeat the LyShowBg width, height, left and top exactly, so changing one
        // block without the other makes them diverge.
        SvWidth = 756;
        SvHeight = 484;
        SvLeft = 38;
        SvTop = 30;

        IvNetBgWidth = 132;
        IvNetBgHeight = 132;
        IvNetBgTop = 20;
        IvNetBgRight = 18;

        IvNetStateWidth = 53;
        IvNetStateHeight = 53;

        IvQiQiWidth = 180;
        IvQiQiHeight = 223;
        IvQiQiLeft = 0;
        IvQiQiRight = 0;

        IvQiQiBottom = 10;

        IvIconSize = 142;
        IvIconLeft = 35;
        IvIconBottom = 38;

        LyTitleWidth = 676;
        LyTitleHeight = 31;
        LyTitleLeft = 38;
        LyTitleTop = 31;

        LyBottomTitleTop = 1;
        OneLineNum = 4;
        // This is the only fractional value in either set.
        RvContentWidth = 738.5f;

        RvEnjoyHeight = 142;
        RvEnjoyBottom = 0;
        IvIconEnjoyBottom = 35;


        RvContentLeft = 49;
        RvEnjoyTop = 80;
        RvContentTopWith1Data = 80;
        RvContentTopWith2Data = 18;
        DefaultSize = 8;
    }

    private void initVerticalLocation() {
        IvBackBtnSize = 71;

        LyShowBgWidth = 504;
        LyShowBgHeight = 832;
        LyShowBgDefaultHeight = 622;
        LyShowBgLeft = 18;
        LyShowBgTop = 78;

        SvWidth = 504;
        SvHeight = 832;
        SvLeft = 18;
        SvTop = 78;

        IvNetBgWidth = 293;
        IvNetBgHeight = 52;
        IvNetBgTop = 12;
        IvNetBgRight = 0;

        IvNetStateWidth = 112;
        IvNetStateHeight = 33;

        IvQiQiWidth = 290;
        IvQiQiHeight = 209;
        IvQiQiLeft = 110;

        // IvQiQiRight is not assigned in the vertical set and stays at its field default of 0.
        IvQiQiBottom = 24;

        IvIconSize = 128;
        IvIconLeft = 32;
        IvIconBottom = 44;


        LyTitleWidth = 448;
        LyTitleHeight = 31;
        LyTitleLeft = 28;
        LyTitleTop = 38;

        LyBottomTitleTop = 14;
        OneLineNum = 3;
        RvContentWidth = 480;

        RvEnjoyHeight = 288;
        RvEnjoyBottom = 46;
        IvIconEnjoyBottom = 32;


        RvContentLeft = 24;
        RvEnjoyTop = 94;
        RvContentTopWith1Data = 94;
        RvContentTopWith2Data = 27;
        DefaultSize = 9;

    }
}
