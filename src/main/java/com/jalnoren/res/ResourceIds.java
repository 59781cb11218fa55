/*
 * Copies resource ids from the generated R class into constants grouped the way R groups them: raw
 * sounds, a layout, view ids, drawables and animations. Callers go through these names rather than
 * through R. Each constant holds the same number as the R entry it names. Adding a resource means
 * adding the line here too, in the group that matches its R type.
 */
package com.jalnoren.res;

/**
 * The shared screens' resources.
 */
public class ResourceIds {

    public static class raw {
        public static final int nowifi_zh = R.raw.nowifi_zh;
    }

    public static class layout {
        public static final int bb_bbad_native_view = R.layout.bb_bbad_native_view;
    }

    /**
     * View ids; the bb_bbad_native ids are named after the bb_bbad_native_view layout.
     */
    public static class id {
        public static final int bb_bbad_native_frame = R.id.bb_bbad_native_frame;
        public static final int bb_bbad_native_frame_ad = R.id.bb_bbad_native_frame_ad;
        public static final int bb_bbad_native_bottomad = R.id.bb_bbad_native_bottomad;
        public static final int bb_bbad_native_close_btn = R.id.bb_bbad_native_close_btn;
        public static final int bb_bbad_native_content = R.id.bb_bbad_native_content;
        public static final int bb_bbad_native_content_image = R.id.bb_bbad_native_content_image;
        public static final int bb_bbad_native_content_button = R.id.bb_bbad_native_content_button;
        public static final int iv_ad_logo = R.id.iv_ad_logo;
    }

    /**
     * Most images come in pairs: a base name, and the same name with a _v or _vertical ending.
     */
    public static class drawable {
        public static final int native_ad_frame = R.drawable.native_ad_frame;
        public static final int native_ad_frame_vertical = R.drawable.native_ad_frame_vertical;
        public static final int native_amusement = R.drawable.native_amusement;
        public static final int native_amusement_v = R.drawable.native_amusement_v;
        public static final int nativead_babybusworld = R.drawable.nativead_babybusworld;
        public static final int nativead_babybusworld_v = R.drawable.nativead_babybusworld_v;
        public static final int nativead_worldland = R.drawable.nativead_worldland;
        public static final int nativead_worldland_v = R.drawable.nativead_worldland_v;
    }

    /**
     * Animation resources; callers pass these to the platform's animation calls.
     */
    public static class anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }
}
