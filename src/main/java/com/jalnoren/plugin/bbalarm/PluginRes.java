/*
 * Copies the plug-in's drawable and animation resource ids from R into the nested ResIds and
 * AnimIds groups, for use from other classes.
 */
package com.jalnoren.plugin.bbalarm;

/**
 * The hint plug-in's resources.
 */
public class PluginRes {

    public static class ResIds {
        public static final int iv_close_btn = R.drawable.iv_close_btn;
        public static final int ic_bg = R.drawable.ic_bg;
        public static final int ic_bg_vertical = R.drawable.ic_bg_vertical;
    }

    public static class AnimIds {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }
}
