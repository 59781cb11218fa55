/*
 * Page that shows the reasons and a contact message for banner removal, in a box laid out
 * differently for tablets and phones. initContentView inflates the layout. initData binds its
 * views, and initView then sizes them through the base class helpers, picking pad or phone values
 * from App.isPad. Afterwards it colours parts of both reason texts orange. initListener wires the
 * button and the QQ text to onClick. The button closes the page with a fade. The QQ text logs an
 * analytics event and opens QQ with the configured contact string.
 */
package com.jalnoren.plugin.payview.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.helper.QqLauncher;
import com.jalnoren.analytics.EventManager;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.plugin.payview.PayviewRes;
import com.jalnoren.widgets.BBActivity;

/**
 * 移除 Banner 提示页
 */
public class RemoveBannerTipActivity extends BBActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout boxLayout;
    private TextView tipTitleText;
    private RelativeLayout reasonOneLayout;
    private RelativeLayout reasonTwoLayout;
    private TextView reasonOneText;
    private TextView reasonTwoText;
    private TextView becauseText;
    private RelativeLayout ringLayout;
    private ImageView logoImage;
    private TextView msgOneText;
    private LinearLayout msgTwoLayout;
    private TextView msgTwoQqText;
    private TextView msgTwoText;
    private TextView buttonText;
    private TextView ovalOneView;
    private TextView ovalTwoView;

    @Override
    protected View initContentView() {
        return View.inflate(this, PayviewRes.LayoutIds.act_remove_banner_tip, null);
    }

    @Override
    protected void initData() {
        // Every view used later is bound here, so initView and initListener must run after this
        // method.
        rootLayout = (RelativeLayout) findView(PayviewRes.ViewIds.rl_root);
        boxLayout = (LinearLayout) findView(PayviewRes.ViewIds.ll_box);
        tipTitleText = (TextView) findView(PayviewRes.ViewIds.tv_tip_title);
        reasonOneLayout = (RelativeLayout) findView(PayviewRes.ViewIds.rl_reason_one);
        reasonTwoLayout = (RelativeLayout) findView(PayviewRes.ViewIds.rl_reason_two);
        reasonOneText = (TextView) findView(PayviewRes.ViewIds.tv_reason_one);
        reasonTwoText = (TextView) findView(PayviewRes.ViewIds.tv_reason_two);
        becauseText = (TextView) findView(PayviewRes.ViewIds.tv_because);
        ringLayout = (RelativeLayout) findView(PayviewRes.ViewIds.rl_ring);
        logoImage = (ImageView) findView(PayviewRes.ViewIds.iv_logo);
        msgOneText = (TextView) findView(PayviewRes.ViewIds.tv_msg_one);
        msgTwoLayout = (LinearLayout) findView(PayviewRes.ViewIds.ll_msg_two);
        msgTwoQqText = (TextView) findView(PayviewRes.ViewIds.tv_msg_two_qq);
        msgTwoText = (TextView) findView(PayviewRes.ViewIds.tv_msg_two);
        buttonText = (TextView) findView(PayviewRes.ViewIds.tv_button);
        ovalOneView = (TextView) findView(PayviewRes.ViewIds.tv_oval_one);
        ovalTwoView = (TextView) findView(PayviewRes.ViewIds.tv_oval_two);
    }

    @Override
    protected void initView() {
        // The root is set up before the pad or phone branch sizes its children inside it.
        initRootView(rootLayout);
        if (App.getInstance().isPad) {
            // pad
            initPadLayout();
        } else {
            // phone
            initPhoneLayout();
        }

        highlightReasons();
    }

    private void initPadLayout() {
        // On pads the box, title and ring are placed with initCenterView, while the phone branch
        // places the same views with initNormalView.
        initCenterView(boxLayout, 944.0F, 830.0F, -1.0F, 630.0F);

        initCenterView(tipTitleText, 840.0F, 156.0F, -1.0F, 40.0F);
        initTextSize(tipTitleText, 16);

        // Each reason row and the because text use the same width and left margin and differ only
        // in their last value, 52, 140 and 224, which spaces them down the box.
        initNormalView(becauseText, 834, 60, 52, 52.0F);
        initTextSize(becauseText, 15);

        initNormalView(reasonOneLayout, 834, 60, 52, 140.0F);
        initTextSize(reasonOneText, 13);
        // The oval badges get only a size here, so their position comes from the inflated layout.
        initNormalView(ovalOneView, 60.0F, 60.0F);
        initTextSize(ovalOneView, 12);

        initNormalView(reasonTwoLayout, 834, 60, 52, 224.0F);
        initTextSize(reasonTwoText, 13);
        initNormalView(ovalTwoView, 60.0F, 60.0F);
        initTextSize(ovalTwoView, 12);

        initCenterView(ringLayout, 824.0F, 160.0F, -1.0F, 320.0F);

        initNormalView(logoImage, 92.0F, 92.0F, 40.0F, -1.0F);
        initNormalView(msgOneText, 770.0F, 60.0F, 166.0F, 20.0F);
        initTextSize(msgOneText, 13);

        initNormalView(msgTwoLayout, 770.0F, 60.0F, 166.0F, 80.0F);
        initTextSize(msgTwoText, 13);
        initTextSize(msgTwoQqText, 15);

        // The button gets the same height and last value, 80 and 500, on both device types, and
        // only its width differs: 255 on pads and 300 on phones.
        initNormalView(buttonText, 255.0F, 80.0F, 0.0F, 500.0F);
        initTextSize(buttonText, 15);
    }

    private void initPhoneLayout() {
        // Phone sizes are larger than the pad ones, for example a 1136 wide box against 944 on
        // pads.
        initNormalView(boxLayout, 1136.0F, 828.0F, 0.0F, 210.0F);
        initNormalView(tipTitleText, 1020.0F, 150.0F, 66.0F, 40.0F);

        initNormalView(reasonOneLayout, 1080, 80, 74, 120.0F);
        initNormalView(reasonTwoLayout, 1080, 80, 74, 200.0F);
        initNormalView(becauseText, 1080, 80, 74, 40.0F);

        initNormalView(ringLayout, 990.0F, 152.0F, 0.0F, 300.0F);
        initNormalView(logoImage, 88.0F, 88.0F, 66.0F, 0.0F);

        initNormalView(msgOneText, 770.0F, 60.0F, 200.0F, 20.0F);
        initNormalView(msgTwoLayout, 770.0F, 60.0F, 200.0F, 80.0F);

        initNormalView(buttonText, 300.0F, 80.0F, 0.0F, 500.0F);

        initNormalView(ovalOneView, 60.0F, 60.0F);
        initNormalView(ovalTwoView, 60.0F, 60.0F);

        // On phones the text sizes are set after all layout calls and are a step larger than on
        // pads, for example 18 for the title against 16.
        initTextSize(ovalOneView, 12);
        initTextSize(ovalTwoView, 12);
        initTextSize(becauseText, 16);
        initTextSize(reasonOneText, 16);
        initTextSize(reasonTwoText, 16);
        initTextSize(msgOneText, 14);
        initTextSize(msgTwoText, 14);
        initTextSize(msgTwoQqText, 16);
        initTextSize(tipTitleText, 18);
        initTextSize(buttonText, 18);
    }

    @Override
    protected void initListener() {
        buttonText.setOnClickListener(this);
        msgTwoQqText.setOnClickListener(this);
    }

    /**
     * The texts come from the inflated layout, so each must be long enough for its range. Reason
     * one needs at least 12 characters and reason two at least 6, otherwise setSpan throws
     * IndexOutOfBoundsException.
     */
    private void highlightReasons() {
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(ResUtils.getColor(PayviewRes.ColorIds.orange_pay));

        SpannableStringBuilder one = new SpannableStringBuilder(reasonOneText.getText().toString());
        // Characters 4 to 11 turn orange. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing
        // over text inserted at its edges.
        one.setSpan(orangeSpan, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reasonOneText.setText(one);

        SpannableStringBuilder two = new SpannableStringBuilder(reasonTwoText.getText().toString());
        // The same span object is reused on a second builder, and here characters 0 to 5 turn
        // orange.
        two.setSpan(orangeSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reasonTwoText.setText(two);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the two fields bound in initData. Any
        // other view is ignored.
        if (v == buttonText) {
            finish();
        } else if (v == msgTwoQqText) {
            // The analytics event is sent before QQ opens, so it is recorded even if the launch
            // leaves the app.
            EventManager.getInstance().sendEvent("8CB94C6D0D4C01C9CAE56691C549C6BD");
            QqLauncher.launchQq(this, ResUtils.getString(PayviewRes.StringIds.tip_qq));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that closing by the button fades out instead of using the
        // default transition.
        overridePendingTransition(PayviewRes.AnimIds.fade_in, PayviewRes.AnimIds.fade_out);
    }
}
