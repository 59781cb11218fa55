package com.jalnoren.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;

/**
 * Lays views out in design pixels of a 1920x1080 screen (1080x1920 in portrait), scaled by the
 * screen's shorter side. A size of 0 keeps the view's own; a margin below 0 is left as it is; a
 * view without layout params gets RelativeLayout params.
 */
public class LayoutUtils {

    public static float scale() {
        // On a screen whose shorter side is 720, scale is 0.667, so 900 design pixels become 600.
        return App.get().screenBaseSize / 1080f;
    }

    public static int px(float designPixels) {
        // This rounds to the nearest pixel: 100 at scale 0.667 is 66.7, giving 67.
        return Math.round(designPixels * scale());
    }

    public static void layoutView(View view, float width, float height, float left, float top) {
        // -1 leaves the right and bottom margins as they are.
        layoutView(view, width, height, left, top, -1, -1);
    }

    public static void layoutViewWithRight(View view, float width, float height, float left, float top, float right) {
        layoutView(view, width, height, left, top, right, -1);
    }

    public static void layoutView(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet added has no params. RelativeLayout params carry margins, so the
            // margin step below still applies.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != 0) {
            params.width = px(width);
        }
        if (height != 0) {
            params.height = px(height);
        }
        // Params without margins get only the size.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (left >= 0) {
                margins.leftMargin = px(left);
            }
            if (top >= 0) {
                margins.topMargin = px(top);
            }
            if (right >= 0) {
                margins.rightMargin = px(right);
            }
            if (bottom >= 0) {
                margins.bottomMargin = px(bottom);
            }
        }
        view.setLayoutParams(params);
    }
}
