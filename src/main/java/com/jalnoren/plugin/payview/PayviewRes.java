/*
 * Re-exports the pay-side pages' resource ids from R as constants grouped by kind: views, layouts,
 * animations, colours and strings. Each field takes the value of the R field with the same name,
 * so renaming or removing a resource means changing the matching field here, or this class stops
 * compiling.
 */
package com.jalnoren.plugin.payview;

/**
 * The pay-side pages' resources.
 */
public class PayviewRes {

    /**
     * View ids, each copied from the R.id field of the same name; they identify views, so a lookup
     * still needs a view or activity to search in.
     */
    public static class ViewIds {
        public static final int fl_content = R.id.fl_content;
        public static final int fl_title_right = R.id.fl_title_right;
        public static final int iv_back2 = R.id.iv_back2;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_protocol = R.id.iv_protocol;
        public static final int ll_box = R.id.ll_box;
        public static final int ll_msg_two = R.id.ll_msg_two;
        public static final int rl_protocol_content = R.id.rl_protocol_content;
        public static final int rl_protocol_main = R.id.rl_protocol_main;
        public static final int rl_reason_3 = R.id.rl_reason_3;
        public static final int rl_reason_4 = R.id.rl_reason_4;
        public static final int rl_reason_5 = R.id.rl_reason_5;
        public static final int rl_reason_four = R.id.rl_reason_four;
        public static final int rl_reason_one = R.id.rl_reason_one;
        public static final int rl_reason_three = R.id.rl_reason_three;
        public static final int rl_reason_three1 = R.id.rl_reason_three1;
        public static final int rl_reason_three2 = R.id.rl_reason_three2;
        public static final int rl_reason_three3 = R.id.rl_reason_three3;
        public static final int rl_reason_three4 = R.id.rl_reason_three4;
        public static final int rl_reason_two = R.id.rl_reason_two;
        public static final int rl_ring = R.id.rl_ring;
        public static final int rl_root = R.id.rl_root;
        public static final int tv_3 = R.id.tv_3;
        public static final int tv_4 = R.id.tv_4;
        public static final int tv_5 = R.id.tv_5;
        public static final int tv_because = R.id.tv_because;
        public static final int tv_button = R.id.tv_button;
        public static final int tv_four = R.id.tv_four;
        public static final int tv_msg_one = R.id.tv_msg_one;
        public static final int tv_msg_two = R.id.tv_msg_two;
        public static final int tv_msg_two_qq = R.id.tv_msg_two_qq;
        public static final int tv_one = R.id.tv_one;
        public static final int tv_oval_3 = R.id.tv_oval_3;
        public static final int tv_oval_4 = R.id.tv_oval_4;
        public static final int tv_oval_5 = R.id.tv_oval_5;
        public static final int tv_oval_four = R.id.tv_oval_four;
        public static final int tv_oval_one = R.id.tv_oval_one;
        public static final int tv_oval_three = R.id.tv_oval_three;
        public static final int tv_oval_three1 = R.id.tv_oval_three1;
        public static final int tv_oval_three2 = R.id.tv_oval_three2;
        public static final int tv_oval_three3 = R.id.tv_oval_three3;
        public static final int tv_oval_three4 = R.id.tv_oval_three4;
        public static final int tv_oval_two = R.id.tv_oval_two;
        public static final int tv_protocol_title = R.id.tv_protocol_title;
        public static final int tv_reason_3 = R.id.tv_reason_3;
        public static final int tv_reason_4 = R.id.tv_reason_4;
        public static final int tv_reason_5 = R.id.tv_reason_5;
        public static final int tv_reason_four = R.id.tv_reason_four;
        public static final int tv_reason_one = R.id.tv_reason_one;
        public static final int tv_reason_three = R.id.tv_reason_three;
        public static final int tv_reason_three1 = R.id.tv_reason_three1;
        public static final int tv_reason_three2 = R.id.tv_reason_three2;
        public static final int tv_reason_three3 = R.id.tv_reason_three3;
        public static final int tv_reason_three4 = R.id.tv_reason_three4;
        public static final int tv_reason_two = R.id.tv_reason_two;
        public static final int tv_three = R.id.tv_three;
        public static final int tv_three1 = R.id.tv_three1;
        public static final int tv_three2 = R.id.tv_three2;
        public static final int tv_three3 = R.id.tv_three3;
        public static final int tv_three4 = R.id.tv_three4;
        public static final int tv_tip_title = R.id.tv_tip_title;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_two = R.id.tv_two;
        public static final int v_pay_shadow = R.id.v_pay_shadow;
        public static final int v_shadow = R.id.v_shadow;
    }

    /**
     * Layout ids, each from the R.layout field of the same name.
     */
    public static class LayoutIds {
        public static final int act_bb_parent = R.layout.act_bb_parent;
        public static final int act_remove_banner_tip = R.layout.act_remove_banner_tip;
        public static final int act_rule = R.layout.act_rule;
    }

    /**
     * Animation ids, each from the R.anim field of the same name.
     */
    public static class AnimIds {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
        public static final int slide_null = R.anim.slide_null;
        public static final int slide_right_out = R.anim.slide_right_out;
    }

    /**
     * Colour ids, not colour values; the ARGB value has to be resolved through the app's
     * Resources.
     */
    public static class ColorIds {
        public static final int green_pay = R.color.green_pay;
        public static final int orange_pay = R.color.orange_pay;
    }

    /**
     * String ids, not the text itself, which has to be read through Resources.
     */
    public static class StringIds {
        public static final int protocol_reason_three42 = R.string.protocol_reason_three42;
        public static final int rule = R.string.rule;
        public static final int tip_qq = R.string.tip_qq;
    }
}
