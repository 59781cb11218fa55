/*
 * Re-exports ids from the generated R class under nested classes named after R's own, so other
 * code can reach these drawable and attribute ids through this class.
 */
package com.jalnoren.attr;

/**
 * The widgets' attributes (res/values/attrs.xml).
 */
public class StyleableResources {

    public static class drawable {
        public static final int ic_close_ad = R.drawable.ic_close_ad;
    }

    /**
     * Each int[] is the attribute set passed to obtainStyledAttributes, and each int is that
     * attribute's index in the returned TypedArray.
     */
    public static class styleable {
        public static final int[] CircleProgressView = R.styleable.CircleProgressView;
        public static final int CircleProgressView_crvColor = R.styleable.CircleProgressView_crvColor;
        public static final int[] TextProgressBar = R.styleable.TextProgressBar;
        public static final int TextProgressBar_tpbColor = R.styleable.TextProgressBar_tpbColor;
        public static final int TextProgressBar_tpbText = R.styleable.TextProgressBar_tpbText;
        public static final int TextProgressBar_tpbTextSize = R.styleable.TextProgressBar_tpbTextSize;
    }
}
