/*
 * Activity whose content is covered by a full-screen black layer at 8% opacity, and which finishes
 * with the fade_in and fade_out animations.
 */
package com.jalnoren.widgets;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.res.ResourceIds;

/**
 * 半透明页面
 */
public class BBShadeActivity extends BBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View shade = new View(this);
        shade.setBackgroundColor(Color.BLACK);
        shade.setAlpha(.08f);
        addContentView(shade, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish to apply these animations to the closing
        // transition.
        overridePendingTransition(ResourceIds.anim.fade_in, ResourceIds.anim.fade_out);
    }

}
