/*
 * Gathers the verify plug-in's drawable, animation and raw resource ids from R into nested groups
 * named like R's own.
 */
package com.jalnoren.plugin.verify;

/**
 * The grown-up check's resources.
 */
public class VerifyResourceIds {

    public static class drawable {
        public static final int bg_verify = R.drawable.bg_verify;
        /**
         * Takes the id of the drawable iv_close_btn, so the field name differs from the resource
         * name; changing that drawable changes this button.
         */
        public static final int btn_close_verify = R.drawable.iv_close_btn;
        public static final int btn_refresh = R.drawable.btn_refresh;
        public static final int title1 = R.drawable.title1;
        public static final int title2 = R.drawable.title2;
        public static final int title3 = R.drawable.title3;
    }

    public static class anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }

    /**
     * Raw resource ids; the files themselves are opened through Resources, for example with
     * openRawResource.
     */
    public static class raw {
        public static final int data = R.raw.data;
        public static final int nowifi_mv = R.raw.nowifi_mv;
        public static final int nowifi_we_re = R.raw.nowifi_we_re;
        public static final int nowifi_zh = R.raw.nowifi_zh;
        public static final int unlock_click = R.raw.unlock_click;
        public static final int unlock_refresh = R.raw.unlock_refresh;
        public static final int unlock_right = R.raw.unlock_right;
        public static final int unlock_wrong = R.raw.unlock_wrong;
    }
}
