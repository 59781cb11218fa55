package com.jalnoren.res;

/**
 * The shared screens' resources.
 */
public class ResourceIds {

    public static class raw {
        public static final int nowifi_zh = R.raw.nowifi_zh;
    }

    public static class anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }
}
