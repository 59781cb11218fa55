/*
 * Builds and styles a rules page made of numbered reason rows and sends an analytics event when
 * its QQ line is tapped. initData picks the page-event label from whether a TITLE extra is
 * present, and uses that extra as the title when there is one. initView sizes each row through
 * styleReasonItem or styleReasonRow, which colour a character range of each reason text green. It
 * also adapts the QQ row and the main block's weight to the ISHORIZONTAL extra. onClick reads
 * mPageEvent, so it reports whichever label initData stored.
 */
package com.jalnoren.plugin.payview.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.helper.QqLauncher;
import com.jalnoren.analytics.EventManager;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.plugin.payview.PayviewRes;

public class RuleActivity2 extends BBParentActivity implements View.OnClickListener {

    /**
     * The clickable QQ reason text; onClick compares views against it by identity.
     */
    private TextView mTvQQ;
    /**
     * Event label chosen in initData and sent with the QQ click event: the paid-page label when a
     * TITLE extra is present, otherwise the unpaid one.
     */
    private String   mPageEvent;

    @Override
    protected void setScreenRotation() {
    }

    @Override
    protected int getTitleRes() {
        return PayviewRes.StringIds.rule;
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("TITLE");
        // A null or empty TITLE both count as absent, so the default title from getTitleRes stays.
        if (!TextUtils.isEmpty(title)) {
            mPageEvent = "已付费页面事件";
            titleView.setText(title);
        } else {
            mPageEvent = "未付费页面事件";
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return PayviewRes.LayoutIds.act_rule;
    }

    @Override
    protected void initView() {

        boolean isHorizontal = getIntent().getBooleanExtra("ISHORIZONTAL", false);

        RelativeLayout relativeLayout = (RelativeLayout) findView(PayviewRes.ViewIds.rl_protocol_content);
        // The numeric arguments go straight to the base class's initNormalView; their meaning is
        // defined there.
        initNormalView(relativeLayout, 0, 0, 30, 30, 30, 30);

        // The last two arguments are the start and end character indexes to colour green. The end
        // must not exceed the text length, or setSpan throws.
        styleReasonItem(PayviewRes.ViewIds.rl_reason_one, PayviewRes.ViewIds.tv_oval_one, PayviewRes.ViewIds.tv_reason_one, PayviewRes.ViewIds.tv_one, 35, 43);
        styleReasonItem(PayviewRes.ViewIds.rl_reason_two, PayviewRes.ViewIds.tv_oval_two, PayviewRes.ViewIds.tv_reason_two, PayviewRes.ViewIds.tv_two, 14, 20);

        // A 0, 0 range is empty, so this row's text gets no green colouring.
        styleReasonItem(PayviewRes.ViewIds.rl_reason_3, PayviewRes.ViewIds.tv_oval_3, PayviewRes.ViewIds.tv_reason_3, PayviewRes.ViewIds.tv_3, 0, 0);
        styleReasonItem(PayviewRes.ViewIds.rl_reason_4, PayviewRes.ViewIds.tv_oval_4, PayviewRes.ViewIds.tv_reason_4, PayviewRes.ViewIds.tv_4, 12, 16);
        styleReasonItem(PayviewRes.ViewIds.rl_reason_5, PayviewRes.ViewIds.tv_oval_5, PayviewRes.ViewIds.tv_reason_5, PayviewRes.ViewIds.tv_5, 0, 0);

        styleReasonItem(PayviewRes.ViewIds.rl_reason_three, PayviewRes.ViewIds.tv_oval_three, PayviewRes.ViewIds.tv_reason_three, PayviewRes.ViewIds.tv_three, 0, 0);
        styleReasonItem(PayviewRes.ViewIds.rl_reason_four, PayviewRes.ViewIds.tv_oval_four, PayviewRes.ViewIds.tv_reason_four, PayviewRes.ViewIds.tv_four, 0, 0);

        styleReasonRow(PayviewRes.ViewIds.rl_reason_three1, PayviewRes.ViewIds.tv_oval_three1, PayviewRes.ViewIds.tv_reason_three1, PayviewRes.ViewIds.tv_three1, 0, 0);
        styleReasonRow(PayviewRes.ViewIds.rl_reason_three2, PayviewRes.ViewIds.tv_oval_three2, PayviewRes.ViewIds.tv_reason_three2, PayviewRes.ViewIds.tv_three2, 32, 47);
        styleReasonRow(PayviewRes.ViewIds.rl_reason_three3, PayviewRes.ViewIds.tv_oval_three3, PayviewRes.ViewIds.tv_reason_three3, PayviewRes.ViewIds.tv_three3, 0, 0);

        styleReasonRow(PayviewRes.ViewIds.rl_reason_three4, PayviewRes.ViewIds.tv_oval_three4, PayviewRes.ViewIds.tv_reason_three4, PayviewRes.ViewIds.tv_three4, 17, 30);

        // Bound only after the row has been styled, so the listener sits on the view whose text
        // already carries its spans.
        mTvQQ = (TextView) findView(PayviewRes.ViewIds.tv_reason_three4);
        mTvQQ.setOnClickListener(this);

        RelativeLayout mLayoutMain = (RelativeLayout) findView(PayviewRes.ViewIds.rl_protocol_main);
        if (!isHorizontal) {
            // styleReasonRow rebuilds from getText().toString(), which drops the spans the earlier
            // call added. Repeating it leaves the same 17–30 styling rather than stacking spans.
            styleReasonRow(PayviewRes.ViewIds.rl_reason_three4, PayviewRes.ViewIds.tv_oval_three4, PayviewRes.ViewIds.tv_reason_three4, PayviewRes.ViewIds.tv_three4, 17, 30);
        } else {
            // Replacing the text with a plain string discards the earlier spans. The next call
            // then highlights 16–29 of the new text instead of 17–30 of the old.
            mTvQQ.setText(ResUtils.getString(PayviewRes.StringIds.protocol_reason_three42));
            styleReasonRow(PayviewRes.ViewIds.rl_reason_three4, PayviewRes.ViewIds.tv_oval_three4, PayviewRes.ViewIds.tv_reason_three4, PayviewRes.ViewIds.tv_three4, 16, 29);
            // The cast assumes rl_protocol_main sits in a LinearLayout; any other parent's
            // LayoutParams would throw ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutMain.getLayoutParams();
            lp.weight = 15;
            mLayoutMain.setLayoutParams(lp);
        }
    }

    /**
     * Lays out the protocol title and background as well as every reason row, with its own sizes
     * and highlight ranges, and binds the QQ listener the same way initView does.
     */
    private void initProtocolViews() {
        TextView tvProtocolTitle = (TextView) findView(PayviewRes.ViewIds.tv_protocol_title);
        initTextSize(tvProtocolTitle, 20);
        initNormalView(tvProtocolTitle, 0, 0, 0, 50, 0, 20);

        //规则说明背景
        RelativeLayout mRlProtocolContent = (RelativeLayout) findView(PayviewRes.ViewIds.rl_protocol_content);
        // Unlike the six-argument call in initView, this passes five numbers and relies on another
        // initNormalView overload.
        initNormalView(mRlProtocolContent, 850, 0, 30, 0, 30);

        //规则说明背景
        View mIvProtocol = findView(PayviewRes.ViewIds.iv_protocol);
        initNormalView(mIvProtocol, 850, 1148, 30, 0, 30);

        //===第一点===
        styleReasonItem(PayviewRes.ViewIds.rl_reason_one, PayviewRes.ViewIds.tv_oval_one, PayviewRes.ViewIds.tv_reason_one, PayviewRes.ViewIds.tv_one, 29, 42);

        //===第二点===
        styleReasonItem(PayviewRes.ViewIds.rl_reason_two, PayviewRes.ViewIds.tv_oval_two, PayviewRes.ViewIds.tv_reason_two, PayviewRes.ViewIds.tv_two, 12, 16);

        //===第三点===
        styleReasonItem(PayviewRes.ViewIds.rl_reason_three, PayviewRes.ViewIds.tv_oval_three, PayviewRes.ViewIds.tv_reason_three, PayviewRes.ViewIds.tv_three, 0, 0);

        //===第四点===
        styleReasonItem(PayviewRes.ViewIds.rl_reason_four, PayviewRes.ViewIds.tv_oval_four, PayviewRes.ViewIds.tv_reason_four, PayviewRes.ViewIds.tv_four, 0, 0);

        //===第三点第1个===
        styleReasonRow(PayviewRes.ViewIds.rl_reason_three1, PayviewRes.ViewIds.tv_oval_three1, PayviewRes.ViewIds.tv_reason_three1, PayviewRes.ViewIds.tv_three1, 0, 0);

        //===第三点第2个===
        styleReasonRow(PayviewRes.ViewIds.rl_reason_three2, PayviewRes.ViewIds.tv_oval_three2, PayviewRes.ViewIds.tv_reason_three2, PayviewRes.ViewIds.tv_three2, 0, 0);

        //===第三点第3个===
        styleReasonRow(PayviewRes.ViewIds.rl_reason_three3, PayviewRes.ViewIds.tv_oval_three3, PayviewRes.ViewIds.tv_reason_three3, PayviewRes.ViewIds.tv_three3, 0, 0);

        //===第三点第4个===
        styleReasonRow(PayviewRes.ViewIds.rl_reason_three4, PayviewRes.ViewIds.tv_oval_three4, PayviewRes.ViewIds.tv_reason_three4, PayviewRes.ViewIds.tv_three4, 17, 30);

        mTvQQ = (TextView) findView(PayviewRes.ViewIds.tv_reason_three4);
        mTvQQ.setOnClickListener(this);
    }

    /**
     * 规则item样式
     */
    private void styleReasonRow(int layoutId, int ovalId, int reasonId, int textId, int highlightStart, int highlightEnd) {
        View rowView = findView(layoutId);
        initNormalView(rowView, 0, 0, 0, 20);

        TextView ovalView = (TextView) findView(ovalId);
        initNormalView(ovalView, 20, 20, 20, 24);

        TextView reasonView = (TextView) findView(reasonId);
        initTextSize(reasonView, 16);
        TextView textView = (TextView) findView(textId);
        initTextSize(textView, 16);
        initNormalView(reasonView, 0, 0, 70, 0);

        ForegroundColorSpan fgsc = new ForegroundColorSpan(ResUtils.getColor(PayviewRes.ColorIds.green_pay));
        // Starting from the plain string means any spans already on the text are replaced, not
        // added to.
        SpannableStringBuilder ssb = new SpannableStringBuilder(reasonView.getText().toString());
        ssb.setSpan(fgsc, highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //绿色下划线
        if (layoutId == PayviewRes.ViewIds.rl_reason_three4) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            ssb.setSpan(underlineSpan, highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        reasonView.setText(ssb);
    }

    /**
     * 规则item样式
     */
    private void styleReasonItem(int layoutId, int ovalId, int reasonId, int textId, int highlightStart, int highlightEnd) {
        View rowView = findView(layoutId);
        initNormalView(rowView, 0, 0, 0, 20);

        TextView ovalView = (TextView) findView(ovalId);
        initNormalView(ovalView, 50, 50, 0, 0);
        initTextSize(ovalView, 10);

        TextView reasonView = (TextView) findView(reasonId);
        initTextSize(reasonView, 16);
        TextView textView = (TextView) findView(textId);
        initTextSize(textView, 16);

        ForegroundColorSpan fgsc = new ForegroundColorSpan(ResUtils.getColor(PayviewRes.ColorIds.green_pay));
        SpannableStringBuilder styleOne = new SpannableStringBuilder(reasonView.getText().toString());
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text later inserted at either
        // edge of the range.
        styleOne.setSpan(fgsc, highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reasonView.setText(styleOne);
    }

    @Override
    public void onClick(View view) {
        // Other views routed here are ignored.
        if (view == mTvQQ) {
            LogUtils.log(mPageEvent + "=====mTvQQ");
            // The second argument tells paid and unpaid pages apart in the event. If initData has
            // not set mPageEvent, it is null.
            EventManager.getInstance().sendEvent("8CB94C6D0D4C01C9CAE56691C549C6BD", mPageEvent);
            // Opens QQ with the tip_qq string resource as its target.
            QqLauncher.openQq(this, ResUtils.getString(PayviewRes.StringIds.tip_qq));
        }
    }
}
