/*
 * Groups the banner plug-in's string and drawable resource ids into nested classes named like R's
 * own, so callers reach them through one class.
 */
package com.jalnoren.plugin.banner;

/**
 * The banner's resources.
 */
public class BannerResources {

    public static class string {
        public static final int str_ad = R.string.str_ad;
        public static final int str_ad_international = R.string.str_ad_international;
        public static final int no_net = R.string.no_net;
    }

    public static class drawable {
        public static final int ic_close_pic = R.drawable.ic_close_pic;
    }
}
