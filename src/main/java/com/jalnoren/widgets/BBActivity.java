package com.jalnoren.widgets;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.util.LayoutUtils;

/**
 * The base of the app's screens. onCreate sets the rotation and the content, then runs init,
 * initData, initView and initListener in that order. The layout helpers take design pixels of a
 * 1920x1080 screen (1080x1920 in portrait), as {@link LayoutUtils} does.
 */
public abstract class BBActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenRotation();
        View contentView = initContentView();
        // A subclass that returns null sets no content here.
        if (contentView != null) {
            setContentView(contentView);
        }
        // The four steps run after the content is set, so its views can be found in them.
        init();
        initData();
        initView();
        initListener();
    }

    /** Follows the game's orientation. */
    protected void setScreenRotation() {
        // The sensor variants allow both landscape, or both portrait, directions.
        setRequestedOrientation(App.get().isPortrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    protected abstract View initContentView();

    protected void init() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void initNormalView(View view, float width, float height) {
        // Margins of -1 keep the view's own; only the size is set.
        LayoutUtils.layoutView(view, width, height, -1, -1);
    }

    public void initNormalView(View view, float width, float height, float left, float top) {
        LayoutUtils.layoutView(view, width, height, left, top);
    }

    public void initNormalView(View view, float width, float height, float left, float top, float right) {
        LayoutUtils.layoutViewWithRight(view, width, height, left, top, right);
    }

    public void initNormalView(View view, float width, float height, float left, float top, float right, float bottom) {
        LayoutUtils.layoutView(view, width, height, left, top, right, bottom);
    }

    /** Sized and placed as initNormalView, and centred across its parent. */
    public void initCenterView(View view, float width, float height, float left, float top) {
        LayoutUtils.layoutView(view, width, height, left, top);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only these three params types are centred; any other is only sized and placed.
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Set again so the changed rule or gravity takes effect.
        view.setLayoutParams(params);
    }

    /** A text size in sp of the design (a 1080-pixel side at density 3). */
    public void initTextSize(TextView textView, float size) {
        // The size is in pixels, so the user's font scale doesn't apply. Size 20 on a 720-pixel
        // shorter side gives 20 * 3 * 0.667 = 40 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 3 * LayoutUtils.scale());
    }

    /** The design area of the game's orientation, centred. */
    public void initRootView(View view) {
        if (App.get().isPortrait) {
            setDesignArea(view, 1080, 1920);
        } else {
            initRootView4Horizon(view);
        }
    }

    /** The landscape design area, centred. */
    public void initRootView4Horizon(View view) {
        setDesignArea(view, 1920, 1080);
    }

    private void setDesignArea(View view, float width, float height) {
        // These are FrameLayout params, so the parent has to be a FrameLayout for the centring. On
        // 2340x1080 the 1920x1080 area leaves 210 on each side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.px(width), LayoutUtils.px(height));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }
}
