/*
 * Base page with a title bar, a back button and a content area, always shown in portrait. A
 * subclass supplies the title string and content layout ids. init finds the bar views, sizes the
 * back button and title, then inflates the subclass layout into fl_content. Every way of closing
 * goes through finish, which adds a slide-right exit animation.
 */
package com.jalnoren.plugin.payview.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.plugin.payview.PayviewRes;
import com.jalnoren.widgets.BBActivity;

/**
 * 带标题栏的页面基类
 */
public abstract class BBParentActivity extends BBActivity {

    protected FrameLayout contentContainer;
    protected View contentView;
    private View shadowView;
    protected TextView titleView;
    protected FrameLayout titleRightContainer;
    private ImageView backButton;


    @Override
    protected void setScreenRotation() {
        // Portrait is forced for every subclass page, whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void init() {
        // super.init runs first so that the act_bb_parent layout from initContentView is in place
        // before findView looks up its children.
        super.init();
        backButton = (ImageView) findView(PayviewRes.ViewIds.iv_back2);
        titleView = (TextView) findView(PayviewRes.ViewIds.tv_title);
        shadowView = findView(PayviewRes.ViewIds.v_pay_shadow);

        initNormalView(backButton, 84.0F, 84.0F, 40.0F, 38.0F, 0.0F, 38.0F);
        initTextSize(titleView, 20);
        //标题栏右侧布局
        titleRightContainer = (FrameLayout) findView(PayviewRes.ViewIds.fl_title_right);
        contentContainer = (FrameLayout) findView(PayviewRes.ViewIds.fl_content);
        // The subclass content is inflated without a parent and added to fl_content, so its own
        // root sets its size inside that container.
        contentView = View.inflate(this, getContentLayoutRes(), null);
        contentContainer.addView(contentView);
        // shadowView is assigned again here from v_shadow, and this later view is the one that
        // showShadow and hideShadow toggle.
        shadowView = findView(PayviewRes.ViewIds.v_shadow);
        titleView.setText(getTitleRes());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    public void showShadow() {
        shadowView.setVisibility(View.VISIBLE);
    }

    public void hideShadow() {
        shadowView.setVisibility(View.GONE);
    }

    public void closePage() {
        finish();
    }

    @Override
    protected View initContentView() {
        return View.inflate(this, PayviewRes.LayoutIds.act_bb_parent, null);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation applies to every finish, including closePage and the back button.
        overridePendingTransition(PayviewRes.AnimIds.slide_null, PayviewRes.AnimIds.slide_right_out);
    }

    //子类提供标题和内容布局
    protected abstract int getTitleRes();

    protected abstract int getContentLayoutRes();
}
