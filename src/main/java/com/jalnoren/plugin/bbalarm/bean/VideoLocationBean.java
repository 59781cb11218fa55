package com.jalnoren.plugin.bbalarm.bean;

/**
 * Where the hint screen puts its frame, video and close button, in design pixels of a 1920x1080
 * screen (1080x1920 in portrait): the frame centred, the video inside it, the close button over
 * the frame's top right corner.
 */
public class VideoLocationBean {

    public float LyFrameWidth, LyFrameHeight, LyFrameMarginLeft, LyFrameMarginTop;
    public float VideoViewWidth, VideoViewHeight, VideoViewMarginLeft, VideoViewMarginTop;
    public float CloseViewSize, CloseViewMarginTop, CloseViewMarginRight;

    public VideoLocationBean(boolean isPortrait) {
        // A 120 square, 60 above the frame's top: 680-620 in portrait, 160-100 in landscape. Its
        // centre falls on the frame's right edge: 1920-260-60 = 1600 = 320+1280.
        CloseViewSize = 120;
        if (isPortrait) {
            LyFrameWidth = 960;
            LyFrameHeight = 560;
            LyFrameMarginLeft = 60;
            LyFrameMarginTop = 680;
            CloseViewMarginTop = 620;
            CloseViewMarginRight = 0;
        } else {
            LyFrameWidth = 1280;
            LyFrameHeight = 760;
            LyFrameMarginLeft = 320;
            LyFrameMarginTop = 160;
            CloseViewMarginTop = 100;
            CloseViewMarginRight = 260;
        }
        // The video sits 20 inside the frame on every side: 1280x760 at (320, 160) gives 1240x720
        // at (340, 180).
        VideoViewWidth = LyFrameWidth - 40;
        VideoViewHeight = LyFrameHeight - 40;
        VideoViewMarginLeft = LyFrameMarginLeft + 20;
        VideoViewMarginTop = LyFrameMarginTop + 20;
    }
}
